package mylibsutil.myinterface;

/**
 * Work for UtilLib.doBackGround: onDoBackGround runs on a worker thread, onCompleted afterwards on
 * the main thread.
 */
public interface IDoBackGround {
    void onDoBackGround(boolean isCancelled);

    void onCompleted();
}
