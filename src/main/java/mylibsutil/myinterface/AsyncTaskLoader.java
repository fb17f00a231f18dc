package mylibsutil.myinterface;

import android.os.AsyncTask;
import android.util.Log;

import mylibsutil.util.L;

/**
 * Runs an IDoBackGround: its background part on a worker thread, then onCompleted on the main
 * thread. onCompleted is skipped after cancel(), as AsyncTask does.
 */
public class AsyncTaskLoader extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "AsyncTaskLoader";
    private final IDoBackGround listener;

    public AsyncTaskLoader(IDoBackGround listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A failure is logged so that onCompleted still runs and loading dialogs get hidden.
        try {
            listener.onDoBackGround(isCancelled());
        } catch (Exception | OutOfMemoryError e) {
            L.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onCompleted();
    }
}
