/*
 * Single callback carrying a frame's string id together with its list position.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface OnListFrame {
    void OnItemFrameClick(String id,int position);//list frame
}
