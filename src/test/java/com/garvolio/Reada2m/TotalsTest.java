/*
 * Tests Totals against text files in its files directory. Each test writes files, sends touches or
 * lifecycle steps, then draws a frame with Device and checks the drawn texts or the rewritten
 * files. Exits are caught through Device.endsProcess.
 */
package com.garvolio.Reada2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TotalsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity that has only
     * been created.
     */
    private final ActivityController<Totals> controller = Robolectric.buildActivity(Totals.class).create();
    private final Totals totals = controller.get();

    private void write(String name, String text) throws IOException {
        Files.writeString(new File(totals.getFilesDir(), name).toPath(), text);
    }

    private String read(String name) throws IOException {
        return Files.readString(new File(totals.getFilesDir(), name).toPath());
    }

    private void touch(int action, float x, float y) {
        // The arguments are down time, event time, action, x, y and meta state; the event goes
        // straight to the render view, bypassing dispatch.
        totals.renderView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void drawsFastestTimeDateAndCount() throws IOException {
        // With no files at all, the frame draws only the count line, and the count is 0.
        assertEquals(Arrays.asList("0 DONE"), Device.frame(totals));

        write("oldTime3.txt", "12345");
        write("oldDate3.txt", "12/16/2026 10:5:7 AM");
        write("p1_times.txt", "7");
        // The stored 12345 is drawn as 12.345, the date is drawn with a leading space, and the
        // count 7 becomes "7 DONE".
        assertEquals(Arrays.asList("Read-a2m", "12.345", "These are fastest times,", "not the last/latest times.",
                " 12/16/2026 10:5:7 AM", "7 DONE"), Device.frame(totals));

        write("p1_times.txt", "seven");
        // Index 5 is the count line; a count that is not a number is drawn as 0.
        assertEquals("0 DONE", Device.frame(totals).get(5));
    }

    @Test
    public void topLeftTouchResetsTimesAndDatesOnly() throws IOException {
        write("oldTime3.txt", "12345");
        write("p1_times.txt", "7");
        // Either the move action or this position keeps the touch from resetting, which the
        // unchanged file below confirms.
        touch(MotionEvent.ACTION_MOVE, 126, 10);
        Device.frame(totals);
        assertEquals("12345", read("oldTime3.txt"));

        touch(MotionEvent.ACTION_DOWN, 127, 37);
        // Once the time is reset, the title line is no longer drawn.
        assertFalse(Device.frame(totals).contains("Read-a2m"));
        for (String name : new String[] {"p1_oldTime.txt", "oldTime2.txt", "oldTime3.txt", "oldTime4.txt", "w1_oldTime.txt"}) {
            assertEquals(name, "0", read(name));
        }
        for (String name : new String[] {"p1_oldDate.txt", "oldDate2.txt", "oldDate3.txt", "oldDate4.txt", "w1_oldDate.txt"}) {
            assertEquals(name, "0/0/0 0:0:0 ?", read(name));
        }
        // The reset leaves the count file alone.
        assertEquals("7", read("p1_times.txt"));
        // The reset time "0" is drawn as "0.0" at index 1.
        assertEquals("0.0", Device.frame(totals).get(1));
    }

    @Test
    public void topRightTouchReturnsToMenuAndEndsProcess() {
        // A single press at the top right must both start the menu and exit with status 0.
        assertTrue(Device.endsProcess(() -> touch(MotionEvent.ACTION_DOWN, 400, 10)));
        assertEquals(SurfaceMenu.class.getName(), shadowOf(totals).getNextStartedActivity().getComponent().getClassName());
        assertTrue(totals.isFinishing());
    }

    /**
     * The timeout bounds the spinning render thread in case pause fails to stop it.
     */
    @Test(timeout = 20000)
    public void pauseStopsRenderThreadFinishesAndEndsProcess() {
        Totals.FastRenderView view = totals.renderView;
        // A released surface is not ready: the render thread spins until pause stops it.
        Surface released = new Surface();
        released.release();
        Device.giveSurface(view, released, null, false);
        // The thread is already alive once resume returns, as the next line asserts.
        controller.start().resume();
        assertTrue(view.renderThread.isAlive());
        // Pause must exit with status 0, and the render thread must be dead once it returns.
        assertTrue(Device.endsProcess(controller::pause));
        assertFalse(view.renderThread.isAlive());
        assertTrue(totals.isFinishing());
    }
}
