/*
 * Wrapper holding one list of MoreApp entries; the list stays null until setList_app runs.
 */
package com.syneno.photocollage.butterfly.obj;

import java.util.ArrayList;

public class ListMoreApp {
    private ArrayList<MoreApp> list_app;

    public ArrayList<MoreApp> getList_app() {
        return list_app;
    }

    public void setList_app(ArrayList<MoreApp> list_app) {
        this.list_app = list_app;
    }
}
