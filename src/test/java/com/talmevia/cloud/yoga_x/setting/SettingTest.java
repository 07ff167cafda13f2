/*
 * Drives SettingActivity under Robolectric against the test backend. openSettings can first write
 * a profile through the API; it then opens the Mine tab, waits for its profile, taps iv_setting
 * and builds SettingActivity from the intent that was started for a result. The tests edit fields
 * through MaterialDialog pickers and an image picker result, leave with the toolbar's navigation
 * button, and read the saved profile back from the backend. They also check that the Mine tab,
 * kept in the mine field, shows the change. A stopped backend, an untouched form and the birthday
 * wheels' limit at today are covered too.
 */
package com.talmevia.cloud.yoga_x.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.talmevia.cloud.mvp_base.fresco.MySimpleDraweeView;
import com.talmevia.cloud.mvp_base.widget.wheel.WheelView;
import com.talmevia.cloud.yoga_x.AppTestBase;
import com.talmevia.cloud.yoga_x.MainActivity;
import com.talmevia.cloud.yoga_x.R;
import com.talmevia.cloud.yoga_x.mine.MineFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingTest extends AppTestBase {

    private View mine; // the Mine tab, which stays open under the settings

    /**
     * Accepts either a View or an Activity, searching the activity's decor view so any id inside
     * its window is found.
     */
    private static View find(Object root, int id) {
        return (root instanceof View ? (View) root : ((Activity) root).getWindow().getDecorView()).findViewById(id);
    }

    private static String text(Object root, int id) {
        return ((android.widget.TextView) find(root, id)).getText().toString();
    }

    /** From the Mine tab, once the profile is there, taps iv_setting and opens what it starts. */
    private SettingActivity openSettings(String token, String profile) throws Exception {
        // The profile JSON is written before MainActivity starts so that the Mine tab, and then
        // the settings, load it; null keeps the new account's defaults.
        if (profile != null) call("POST", "api/mine/updateMyInformation.json", profile, token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.mine);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) mine = f.getView();
        // Waits for tv_count to be filled, meaning the profile has arrived, before the settings
        // button is used.
        waitFor(() -> text(mine, R.id.tv_count).length() > 0);
        tap(mine, R.id.iv_setting);
        // The settings screen must be started for a result with request code 4; that same intent
        // then builds SettingActivity, so its extras are what the activity reads.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4, next.requestCode);
        return Robolectric.buildActivity(SettingActivity.class, next.intent).setup().get();
    }

    /** Taps a view, then lets the main looper run (ButterKnife takes one click per frame). */
    private static void tap(Object root, int id) {
        find(root, id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks each ImageButton child of the toolbar, which is how the navigation button is reached
     * and how back is pressed on screen.
     */
    private static void back(SettingActivity s) {
        Toolbar toolbar = s.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }

    private static JSONObject profile(String token) throws Exception {
        return call("GET", "api/mine/myInformation.json", null, token).getJSONObject("data");
    }

    @Test
    public void settingsChangeProfileAndAvatarThenSaveOnBack() throws Exception {
        String token = loggedIn();
        // Gender 1 is expected to show as 男.
        final SettingActivity s = openSettings(token, "{\"nickName\":\"小林\",\"gender\":1,\"birthDay\":\"1990-5-6\"}");
        assertEquals("小林", text(s, R.id.tv_name));
        assertEquals("男", text(s, R.id.tv_gender));
        assertEquals("1990-5-6", text(s, R.id.tv_birth));

        tap(s, R.id.rl_name);
        dialog().getInputEditText().setText("阿光");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("阿光", text(s, R.id.tv_name));

        // Row 1 of the gender list is expected to show 女 and to be saved as gender 2 on the
        // backend.
        tap(s, R.id.rl_gender);
        RecyclerView items = dialog().getRecyclerView();
        // The dialog's list needs a measure and layout pass before any view holder exists to
        // click.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("女", text(s, R.id.tv_gender));

        tap(s, R.id.rl_avatar);
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A real 40 by 30 JPEG file is written to the pictures directory so the avatar code has an
        // image to process; it is then handed back as the picker's result list.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        ImageItem item = new ImageItem();
        item.path = new File(dir, "me.jpg").getPath();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(item.path));
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(s).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        final MySimpleDraweeView avatar = s.findViewById(R.id.iv_avatar);
        // The drawee's controller must point at a file under luban_disk_cache before leaving,
        // which shows the picked image went through that processing step.
        waitFor(() -> String.valueOf(avatar.getController()).contains("luban_disk_cache"));

        back(s);
        waitFor(() -> s.isFinishing());
        JSONObject saved = profile(token);
        assertEquals("阿光", saved.getString("nickName"));
        assertEquals(2, saved.getInt("gender"));
        assertEquals("1990-5-6", saved.getString("birthDay"));
        // The first character of headImgUrl is dropped, and the rest must be a key under avatar/.
        // The backend serves that key at its base URL plus the key, and its first two bytes must
        // be those of a JPEG, showing that the upload stored the image.
        String key = saved.getString("headImgUrl").substring(1);
        assertTrue(key.startsWith("avatar/"));
        try (InputStream in = new URL(server.getUrl() + key).openStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // Leaving the settings must also update the name and avatar on the Mine tab.
        waitFor(() -> text(mine, R.id.tv_name).equals("阿光"));
        assertTrue(String.valueOf(((MySimpleDraweeView) mine.findViewById(R.id.iv_avatar)).getController()).contains(key));
    }

    @Test
    public void backWithoutChangesKeepsProfile() throws Exception {
        String token = loggedIn();
        final SettingActivity s = openSettings(token, "{\"nickName\":\"小林\",\"gender\":1,\"birthDay\":\"1990-5-6\"}");
        back(s);
        waitFor(() -> s.isFinishing());
        JSONObject saved = profile(token);
        assertEquals("小林", saved.getString("nickName"));
        assertEquals(1, saved.getInt("gender"));
        assertEquals("1990-5-6", saved.getString("birthDay"));
    }

    @Test
    public void failedSaveShowsNetworkError() throws Exception {
        final SettingActivity s = openSettings(loggedIn(), null);
        // With the backend stopped, the save on back fails; the finally block restarts it with
        // startBackend for the tests that follow.
        server.stop();
        try {
            back(s);
            waitFor(() -> "网络不佳,保存失败".equals(ShadowToast.getTextOfLatestToast()));
            // The activity still finishes when the save fails.
            assertTrue(s.isFinishing());
        } finally {
            startBackend();
        }
    }

    /** Scrolls a wheel to its last item. */
    private static void toEnd(WheelView wheel) {
        // Calls setCurrentItem on each index from the current one up to 199, one step at a time.
        for (int i = wheel.getCurrentItem(); i < 200; i++) wheel.setCurrentItem(i);
    }

    @Test
    public void birthWheelsOfferNoFutureDate() throws Exception {
        final SettingActivity s = openSettings(loggedIn(), null);
        // With no profile written, the backend keeps its default birthday text and the screen
        // shows it as it is.
        assertEquals("请选择生日", text(s, R.id.tv_birth));
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        tap(s, R.id.rl_birth);
        View v = dialog().getCustomView();
        ((WheelView) v.findViewById(R.id.year)).setCurrentItem(0);
        toEnd((WheelView) v.findViewById(R.id.month));
        toEnd((WheelView) v.findViewById(R.id.day));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(year + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH), text(s, R.id.tv_birth));

        tap(s, R.id.rl_birth);
        v = dialog().getCustomView();
        WheelView years = v.findViewById(R.id.year);
        toEnd(years);
        assertEquals(year - 1951, years.getCurrentItem()); // 1951 is the last year, once
        // Years run downward from the current year, so index year − 2024 picks 2024; month index 1
        // is February, whose last day in the leap year 2024 is the 29th.
        years.setCurrentItem(year - 2024);
        WheelView months = v.findViewById(R.id.month);
        toEnd(months);
        assertEquals(11, months.getCurrentItem());
        months.setCurrentItem(1);
        toEnd((WheelView) v.findViewById(R.id.day));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("2024-2-29", text(s, R.id.tv_birth));
    }
}
