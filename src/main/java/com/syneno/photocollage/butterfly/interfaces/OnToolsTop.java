/*
 * Two no-argument callbacks for the top bar's back and save actions.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnToolsTop {
    void OnBackClick();
    void OnSaveClick();
}
