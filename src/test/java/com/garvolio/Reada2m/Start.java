/*
 * Runs the app end to end on the JVM as a test that asserts nothing and only prints one frame's
 * texts to standard output.
 */
package com.garvolio.Reada2m;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app. Launches the menu, presses Totals, launches what that
 * started, gives its render view a surface and prints each text one frame draws.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        SurfaceMenu menu = Robolectric.buildActivity(SurfaceMenu.class).setup().get();
        ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Robolectric records the intent from the click rather than launching it, so the test
        // builds Totals from that recorded intent itself.
        Intent started = shadowOf(menu).getNextStartedActivity();
        // Only create is driven here, so the activity never reaches resume before the frame is
        // drawn on this thread.
        Totals totals = Robolectric.buildActivity(Totals.class, started).create().get();
        for (String text : Device.frame(totals)) {
            System.out.println(text);
        }
    }
}
