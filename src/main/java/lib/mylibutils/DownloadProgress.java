package lib.mylibutils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Downloads a file with OkHttp on the calling (worker) thread and reports progress as the
 * listener reads the body.
 */
public class DownloadProgress {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ProgressListener {
        /** Bytes read so far; only sent when the length is known. */
        void update(long bytesRead, long contentLength, boolean done);

        void onFailed(int statusCode, String error);

        /** The body of a 2xx answer, still open; called on the calling thread. */
        void onResponse(ResponseBody body);
    }

    /**
     * GET url, then exactly one of onResponse (2xx) or onFailed (other status: the status; I/O
     * error: -1). The body is closed after onResponse returns.
     */
    public void run(String url, ProgressListener listener) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                listener.onFailed(response.code(), response.message());
                return;
            }
            listener.onResponse(new ProgressBody(response.body(), listener));
        } catch (IOException e) {
            listener.onFailed(-1, e.getMessage());
        }
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        if (n != -1) total += n;
                        long length = body.contentLength();
                        if (length > 0) listener.update(total, length, n == -1);
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
