/*
 * Robolectric tests of the course lists on the training and course tabs, and of the course detail
 * screen with its path to the player. Tests change server state through call, then use waitFor
 * until the asynchronous loads show up in the RecyclerView adapters. Started activities are read
 * as Intents from the shadow activity rather than launched, and when a test needs the next screen
 * it builds that screen from the recorded Intent. PlayTest reuses openCourse to reach the detail
 * screen.
 */
package com.talmevia.cloud.yoga_x.course;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.talmevia.cloud.yoga_x.AppTestBase;
import com.talmevia.cloud.yoga_x.MainActivity;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;
import com.talmevia.cloud.yoga_x.training.TrainingFragment;
import com.talmevia.cloud.yoga_x.utils.SPManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseTest extends AppTestBase {

    /** MainActivity as UIManger.jump2Main opens it. */
    static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <F extends Fragment> F fragment(MainActivity a, Class<F> cls) {
        // Returns the first attached fragment that is an instance of cls. If none is attached, the
        // AssertionError names the class and fails the test.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getName());
    }

    static String text(android.view.View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the first course of the training tab and opens the screen it starts. */
    static ActivityController<CourseActivity> openCourse() {
        MainActivity a = openMain();
        final RecyclerView list = fragment(a, TrainingFragment.class).getView().findViewById(R.id.list_training);
        // performClick needs a laid-out row, so this waits until the list has at least one child
        // view.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The click only records the Intent. Building CourseActivity from it gives the new screen
        // the same extras a real start would.
        return Robolectric.buildActivity(CourseActivity.class, shadowOf(a).getNextStartedActivity()).setup();
    }

    @Test
    public void trainingListsUnpractisedCoursesAndOpensOne() throws Exception {
        String token = loggedIn();
        // Course 1 is practised before the tab opens, so it is left out of the list. The first of
        // the 14 rows is then course 2, as the id check below confirms.
        call("POST", "api/course/learnCourse.json?courseId=1&seconds=60", null, token);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        final RecyclerView list = fragment(a, TrainingFragment.class).getView().findViewById(R.id.list_training);
        waitFor(() -> list.getAdapter().getItemCount() == 14 && list.getChildCount() > 0);
        assertEquals("肩颈放松", text(list.getChildAt(0), R.id.tv_course_title));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", ((CourseEntity) next.getSerializableExtra("courseEntity")).getId());
        // practised, then back to the tab: the list reloads without it
        call("POST", "api/course/learnCourse.json?courseId=2&seconds=60", null, token);
        // Pause then resume makes the tab load its list again. Because course 2 was practised in
        // the meantime, the count drops from 14 to 13.
        main.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void courseTabPagesRefreshesAndOpensCourse() throws Exception {
        loggedIn();
        MainActivity a = openMain();
        a.findViewById(R.id.course).performClick();
        CourseFragment f = fragment(a, CourseFragment.class);
        final RecyclerView list = f.getView().findViewById(R.id.list);
        SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipeLayout);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertFalse(swipe.isRefreshing());
        // Scrolling far past the end loads page 2, which adds 5 rows to the first 10.
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        list.scrollBy(0, 10000); // to the rows appended; the empty page 3 ends the paging
        waitFor(() -> list.findViewHolderForAdapterPosition(14) != null);
        // Adapter position 14 is the last row of page 2 and opens course 15.
        assertEquals("15", opened(a, list, 14));
        list.scrollBy(0, -10000);
        // what the pull gesture calls once the spinner settles (Robolectric ends no view animation)
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // After the refresh, position 1 opens course 2, which shows that page 1 was loaded again
        // in order.
        assertEquals("2", opened(a, list, 1));
    }

    /** Taps the row at the adapter position; the id of the course it opens. */
    private static String opened(MainActivity a, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ((CourseEntity) shadowOf(a).getNextStartedActivity().getSerializableExtra("courseEntity")).getId();
    }

    @Test
    public void failedLoadShowsRetryThatReloads() throws Exception {
        // With this token the first load fails, and the fragment shows a Snackbar whose action
        // button is the retry.
        SPManager.getInstance().setToken("refused");
        final MainActivity a = openMain();
        CourseFragment f = fragment(a, CourseFragment.class);
        final RecyclerView list = f.getView().findViewById(R.id.list);
        SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipeLayout);
        waitFor(() -> a.findViewById(R.id.snackbar_action) != null);
        assertFalse(swipe.isRefreshing());
        assertEquals("网络好像不给力哦", text(a.getWindow().getDecorView(), R.id.snackbar_text));
        Button retry = a.findViewById(R.id.snackbar_action);
        assertEquals("重试", retry.getText().toString());
        // Logging in before the retry gives it a valid token. The refresh spinner turns on right
        // after the click, and the first 10 rows arrive.
        loggedIn();
        retry.performClick();
        assertTrue(swipe.isRefreshing());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the dismiss animation
        assertNull(a.findViewById(R.id.snackbar_action));
        // the next page fails with the server down; retry loads that page
        server.stop();
        try {
            list.scrollBy(0, 10000);
            waitFor(() -> a.findViewById(R.id.snackbar_action) != null);
        } finally {
            startBackend();
        }
        // A fresh login is made against the restarted backend before the Snackbar's retry is
        // tapped.
        loggedIn();
        a.findViewById(R.id.snackbar_action).performClick();
        // The retry loads page 2, not page 1, so the count grows from 10 to 15.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void courseDetailShowsCourseAndFabOpensPlayer() throws Exception {
        loggedIn();
        ActivityController<CourseActivity> controller = openCourse();
        CourseActivity c = controller.get();
        // With nothing practised, openCourse taps course 1, and these are that course's details as
        // the backend returns them.
        assertEquals("晨起唤醒瑜伽", c.tvTitle.getText().toString());
        assertEquals("1286人练过", c.tvCount.getText().toString());
        assertEquals("45千卡", c.tvCalorie.getText().toString());
        assertEquals("10分钟", c.tvDuration.getText().toString());
        RecyclerView actions = c.findViewById(R.id.list_action);
        assertEquals(4, actions.getAdapter().getItemCount());
        assertEquals("1. 山式站立", text(actions.getChildAt(0), R.id.tv_action_name));
        assertEquals("3分钟", text(actions.getChildAt(0), R.id.tv_action_time));
        c.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce re-enables (it is static)
        Intent play = shadowOf(c).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The player Intent carries the video url and the course id "1" as string extras.
        assertEquals("http://cdn.yoga.example/course/1/video.mp4", play.getStringExtra("url"));
        assertEquals("1", play.getStringExtra("courseId"));
        // The controller takes the activity through its remaining lifecycle steps to destroy at
        // the end of the test.
        controller.pause().stop().destroy();
    }
}
