/*
 * Places a 200x100 RecordButton in a FrameLayout, dispatches touch events to it and records the
 * listener calls. A long press is completed by advancing the main looper one second.
 */
package com.talmevia.cloud.mvp_base.widget.Recorder;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Press and hold records: a long press starts the recorder listener, release stops it, dragging away stops it early. */
@RunWith(RobolectricTestRunner.class)
public class RecordButtonTest {

    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Backs isRecording. The start and stop callbacks set it, so the button sees the state it
     * caused.
     */
    private boolean recording;

    private RecordButton button() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordButton button = new RecordButton(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(button, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Idling lets layout run, so the button has its 200x100 size before touch positions are
        // judged against it.
        shadowOf(Looper.getMainLooper()).idle();
        button.setRecorderlistener(new RecordButton.Recorderlistener() {
            // Returns true for a successful start, and the same assignment sets the recording
            // flag.
            @Override public boolean startRecording() { calls.add("start"); return recording = true; }
            @Override public boolean stopRecording() { calls.add("stop"); recording = false; return true; }
            @Override public boolean isRecording() { return recording; }
            @Override public void tooShort() { calls.add("short"); }
        });
        return button;
    }

    private static void touch(RecordButton b, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void longPressStartsAndReleaseStops() {
        RecordButton b = button();
        assertEquals("按住录制", b.getText().toString());
        touch(b, MotionEvent.ACTION_DOWN, 50, 50);
        // One second covers the long-press timeout, so start is called while the finger is still
        // down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[start]", calls.toString());
        // The label is empty while recording and comes back after stop.
        assertEquals("", b.getText().toString());
        touch(b, MotionEvent.ACTION_MOVE, 60, 50);
        touch(b, MotionEvent.ACTION_UP, 60, 50);
        assertEquals("[start, stop]", calls.toString());
        assertEquals("按住录制", b.getText().toString());

        // Runs work still posted from the first gesture so it cannot mix with the second.
        shadowOf(Looper.getMainLooper()).idle();
        touch(b, MotionEvent.ACTION_DOWN, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A cancel ends the recording the same way a release does.
        touch(b, MotionEvent.ACTION_CANCEL, 50, 50); // a scrolling parent takes the gesture
        assertEquals("[start, stop, start, stop]", calls.toString());
        assertEquals("按住录制", b.getText().toString());
    }

    @Test
    public void draggingOutStopsOnceWithoutRestarting() {
        RecordButton b = button();
        touch(b, MotionEvent.ACTION_DOWN, 50, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The button's bottom edge is at y 100, so 149 is 49 px below it, inside the margin.
        touch(b, MotionEvent.ACTION_MOVE, 50, 100 + 49); // within the 50 px margin: still recording
        assertEquals("[start]", calls.toString());
        // 151 is past the margin and stops recording. The further move and the release call
        // neither stop nor start again.
        touch(b, MotionEvent.ACTION_MOVE, 50, 100 + 51);
        touch(b, MotionEvent.ACTION_MOVE, 50, 300);
        touch(b, MotionEvent.ACTION_UP, 50, 300);
        assertEquals("[start, stop]", calls.toString());
        assertEquals("按住录制", b.getText().toString());
    }
}
