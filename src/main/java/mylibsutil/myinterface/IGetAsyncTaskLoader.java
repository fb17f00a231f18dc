package mylibsutil.myinterface;

/**
 * Hands the caller the loader before it starts, so the caller can cancel it later.
 */
public interface IGetAsyncTaskLoader {
    void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader);
}
