/*
 * Tests UtilLib helpers through its shared instance: the thread order of doBackGround and
 * handlerDoWork, the inclusive bounds of getRandomIndex, the argument order of getResizedBitmap,
 * and the press scaling and release click of setOnCustomTouchViewScale. Results that arrive
 * asynchronously are collected in lists or arrays and awaited with TestApp.until.
 */
package mylibsutil.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.syneno.photocollage.butterfly.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import mylibsutil.myinterface.IDoBackGround;

@RunWith(RobolectricTestRunner.class)
public class UtilLibTest {
    private final UtilLib util = UtilLib.getInstance();

    @Test
    public void backgroundWorkThenCallbackOnMainAfterWhatTheWorkerPosted() {
        List<String> steps = new ArrayList<>();
        util.doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                // Records whether the work runs on the main looper; the expected result is that it
                // does not.
                steps.add("work " + (Looper.myLooper() == Looper.getMainLooper()));
                // Posted from the worker thread; the expected order puts it before onCompleted, so
                // completion must run after what the worker posted to the main thread.
                util.handlerDoWork(() -> steps.add("posted " + (Looper.myLooper() == Looper.getMainLooper())));
            }

            @Override
            public void onCompleted() {
                steps.add("completed " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        });
        // Waits for all three entries, because the work, the posted runnable and the completion
        // all run asynchronously.
        TestApp.until(() -> steps.size() == 3);
        assertEquals("[work false, posted true, completed true]", steps.toString());
    }

    @Test
    public void randomIndexCoversBothEnds() {
        Set<Integer> seen = new TreeSet<>();
        // With three possible values, 300 draws miss one only by negligible chance, so a missing 1
        // or 3 means that bound is excluded.
        for (int i = 0; i < 300; i++) seen.add(util.getRandomIndex(1, 3));
        assertEquals("[1, 2, 3]", seen.toString());
    }

    @Test
    public void resizedBitmapTakesHeightFirst() {
        // Asks for 40 and then 30 from a 10x20 bitmap; the asserts show the first number becomes
        // the height (40) and the second the width (30).
        Bitmap resized = util.getResizedBitmap(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), 40, 30);
        assertEquals(30, resized.getWidth());
        assertEquals(40, resized.getHeight());
    }

    @Test
    public void touchClicksOnlyOnReleaseInside() {
        View view = new View(TestApp.app());
        view.layout(0, 0, 100, 100);
        int[] clicks = {0};
        util.setOnCustomTouchViewScale(view, (v, e) -> clicks[0]++);
        touch(view, MotionEvent.ACTION_DOWN, 50);
        // Pressing shrinks the view to 90%, and release or cancel must bring it back to 1.
        assertEquals(0.9f, view.getScaleX(), 0);
        touch(view, MotionEvent.ACTION_UP, 50);
        assertEquals(1, clicks[0]);
        assertEquals(1f, view.getScaleX(), 0);
        // released outside, cancelled, or left and came back: no click, and the view is restored
        touch(view, MotionEvent.ACTION_DOWN, 50);
        // x=150 lies outside the 100x100 view, so this release counts no click.
        touch(view, MotionEvent.ACTION_UP, 150);
        assertEquals(1f, view.getScaleX(), 0);
        touch(view, MotionEvent.ACTION_DOWN, 50);
        touch(view, MotionEvent.ACTION_CANCEL, 50);
        touch(view, MotionEvent.ACTION_DOWN, 50);
        // Leaving the bounds during a press voids it, even though the finger returns before
        // release.
        touch(view, MotionEvent.ACTION_MOVE, 150);
        touch(view, MotionEvent.ACTION_MOVE, 50);
        touch(view, MotionEvent.ACTION_UP, 50);
        assertEquals(1, clicks[0]);
        assertEquals(1f, view.getScaleX(), 0);
    }

    private static void touch(View view, int action, float x) {
        // Every touch uses y=50, which is inside the view, so x alone decides inside or outside.
        TestApp.touch(view, action, x, 50);
    }
}
