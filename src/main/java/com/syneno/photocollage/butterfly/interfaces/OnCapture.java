/*
 * Capture result callback: a path string on success, or a bare onFail call.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnCapture {
    void onSuccess(String path);
    void onFail();
}
