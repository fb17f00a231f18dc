// Stand-in for the sticker library's com.xiaopo.flying.sticker.DeleteIconEvent (library not served).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Removes the selected sticker. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
