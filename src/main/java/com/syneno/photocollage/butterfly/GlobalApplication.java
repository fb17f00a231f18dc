/*
 * Process-wide setup that runs before any activity. onCreate initialises ManagerStorage, sets the
 * ad release flag from BuildConfig.RELEASE, turns on MyLog and L debug output, and passes the
 * application context to T and SharePrefUtils. attachBaseContext runs earlier still and installs
 * MultiDex.
 */
package com.syneno.photocollage.butterfly;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import lib.admob.MyAdMob;
import lib.managerstorage.ManagerStorage;
import lib.mylibutils.MyLog;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;

public class GlobalApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ManagerStorage.init();
        MyAdMob.setRelease(BuildConfig.RELEASE);
        MyLog.setDebug(true);
        L.setDEBUG(true);
        T.init(getApplicationContext());
        SharePrefUtils.init(getApplicationContext());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }
}
