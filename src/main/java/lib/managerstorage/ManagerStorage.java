package lib.managerstorage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syneno.photocollage.butterfly.BuildConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches text files (JSON) from the app's server. The server is BuildConfig.SERVER_ENDPOINT, or
 * the JVM system property "butterfly.server" when it is set.
 */
public class ManagerStorage {
    public static final String SERVER_PROPERTY = "butterfly.server";

    private static OkHttpClient client;
    private static String baseUrl;

    /** Builds the HTTP client and reads the server address. */
    public static synchronized void init() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        baseUrl = System.getProperty(SERVER_PROPERTY, BuildConfig.SERVER_ENDPOINT);
    }

    /** The base and the path joined by exactly one slash. */
    static String buildUrl(String base, String path) {
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    /**
     * GETs the server path in the background. Exactly one callback follows, on the main thread:
     * OnSuccessListener with the body of a 2xx answer that is not blank, else OnFailListener.
     * Nothing is called once ctx is a destroyed Activity.
     */
    public static void getStringFromUrl(final Context ctx, String path, final OnGetStringFromUrlListener listener) {
        if (client == null) init();
        Request request = new Request.Builder().url(buildUrl(baseUrl, path)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(ctx, listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        text = new String(body.bytes(), StandardCharsets.UTF_8);
                    }
                } catch (IOException ignored) {
                    // read error: a failure
                }
                deliver(ctx, listener, text == null || text.trim().isEmpty() ? null : text);
            }
        });
    }

    private static void deliver(final Context ctx, final OnGetStringFromUrlListener listener, final String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ctx instanceof Activity && ((Activity) ctx).isDestroyed()) return;
            if (text != null) {
                listener.OnSuccessListener(text);
            } else {
                listener.OnFailListener();
            }
        });
    }
}
