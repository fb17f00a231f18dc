/*
 * Single no-argument callback, onHideViewCenter, for hiding a central view.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnManagerViewCenter {
    void onHideViewCenter();
}
