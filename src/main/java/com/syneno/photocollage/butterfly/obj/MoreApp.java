/*
 * Plain data record of five strings, two name variants, two URLs and a package name, each with a
 * getter and setter. Setters store values as given with no checks, and each field is null until
 * its setter runs.
 */
package com.syneno.photocollage.butterfly.obj;

public class MoreApp {
    /**
     * The two name fields are independent; each getter returns whatever was last set, null
     * included.
     */
    private String name_vi;
    private String name_en;
    private String url_icon;
    private String url_update_app;
    private String package_name;

    public String getName_vi() {
        return name_vi;
    }

    public void setName_vi(String name_vi) {
        this.name_vi = name_vi;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getUrl_icon() {
        return url_icon;
    }

    public void setUrl_icon(String url_icon) {
        this.url_icon = url_icon;
    }

    public String getUrl_update_app() {
        return url_update_app;
    }

    public void setUrl_update_app(String url_update_app) {
        this.url_update_app = url_update_app;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
