package com.collage.collageinterface;

/**
 * Callbacks from ManagerCollage to the editor activity, fired on the UI thread.
 */
public interface ListenerManagerCollageForActivity {

    /** A cell with a photo was touched; isSelected tells whether it was already the selected one. */
    void OnItemImageViewCollageTouch(boolean isSelected);

    /** An empty cell was tapped: the activity picks a photo and hands it to changePhoto. */
    void OnChangePhotoForImageViewCollage();

    /** Frame mode: the frame is dimmed while a cell's photo is moved and restored after. */
    void OnChangeAlphaLayoutFrame(float alpha);

    /** The selected cell's content changed while it stays selected. */
    void OnRefreshToolsBottom();
}
