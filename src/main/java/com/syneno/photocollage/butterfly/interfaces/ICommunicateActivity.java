/*
 * Lets a caller push a Redirect, payload and tab index, or pull an Object back.
 */
package com.syneno.photocollage.butterfly.interfaces;

import com.syneno.photocollage.butterfly.enums.Redirect;

public interface ICommunicateActivity {
    void onPassDataToActivity(Redirect redirect,Object o,int currentTabPosition);
    Object getDataFromActivity();
}
