package mylibsutil.myinterface;

/**
 * Work that UtilLib.handlerDoWork runs on the main thread.
 */
public interface IHandler {
    void doWork();
}
