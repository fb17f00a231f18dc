/*
 * Four no-argument sticker tool callbacks: show, hide, apply and cancel.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnToolsSticker {
    void OnShowToolsSticker();
    void OnHideToolsSticker();
    void OnApplyToolsSticker();
    void OnCancelToolsSticker();
}
