package com.syneno.photocollage.butterfly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syneno.photocollage.butterfly.activity.MenuActivity;

import lib.admob.MyAdMob;
import mylibsutil.util.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way Android does, from the manifest's launcher entry, and follows the
 * activity it hands over to. Also the README's start command: it prints which activity shows and
 * writes a picture of the screen to target/screen-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsMenu() throws Exception {
        TestApp.server();
        Intent intent = TestApp.app().getPackageManager().getLaunchIntentForPackage(TestApp.app().getPackageName());
        Activity loading = TestApp.start(intent);
        assertTrue(loading.isFinishing());
        Activity menu = TestApp.start(TestApp.next(loading));
        assertEquals(MenuActivity.class, menu.getClass());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btnFrames).getVisibility());
        // the more-apps strip fills from the server, icons included, and the ad control is stored
        RecyclerView apps = menu.findViewById(R.id.listMoreAppsRecyclerView);
        TestApp.until(() -> apps.getChildCount() == 2
                && ((ImageView) apps.getChildAt(1).findViewById(R.id.image)).getDrawable() != null);
        TestApp.until(() -> !SharePrefUtils.getString(MyAdMob.getKEY_DATA_CONTROL_ADS(), "").isEmpty());
        System.out.println("Showing: " + menu.getClass().getName());
        System.out.println("Screen: " + TestApp.screenshot(menu, "menu"));
    }
}
