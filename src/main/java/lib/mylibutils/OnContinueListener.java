package lib.mylibutils;

/**
 * Called when a step (an animation, a confirm dialog) is done and the caller may go on.
 */
public interface OnContinueListener {
    void onContinueListener();
}
