/*
 * Start-up screen that sets up ads, remote config and screen metrics, records the open time,
 * schedules a daily background task, then moves straight to MenuActivity and finishes.
 */
package com.syneno.photocollage.butterfly.activity;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.syneno.photocollage.butterfly.AppConst;
import com.syneno.photocollage.butterfly.AppUtils;
import com.syneno.photocollage.butterfly.R;

import lib.admob.MyAdMob;
import lib.myfirebase.MyFirebase;

import mylibsutil.util.SCREEN;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilActivity;

public class LoadingActivity extends BaseActivity {
    private static final String TAG = "LoadingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);
        // Ad ids, remote config and screen metrics are set up here, before MenuActivity and later
        // screens use them.
        MyAdMob.init(this, R.string.ad_app_id, R.string.ad_id_interstitial);
        MyAdMob.initKeyAdMob(this,R.string.ad_id_banner,R.string.ad_id_banner,R.string.ad_id_interstitial,R.string.ad_id_native, R.string.ad_id_video );
        MyFirebase.initFirebaseRemote(this, R.xml.remote_config_defaults);
        SCREEN.init(this);
        // The reminder alarm reads this opening time to tell whether the app went unused.
        SharePrefUtils.putString(AppConst.SHARE_PREFS_LAST_OPEN_APP, String.valueOf(System.currentTimeMillis()));
        // Scheduled with a one-day interval on every launch of this screen.
        AppUtils.startTaskService(this, AlarmManager.INTERVAL_DAY);
        nextMenuActivity(false);
    }

    /**
     * Back does nothing while this screen is showing.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Passes the flag as IS_SHOW_FULL_DIALOG_MY_ADS, and onCreate always sends false. finish()
     * removes this screen, so back from the menu does not return here.
     */
    private void nextMenuActivity(boolean isShowFullDialogMyAds) {
        Intent intent = new Intent(LoadingActivity.this, MenuActivity.class);
        intent.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", isShowFullDialogMyAds);
        startActivity(intent);
        finish();
    }

}
