/*
 * Robolectric tests of the main screen's bottom bar and its back-key handling. Each test calls
 * loggedIn from the base class, then builds MainActivity through its full lifecycle. It then
 * drives the activity with clicks or key events and checks the pager page, the tab icons, the
 * toasts and whether the activity is finishing. The icon helper reads the resource each tab image
 * was inflated from, so selection state is checked by resource id.
 */
package com.talmevia.cloud.yoga_x;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.view.ContentViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Each bar child is a ViewGroup whose child 0 is the icon and child 1 the title, which the
     * title loop in tabsSwitchPages also relies on. The result is the resource id the icon's
     * current drawable came from, for example bt_training_selected for tab 0 right after start.
     */
    private static int icon(MainActivity a, int tab) {
        ViewGroup bar = a.findViewById(R.id.bottom_bar);
        ImageView icon = (ImageView) ((ViewGroup) bar.getChildAt(tab)).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchPages() throws Exception {
        loggedIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = a.findViewById(R.id.bottom_bar);
        ContentViewPager pager = a.findViewById(R.id.content_viewpager);
        assertEquals(3, bar.getChildCount());
        String[] titles = {"训练", "课程", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.mipmap.bt_training_selected, icon(a, 0));
        assertEquals(R.mipmap.bt_course, icon(a, 1));
        // A tab click moves the pager and swaps the icons: the new tab gets its _selected mipmap
        // and the tab left behind goes back to its plain one.
        a.findViewById(R.id.course).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.bt_training, icon(a, 0));
        assertEquals(R.mipmap.bt_course_selected, icon(a, 1));
        a.findViewById(R.id.mine).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.bt_mine_selected, icon(a, 2));
        a.findViewById(R.id.training).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void secondBackWithinThreeSecondsCloses() throws Exception {
        loggedIn();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the 3 s timer runs on a test clock; its subscribeOn(io) runs in place, so it is set at once
        TestScheduler clock = new TestScheduler();
        // The hooks are set before the first back press because they only affect schedulers
        // obtained after they are installed. The finally block resets them so later tests get the
        // real schedulers.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        try {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("再按一次退出 乐活瑜伽", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // Once the whole 3 s window has run out and the looper has run what it posted, the
            // next back press only shows the toast again. That makes two toasts and the activity
            // is still not finishing.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            shadowOf(a.getMainLooper()).idle();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(2, ShadowToast.shownToastCount());
            assertFalse(a.isFinishing());
            // 2900 ms after the second press is still inside the 3 s window, so the third press
            // finishes the activity.
            clock.advanceTimeBy(2900, TimeUnit.MILLISECONDS);
            shadowOf(a.getMainLooper()).idle();
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(a.isFinishing());
        } finally {
            RxJavaHooks.reset();
        }
    }
}
