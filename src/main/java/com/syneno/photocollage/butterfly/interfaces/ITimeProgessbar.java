/*
 * Single no-argument callback, endTimeAttach, with no data passed to the implementer.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface ITimeProgessbar {
    void endTimeAttach();
}
