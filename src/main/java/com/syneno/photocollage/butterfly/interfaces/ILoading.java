/*
 * Two no-argument callbacks, one for showing and one for closing a loading state.
 */
package com.syneno.photocollage.butterfly.interfaces;

public interface ILoading {
    void showLoadingCompleted();
    void closeLoadingCompleted();
}
