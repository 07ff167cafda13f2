package com.talmevia.cloud.mvp_base.widget.wheel;

import android.app.Activity;
import android.view.MotionEvent;

import com.talmevia.cloud.mvp_base.widget.wheel.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The wheel rules the birth picker rests on: changes reported with old/new, out of range ignored, drags step whole rows. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private final List<String> changes = new ArrayList<>();

    private WheelView wheel(int items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items; i++) list.add("" + i);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, list));
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        activity.setContentView(wheel);
        return wheel;
    }

    @Test
    public void setCurrentItemReportsChangesAndIgnoresOutOfRange() {
        WheelView wheel = wheel(5);
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(5);
        wheel.setCurrentItem(-1);
        assertEquals(3, wheel.getCurrentItem());
        assertEquals("[0>3]", changes.toString());
        // a shorter list (a month with fewer days) keeps the index inside it
        wheel.setViewAdapter(new ArrayWheelAdapter<>(wheel.getContext(), Arrays.asList("a", "b")));
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void dragStepsWholeRowsAndStopsAtTheEnds() {
        WheelView wheel = wheel(4);
        int row = (int) (new ArrayWheelAdapter<>(wheel.getContext(), changes).getTextSize() * 2);
        drag(wheel, -(2 * row + row / 4)); // up by two rows and a bit: settles on item 2
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[0>1, 1>2]", changes.toString());
        drag(wheel, -5 * row); // past the end
        assertEquals(3, wheel.getCurrentItem());
        drag(wheel, 10 * row);
        assertEquals(0, wheel.getCurrentItem());
    }

    /** A slow drag by dy pixels in two moves, released after a pause (no fling). */
    private static void drag(WheelView wheel, int dy) {
        float y = 300;
        touch(wheel, MotionEvent.ACTION_DOWN, 0, y);
        touch(wheel, MotionEvent.ACTION_MOVE, 100, y + dy / 2);
        touch(wheel, MotionEvent.ACTION_MOVE, 200, y + dy);
        touch(wheel, MotionEvent.ACTION_UP, 2000, y + dy);
    }

    private static void touch(WheelView wheel, int action, long time, float y) {
        MotionEvent e = MotionEvent.obtain(0, time, action, 50, y, 0);
        wheel.onTouchEvent(e);
        e.recycle();
    }
}
