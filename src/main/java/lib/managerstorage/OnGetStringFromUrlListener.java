package lib.managerstorage;

/**
 * Result of ManagerStorage.getStringFromUrl, on the main thread: the body text, or a failure.
 */
public interface OnGetStringFromUrlListener {
    void OnSuccessListener(String body);

    void OnFailListener();
}
