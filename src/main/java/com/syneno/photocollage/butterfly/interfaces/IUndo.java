/*
 * Two no-argument callbacks, noItem and addItem, for reporting emptiness or an added entry.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface IUndo {
    void noItem();
    void addItem();
}
