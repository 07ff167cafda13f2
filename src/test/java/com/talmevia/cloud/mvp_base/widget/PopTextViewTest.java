/*
 * Checks PopTextView by what it draws. draw() replays the view into a recording Canvas, and the
 * tests step the main looper to carry the animation from its first frame to its end.
 */
package com.talmevia.cloud.mvp_base.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Text is shown still, or changed with the new suffix sliding in (from above, or below when reversed) while the old fades. */
@RunWith(RobolectricTestRunner.class)
public class PopTextViewTest {

    /** Each drawn piece as text:alpha:side of the baseline (-1 above, 0 on, 1 below). */
    private static String draw(final PopTextView view) {
        final List<String> out = new ArrayList<>();
        // Only drawText is overridden, so other drawing goes to the plain Canvas and only text
        // pieces appear in the result.
        view.draw(new Canvas() {
            @Override public void drawText(String text, int start, int end, float x, float y, Paint paint) {
                // The test treats the view height as the resting baseline. The sign of y minus the
                // height therefore tells above, on or below.
                out.add(text.substring(start, end) + ":" + paint.getAlpha() + ":" + (int) Math.signum(y - view.getHeight()));
            }
        });
        return out.toString();
    }

    @Test
    public void setTextShowsStillAndAnimatedChangeSlidesIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopTextView view = new PopTextView(activity);
        activity.setContentView(view);
        view.setText("99");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99", view.getText());
        assertEquals("[99:255:0]", draw(view));
        // The width with two characters is kept for the later check.
        int twoWide = view.getWidth();

        view.setTextWithAnimation("100", null, false);
        assertEquals("100", view.getText());
        // "99" and "100" differ from the first character, so the shared prefix is empty. At the
        // first frame the old text is opaque on the baseline, and the new text is transparent
        // above it.
        assertEquals("[:255:0, 99:255:0, 100:0:-1]", draw(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[:255:0, 100:255:0]", draw(view));
        shadowOf(Looper.getMainLooper()).idle();
        // Three characters against two: twoWide*3 == width*2 means the width grew by half.
        assertEquals(twoWide * 3, view.getWidth() * 2); // width follows the text length

        view.setTextWithAnimation("101", "102", true); // from lastText; only the changed suffix moves, from below
        // "101" and the last text "102" share "10", so only the final character moves. The old "2"
        // stays opaque, and the new "1" starts transparent below because reversed is true.
        assertEquals("[10:255:0, 2:255:0, 1:0:1]", draw(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[10:255:0, 1:255:0]", draw(view));
    }

    @Test
    public void nullTextShowsEmptyAndDetachMidAnimationEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopTextView view = new PopTextView(activity);
        activity.setContentView(view);
        view.setTextWithAnimation("5", null, false); // fresh view, no text before
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[:255:0, 5:255:0]", draw(view));
        view.setText(null);
        // null is kept as empty text, which draws no pieces at all.
        assertEquals("", view.getText());
        assertEquals("[]", draw(view));
        view.setTextWithAnimation(null, "", false);
        assertEquals("", view.getText());

        view.setTextWithAnimation("8", "7", false);
        // Swapping the content view detaches the view while it animates. Once reattached, it shows
        // the end state after a single idle.
        activity.setContentView(new View(activity)); // detached while the animation runs
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[:255:0, 8:255:0]", draw(view));
    }
}
