/*
 * Plays a course through PlayActivity and checks what the backend recorded afterwards. play drives
 * one playback: it builds the player from the Intent the course screen started and fires the
 * prepared callback by hand. It then lets the activity's own timer bring the count to the target
 * and leaves with back. The test plays for 30 and then 120, then reads the member's statistics and
 * lists through call to confirm that only the longer play was saved.
 */
package com.talmevia.cloud.yoga_x.course;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.talmevia.cloud.yoga_x.AppTestBase;
import com.talmevia.cloud.yoga_x.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTestBase {

    /**
     * Opens the player from the course's fab, lets the video start, plays until the count reaches
     * {@code count} (the count is set one below, so the real timer makes the last tick), then
     * leaves with back.
     */
    private static void play(CourseActivity course, int count) {
        course.findViewById(R.id.fab).performClick();
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(course).getNextStartedActivity()).setup();
        final PlayActivity p = c.get();
        // The VideoView is child 0 of the evp container, and its shadow records the URI and the
        // play state.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) p.findViewById(R.id.evp)).getChildAt(0));
        assertEquals("http://cdn.yoga.example/course/1/video.mp4", video.getVideoURIString());
        // duration is a private field holding the played count. Setting it to count - 1, for
        // example 119 for a 120 play, leaves a single real tick, so the test does not wait out the
        // full length.
        ReflectionHelpers.setField(p, "duration", count - 1);
        // Robolectric does not prepare media itself, so the listener is called by hand with a null
        // player, after which the video reports START.
        video.getOnPreparedListener().onPrepared(null); // the media is ready
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        waitFor(() -> ReflectionHelpers.<Integer>getField(p, "duration") == count);
        // Back ends the play: the player finishes and the video is in the STOP state.
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(p.isFinishing());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        c.pause().stop().destroy();
    }

    @Test
    public void onlyPlaysOverThirtySecondsAreRecorded() throws Exception {
        final String token = loggedIn();
        ActivityController<CourseActivity> course = CourseTest.openCourse();
        play(course.get(), 30);
        play(course.get(), 120);
        // The play is recorded asynchronously, so this waits until the backend reports at least
        // one practice.
        waitFor(() -> info(token).getInt("totalPractice") > 0);
        JSONObject info = info(token);
        assertEquals(1, info.getInt("totalPractice"));
        // The 120 play counts as 2 minutes and the 30 play adds nothing, so totalPractice is 1.
        // The week array's entry at index 6 also reads 2.
        assertEquals(2, info.getInt("totalMinutes"));
        assertEquals(2, call("GET", "api/member/getMemberWeekInfo.json", null, token).getJSONArray("data").getInt(6));
        assertEquals("1", call("GET", "api/course/getMyCourseList.json", null, token)
                .getJSONArray("data").getJSONObject(0).getString("id"));
        // After the recorded play, course 1 heads the member's course list and no longer appears
        // in getMemberCourse.
        assertFalse(call("GET", "api/course/getMemberCourse.json", null, token).toString().contains("\"id\":\"1\""));
        course.pause().stop().destroy();
    }

    private static JSONObject info(String token) throws Exception {
        return call("GET", "api/mine/myInformation.json", null, token).getJSONObject("data");
    }
}
