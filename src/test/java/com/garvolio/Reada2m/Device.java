/*
 * Test helpers that stand in for the hardware around Totals. giveSurface swaps the render view's
 * holder for a dynamic proxy, so the render loop can be run on the test thread. frame builds on
 * that to draw exactly one frame into a bitmap-backed canvas and read back the texts that
 * Robolectric's ShadowCanvas recorded. endsProcess installs a security manager that turns
 * System.exit into an exception, so a test can survive an exit and check its status.
 */
package com.garvolio.Reada2m;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowCanvas;

/** Plays the device's part under Robolectric: the surface Totals draws on, and the process exit. */
final class Device {

    /** Gives the render view a surface that lends the canvas; with stopAfterFrame, posting it ends the loop. */
    static void giveSurface(Totals.FastRenderView view, Surface surface, Canvas canvas, boolean stopAfterFrame) {
        // The proxy answers only by method name, and every holder method other than these three
        // returns null.
        view.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getSurface": return surface;
                        case "lockCanvas": return canvas;
                        case "unlockCanvasAndPost":
                            if (stopAfterFrame) {
                                // Clearing the flag on the first post is what lets run() return
                                // after a single frame instead of looping forever.
                                view.running = false;
                            }
                            return null;
                        default: return null;
                    }
                });
    }

    /** Draws one frame of Totals on the calling thread and returns each text it drew, in order. */
    static List<String> frame(Totals totals) {
        // The 480 by 800 bitmap only backs the canvas; the assertions use the shadow's text
        // history, not pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        giveSurface(totals.renderView, new Surface(new SurfaceTexture(0)), canvas, true);
        // Setting the flag before calling run() makes the loop body execute on this thread, so
        // drawing has finished by the time the history is read.
        totals.renderView.running = true;
        totals.renderView.run();
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** Runs the action with System.exit caught; tells whether it ended the process with status 0. */
    static boolean endsProcess(Runnable action) {
        // An empty checkPermission allows everything else, including the later removal of this
        // manager; only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // The status travels in the message, so exit 1 gives "exit 1" and false, and any other
            // SecurityException also gives false.
            return "exit 0".equals(e.getMessage());
        } finally {
            // The manager is removed even when the action throws, so it never outlives this call.
            System.setSecurityManager(null);
        }
    }
}
