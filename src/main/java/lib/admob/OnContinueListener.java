package lib.admob;

/**
 * Called when an ad step is over (shown, failed or skipped) and the caller may go on.
 */
public interface OnContinueListener {
    void onContinue();
}
