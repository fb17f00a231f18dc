// Stand-in for the sticker library's com.xiaopo.flying.sticker.StickerIconEvent (library not served).
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What an icon does while its touch moves and when it ends. */
public interface StickerIconEvent {
    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
