/*
 * Runs a CircleTextProgressbar countdown on Robolectric's paused main looper, advancing fake time.
 * It records each progress callback as the listener id and the remaining seconds.
 */
package com.talmevia.cloud.mvp_base.widget;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleTextProgressbarTest {

    @Test
    public void countdownReportsSecondsDownToZeroAndStopHalts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleTextProgressbar bar = new CircleTextProgressbar(activity);
        activity.setContentView(bar);
        final List<String> got = new ArrayList<>();
        // The 7 comes back as the first callback argument, which is why each recorded entry starts
        // with "7:".
        bar.setCountdownProgressListener(7, (what, progress) -> got.add(what + ":" + progress));
        bar.setTimeMillis(3000);
        bar.reStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // 3000 ms gives one call per second from 3 down to 0, four in all, and none after.
        assertEquals("[7:3, 7:2, 7:1, 7:0]", got.toString());

        got.clear();
        bar.reStart(); // from the full time again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bar.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // One second after the restart gives 3 and 2. After stop, ten more seconds add nothing.
        assertEquals("[7:3, 7:2]", got.toString());
    }
}
