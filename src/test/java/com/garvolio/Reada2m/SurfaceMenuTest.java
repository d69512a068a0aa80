/*
 * Checks that clicking the menu's only view records a start of Totals, comparing the class name of
 * the intent's component.
 */
package com.garvolio.Reada2m;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurfaceMenuTest {

    @Test
    public void pressingTotalsStartsTotals() {
        // setup drives the lifecycle through resume, so the content view exists before the click.
        SurfaceMenu menu = Robolectric.buildActivity(SurfaceMenu.class).setup().get();
        ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(Totals.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
