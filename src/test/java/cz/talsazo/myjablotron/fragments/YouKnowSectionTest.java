/*
 * Signs in, swipes the device grid up twice to bring the tips into view, and checks that the first
 * tip's button opens its page in a browser intent. It then fakes a right-to-left drag across the
 * tip pager and waits for the second tip.
 */
package cz.talsazo.myjablotron.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.fragments.logbook.LogbookTest;
import net.jablonet.mobile.R;

/** L: the "did you know" tips under the device list. */
@RunWith(RobolectricTestRunner.class)
public class YouKnowSectionTest {

    /**
     * A new driver for each test instance; stop() ends it after the test.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void tipsOpenTheirPageAndTurnBySwipe() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.texts(main).contains("House"));
        // Two swipes move the grid far enough for the tips below the device list to be reached.
        LogbookTest.swipeUp(main.findViewById(R.id.gridList));
        LogbookTest.swipeUp(main.findViewById(R.id.gridList));
        app.waitUntil("the first tip", () -> AppDriver.texts(main).contains("Home-screen widgets"));

        main.findViewById(R.id.you_know_button).performClick();
        // The button must start a VIEW intent with the tip's page as its data.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.vendor.example/widgets", browser.getDataString());

        View pager = main.findViewById(R.id.you_know_view_pager);
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        // The drag starts 10 px from the right edge, halfway down the pager.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        // Moves run leftward in 10 px steps, timed so time grows with distance. For a 100 px wide
        // pager: down at 90, moves at 80, 70, … 20 at t+20 to t+80, up at 10 at t+100.
        for (int x = pager.getWidth() - 20; x > 10; x -= 10) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + pager.getWidth() - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + pager.getWidth(), MotionEvent.ACTION_UP, 10, y, 0));
        // Only a drag long and fast enough turns the page, which brings in the second tip's title.
        app.waitUntil("the second tip", () -> AppDriver.texts(main).contains("Vehicle logbook"));
    }
}
