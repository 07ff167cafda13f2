/*
 * Drives the Mine tab of MainActivity under Robolectric against the test backend. Each test
 * records practice through the learnCourse API with the token from loggedIn(), opens the tab, and
 * finds MineFragment, ChartFragment or MyTrainingFragment with a recursive fragment search. It
 * then polls the views through waitFor until the loaded data shows. The checks cover the profile
 * totals and their refresh, the tab bar and pager staying in step, the seven-day bar chart and its
 * axes, and the practice list with its empty label and its tap through to CourseActivity.
 */
package com.talmevia.cloud.yoga_x.mine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.talmevia.cloud.yoga_x.AppTestBase;
import com.talmevia.cloud.yoga_x.MainActivity;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.course.CourseActivity;
import com.talmevia.cloud.yoga_x.entity.CourseEntity;
import com.talmevia.cloud.yoga_x.utils.SPManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {

    /** Opens MainActivity as after login and taps the 我的 tab. */
    private static MainActivity mineTab() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.mine).performClick();
        return a;
    }

    /**
     * Searches depth first through each fragment and then that fragment's child fragment manager,
     * returning the first instance of cls, so pages held inside another fragment's child manager
     * are found too; gives null when nothing matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return (T) f;
            T child = find(f.getChildFragmentManager(), cls);
            if (child != null) return child;
        }
        return null;
    }

    /**
     * Posts one practice record of the given seconds for the course id under the token; the
     * backend stamps it with today's date, which is what the week chart groups on.
     */
    private static void learn(String token, String course, int seconds) throws Exception {
        call("POST", "api/course/learnCourse.json?courseId=" + course + "&seconds=" + seconds, null, token);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsProfileRefreshesAndTabsFollowPager() throws Exception {
        String token = loggedIn();
        // Totals follow the backend's formula, calorie times seconds over course minutes times 60:
        // 120 × 600 / (20 × 60) gives 60 kcal, 600 s gives 10 min, and one record is counted.
        learn(token, "3", 600); // 20 min, 120 kcal course: 10 min, 60 kcal
        final MainActivity a = mineTab();
        final MineFragment mine = find(a.getSupportFragmentManager(), MineFragment.class);
        final View v = mine.getView();
        // tv_count reaching "1" marks the profile request as done before the other fields are
        // read.
        waitFor(() -> text(v, R.id.tv_count).equals("1"));
        assertEquals(call("GET", "api/mine/myInformation.json", null, token).getJSONObject("data")
                .getString("nickName"), text(v, R.id.tv_name));
        assertEquals("10", text(v, R.id.tv_times));
        assertEquals("60", text(v, R.id.tv_calorie));

        SegmentTabLayout tabs = v.findViewById(R.id.tl_1);
        ViewPager pager = v.findViewById(R.id.vp);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getCurrentTab());

        // A second record of 1200 s makes the totals 1800 s, so 30 min, and 60 + 120 × 1200 / 1200
        // = 180 kcal over 2 records; these only show if onRefresh reloads the profile.
        learn(token, "3", 1200);
        final SwipeRefreshLayout swipe = v.findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true); // what the pull gesture does before it calls the listener
        mine.onRefresh();
        // The wait also requires the fragment to turn the spinner off once the reload ends.
        waitFor(() -> text(v, R.id.tv_count).equals("2") && !swipe.isRefreshing());
        assertEquals("30", text(v, R.id.tv_times));
        assertEquals("180", text(v, R.id.tv_calorie));
    }

    @Test
    public void profileFailureStopsSpinnerAndSaysSo() {
        // An unknown token makes the backend's token lookup miss, so the profile call gets HTTP
        // 401, and the fragment's failure path must both stop the spinner and show the toast.
        SPManager.getInstance().setToken("unknown");
        final MineFragment mine = find(mineTab().getSupportFragmentManager(), MineFragment.class);
        final SwipeRefreshLayout swipe = mine.getView().findViewById(R.id.swipeLayout);
        swipe.setRefreshing(true);
        mine.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("网络好像不给力哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chartShowsLastSevenDaysInMinutes() throws Exception {
        // The week API buckets seconds by day with today last, in whole minutes: 600 s today
        // becomes 10 in slot 6 and the other six slots are 0, which the chart is expected to draw
        // as 0.1 at x values 1 to 7.
        learn(loggedIn(), "3", 600);
        final MainActivity a = mineTab();
        final BarChart chart = find(a.getSupportFragmentManager(), ChartFragment.class).getView().findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        BarData data = chart.getData();
        assertEquals(7, data.getEntryCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, data.getDataSetByIndex(0).getEntryForIndex(i).getX(), 0f);
            assertEquals(i < 6 ? 0.1f : 10f, data.getDataSetByIndex(0).getEntryForIndex(i).getY(), 1e-6f);
        }
        XAxis x = chart.getXAxis();
        assertEquals(7, x.mEntries.length);
        // Labels are month/day without padding; label 6 is today and label 0 is six days earlier.
        SimpleDateFormat md = new SimpleDateFormat("M/d");
        Calendar day = Calendar.getInstance();
        assertEquals(md.format(day.getTime()), x.getFormattedLabel(6));
        day.add(Calendar.DAY_OF_YEAR, -6);
        assertEquals(md.format(day.getTime()), x.getFormattedLabel(0));
        YAxis y = chart.getAxisLeft();
        assertEquals("0min", y.getFormattedLabel(0));
        assertEquals(0f, y.getAxisMinimum(), 0f);
    }

    @Test
    public void weekOfZerosGivesZeroToTenAxis() throws Exception {
        loggedIn();
        final MainActivity a = mineTab();
        final BarChart chart = find(a.getSupportFragmentManager(), ChartFragment.class).getView().findViewById(R.id.chart1);
        // With no records all seven values are 0, and the left axis is expected to span 0 to 10
        // with "10min" as its top label.
        waitFor(() -> chart.getData() != null);
        YAxis y = chart.getAxisLeft();
        assertEquals(0f, y.getAxisMinimum(), 0f);
        assertEquals(10f, y.getAxisMaximum(), 0f);
        assertEquals("10min", y.getFormattedLabel(y.mEntries.length - 1));
    }

    @Test
    public void myPracticeListsCoursesLatestFirstAndTapOpensCourse() throws Exception {
        String token = loggedIn();
        // Course 2 is practised, then course 5; the backend lists practised courses latest first,
        // so course 5 must be the first row.
        learn(token, "2", 300);
        learn(token, "5", 300);
        final MainActivity a = mineTab();
        View page = find(a.getSupportFragmentManager(), MyTrainingFragment.class).getView();
        final RecyclerView list = page.findViewById(R.id.list_training);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty).getVisibility());
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("拜日式A", text(row, R.id.tv_course_title));
        row.performClick();
        // The tap should start CourseActivity carrying that row's CourseEntity as the courseEntity
        // extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", ((CourseEntity) next.getSerializableExtra("courseEntity")).getId());
    }

    @Test
    public void myPracticeWithoutRecordsShowsEmptyLabel() throws Exception {
        loggedIn();
        final MainActivity a = mineTab();
        final View page = find(a.getSupportFragmentManager(), MyTrainingFragment.class).getView();
        // With no records the list adapter stays empty and tv_empty must become visible.
        waitFor(() -> page.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertFalse(((RecyclerView) page.findViewById(R.id.list_training)).getAdapter().getItemCount() > 0);
    }
}
