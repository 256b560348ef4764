/*
 * Checks the edge swipe on RemindActivity by feeding touch events straight to the decor view. Each
 * drag is a down near the left edge, four evenly spaced moves, then an up at the chosen share of
 * the width. drag() asserts that the content follows the finger before release. A drag to 80% must
 * finish the activity. A drag to 10% must not, and after a second of looper time the content must
 * be back at zero translation.
 */
package com.im.alarm.clock;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.im.alarm.clock.activity.RemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A drag from the left edge closes the screen; a short one springs back. */
@RunWith(RobolectricTestRunner.class)
public class SlidingLayoutTest {

    /** Drags from the left edge to the given share of the width and lets go; returns the content. */
    private static View drag(RemindActivity activity, float share) {
        View decor = activity.getWindow().getDecorView();
        float width = decor.getWidth();
        float y = decor.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // x = 2 puts the down inside a narrow band at the left edge. The final 0 is the meta
        // state.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int step = 1; step <= 4; step++) {
            // x moves from 2 to width*share in four equal steps, 10 ms apart. With width 1000 and
            // share 0.8, the steps are 201.5, 401, 600.5 and 800.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 2 + (width * share - 2) * step / 4, y, 0));
        }
        // The decor's first child, then that child's first child, is the view whose translation is
        // checked.
        View content = ((ViewGroup) ((ViewGroup) decor).getChildAt(0)).getChildAt(0);
        // The translation must equal the finger's travel from x = 2, within one pixel.
        assertEquals(width * share - 2, content.getTranslationX(), 1);
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, width * share, y, 0));
        return content;
    }

    @Test
    public void longDragFromTheLeftEdgeCloses() {
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class).setup().get();
        drag(activity, 0.8f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortDragSpringsBack() {
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class).setup().get();
        View content = drag(activity, 0.1f);
        // One second of looper time lets the return movement finish before the translation is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertEquals(0f, content.getTranslationX(), 0);
    }
}
