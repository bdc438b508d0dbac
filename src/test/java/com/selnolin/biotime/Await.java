package com.selnolin.biotime;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: the app's server calls answer on worker threads. */
public final class Await {

    private Await() {
    }

    /** A tap, then the main looper runs: ButterKnife takes one click per looper turn. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast the app shows last to be this one (some come from worker threads). */
    public static void toast(String text) {
        // String.valueOf turns "no toast yet" into "null", so equals never throws.
        until("the toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    public static void until(String what, Callable<Boolean> condition) {
        // Gives up after 15 s. Each pass runs the main looper before testing, so posted answers
        // from worker threads are seen.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test under the name of what was awaited.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }
}
