package com.quarador.kidswordpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.quarador.util.pool.Broker;
import com.telmevik.android.app.doodle.adapter.DChar;
import com.telmevik.android.app.doodle.adapter.Stroke;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: opening started screens, running the main looper, touches. */
final class Host {
    private Host() {
    }

    /**
     * Shared by all tests. closeAll empties it after each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds a screen as Android would, and keeps it to be closed after the test. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        // Runs the work that the screen's start-up posted to the main looper before the screen is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Builds the activity that an Intent started. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The Intent must name its component, or there is no class to build.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the screens that the test opened, which ends their own threads. */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Screens that were already destroyed are skipped.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        opened.clear();
    }

    static <T extends Activity> T openNext(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The class name of the activity that the screen started last. */
    static String nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits until the doodle list has loaded (its flipper leaves the loading page), then gives its rows. */
    static ListView doodleRows(Activity list) {
        ViewFlipper flipper = list.findViewById(R.id.CharsViewFlipper);
        // Child 1 of the flipper is the loading page.
        waitFor(() -> flipper.getDisplayedChild() != 1);
        return list.findViewById(R.id.CharListView);
    }

    /** Runs the main looper until the condition holds: the app's own threads post to it. */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 s. Sleeping 50 ms between checks lets the app's threads progress
        // before the looper runs what they posted.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Counts the pixels that differ from the pad's background, taken at its corner. */
    static int inkedPixels(Bitmap bitmap) {
        // The corner pixel is taken as the background, so a stroke through (0,0) changes what
        // counts as ink.
        int background = bitmap.getPixel(0, 0);
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != background) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Subscribes a handler on the main looper that keeps the what of each message it gets. */
    static int listen(List<Integer> whats) {
        // The handler is on the main looper, so messages are recorded only when the test runs that
        // looper.
        return Broker.instance.subscribe(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                whats.add(m.what);
            }
        });
    }

    /** One finger stroke through the points (x, y pairs): down, moves, up. */
    static void stroke(View pad, float... xy) {
        long t = SystemClock.uptimeMillis();
        // Index of the last pair. For 8 floats: down at 0, moves at 2 and 4, up at 6. One pair
        // sends only a down.
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times rise with each point; meta state 0.
            MotionEvent event = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Traces the strokes of a character, moved by dx, dy: down, the curve's points, up. */
    static void trace(View pad, List<Stroke> strokes, float dx, float dy) {
        for (Stroke s : strokes) {
            // Two slots for the start, two for the end, and two per curve segment. For example, 8
            // quadTo floats need 4 + 4 = 8.
            float[] xy = new float[4 + s.quadTo.size() / 2];
            xy[0] = s.moveToX + dx;
            xy[1] = s.moveToY + dy;
            for (int i = 0; i < s.quadTo.size(); i += 4) {
                // Only each segment's end point is traced; control points are skipped.
                xy[2 + i / 2] = s.quadTo.get(i + 2) + dx;
                xy[3 + i / 2] = s.quadTo.get(i + 3) + dy;
            }
            xy[xy.length - 2] = s.lineToX + dx;
            xy[xy.length - 1] = s.lineToY + dy;
            stroke(pad, xy);
        }
    }

    static void trace(View pad, DChar dChar) {
        trace(pad, dChar.getDatas(), 0, 0);
    }
}
