/*
 * Two no-argument hooks, onLoadResource and onAttach, for an owner to call on its implementer.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnBaseObjectMainActivity {
    void onLoadResource();
    void onAttach();
}
