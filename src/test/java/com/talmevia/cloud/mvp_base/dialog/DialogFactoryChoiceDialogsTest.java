/*
 * Opens each choice, reward, record and picker dialog through the host's DialogFactory and finds
 * it by its fragment tag. Each test then drives the dialog's views with clicks, typed text, wheel
 * positions or raw touch events, and checks what reached the listener passed to the show call and
 * whether the dialog closed. Every listener appends to the shared log, whose toString gives the
 * expected strings. Each tap runs the main looper so posted callbacks and dismissals land before
 * the next check. The voice-record tests grant permissions first, wait in real time for ticks, and
 * read the recorder through reflection.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.Manifest;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmevia.cloud.mvp_base.R;
import com.talmevia.cloud.mvp_base.presenter.Presenter;
import com.talmevia.cloud.mvp_base.view.BaseActivity;
import com.talmevia.cloud.mvp_base.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choice, reward, record and picker dialogs of DialogFactory as a BaseActivity host opens them: layout shown, tap reported to the listener the call gave, the checks. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryChoiceDialogsTest {

    /** Implements no listener: each call gives its own, so only the listener the call gave can be reached. */
    public static class Host extends BaseActivity<Presenter> {
    }

    /**
     * Rebuilt in setUp for every test, so no dialog or fragment carries over from one test to the
     * next.
     */
    private Host host;
    private DialogFactory factory;
    /**
     * Holds, in call order, every value any listener received; JUnit makes a new test instance per
     * test, so it starts empty each time.
     */
    private final List<Object> log = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the factory's fragment
        // transactions can commit on a live host.
        host = Robolectric.buildActivity(Host.class).setup().get();
        factory = host.getDialogFactory();
    }

    /**
     * Runs every task already queued on the main looper, so a dismissal or listener call that a
     * click posted has happened before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null once the fragment under that tag has been removed; assertOpen relies on this to
     * treat a removed dialog as closed.
     */
    private DialogFragment shown(String tag) {
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Fails on a view that is hidden or sits in a hidden parent, not only on a missing one; a
     * missing id gives null here and fails at isShown.
     */
    private View view(String tag, int id) {
        View v = shown(tag).getDialog().findViewById(id);
        assertTrue(v.isShown());
        return v;
    }

    private String text(String tag, int id) {
        return ((TextView) view(tag, id)).getText().toString();
    }

    /**
     * Click then idle, so the effects of the click are visible to the caller straight away.
     */
    private void tap(String tag, int id) {
        view(tag, id).performClick();
        idle();
    }

    /**
     * No idle is needed because setText runs the EditText's text watchers at once; for example
     * "2.355" already reads "2.35" on the next line of the test.
     */
    private void type(String tag, int id, String s) {
        ((EditText) view(tag, id)).setText(s);
    }

    /**
     * The tag is used as the assertion message so a failure names the dialog; closed means either
     * no fragment under the tag or a dialog that is not showing.
     */
    private void assertOpen(String tag, boolean open) {
        DialogFragment f = shown(tag);
        assertEquals(tag, open, f != null && f.getDialog().isShowing());
    }

    @Test
    public void sendDynamicChoicesReachTheirListenerMethods() {
        SendDynamicDialogFragment.SendDynamicDialogFragmentListener l = new SendDynamicDialogFragment.SendDynamicDialogFragmentListener() {
            public void textDynamic() { log.add("text"); }
            public void photoDynamic() { log.add("photo"); }
            public void payDynamic() { log.add("pay"); }
        };
        // Each tap closes the dialog, so it is reopened on every pass; the ids are ordered so the
        // log should read text, photo, pay.
        for (int id : new int[]{R.id.tv_send_text, R.id.tv_send_photo, R.id.tv_send_red_bag}) {
            factory.showSendDynamicDialog(true, l);
            tap("send_dynamic", id);
            assertOpen("send_dynamic", false);
        }
        assertEquals("[text, photo, pay]", log.toString());
    }

    @Test
    public void dynamicChoicesReportTheirNumbersAndCancelNothing() {
        for (int id : new int[]{R.id.tv_mine, R.id.tv_attention, R.id.tv_post, R.id.tv_cancle}) {
            // log::add serves directly as the one-method listener, so each number the dialog
            // reports is appended as an Integer.
            factory.showDynamicDialog(log::add);
            tap("dynamic", id);
            assertOpen("dynamic", false);
        }
        // Four taps but three entries: the tv_cancle tap closes the dialog without calling the
        // listener, and the other three report 0, 2 and 3 in tap order.
        assertEquals("[0, 2, 3]", log.toString());
    }

    @Test
    public void bonusShowsSuccessAndClosesOnKnow() {
        factory.showBonusPicDialog();
        assertEquals("知道了", text("bonus", R.id.tv_confirm));
        tap("bonus", R.id.tv_confirm);
        assertOpen("bonus", false);
    }

    @Test
    public void messageShowsTheMessageAndClosesOnConfirm() {
        factory.showMessageDialog("视频已上传");
        assertEquals("视频已上传", text("message", R.id.tv_content));
        tap("message", R.id.btn_confirm);
        assertOpen("message", false);
    }

    @Test
    public void hintAnimShowsTheHintAndClosesOnAnyTap() {
        factory.showHintAnimDialog();
        assertEquals("↑ 上滑查看更多", text("hint_anim", R.id.tv_hint));
        // Taps the fragment's root view rather than a button, checking that a tap anywhere on the
        // dialog closes it.
        shown("hint_anim").getView().performClick();
        idle();
        assertOpen("hint_anim", false);
    }

    @Test
    public void refuseHintShowsContentAndReason() {
        // The first argument only feeds the avatar image, which is checked for visibility alone;
        // the reason appears after a fixed label in tv_reason.
        factory.showRefuseHintDialog("a.jpg", "Alice拒绝了你的订制", "太忙");
        assertEquals("Alice拒绝了你的订制", text("custom_refuse", R.id.tv_content));
        assertEquals("拒绝理由：太忙", text("custom_refuse", R.id.tv_reason));
        view("custom_refuse", R.id.iv_avatar);
    }

    @Test
    public void postBonusRewardsTheShownPriceInHundredths() {
        factory.showPostBonusDialog("a.jpg", "Alice", log::add);
        assertEquals("Alice", text("postbonus", R.id.tv_name));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the price has risen to its end
        // The price is read back from its text, so the reported amount is compared with what the
        // user saw.
        float price = Float.parseFloat(text("postbonus", R.id.tv_price));
        assertTrue(price >= 1 && price < 10);
        tap("postbonus", R.id.btn_reward);
        assertEquals(1, log.size());
        // The listener gets the price in hundredths as a Float; the 0.5 tolerance absorbs float
        // rounding, so a shown 3.47 must give roughly 347.0.
        assertEquals(price * 100, (Float) log.get(0), 0.5f);
        assertOpen("postbonus", false);

        factory.showPostBonusDialog("a.jpg", "Alice", log::add);
        // The view is captured before the tap because the tap closes the dialog, and a later
        // lookup by tag would find no fragment.
        TextView rising = (TextView) view("postbonus", R.id.tv_price);
        tap("postbonus", R.id.btn_reward); // before the price has risen to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two more seconds the amount reported by the early tap must match what the captured
        // price view then shows.
        assertEquals(Float.parseFloat(rising.getText().toString()) * 100, (Float) log.get(1), 0.5f);
    }

    @Test
    public void postBonusOwnAmountNeedsANumberOfAtLeastTwoWithTwoDecimals() {
        factory.showPostBonusDialog("a.jpg", "Alice", log::add);
        // tv_change switches from the shown price to an amount the user types.
        tap("postbonus", R.id.tv_change);
        view("postbonus", R.id.rl_edit); // the own amount box replaces the price
        tap("postbonus", R.id.btn_reward); // empty
        type("postbonus", R.id.editText, "1.99");
        tap("postbonus", R.id.btn_reward);
        assertOpen("postbonus", true);
        type("postbonus", R.id.editText, "2.355");
        assertEquals("2.35", text("postbonus", R.id.editText));
        tap("postbonus", R.id.btn_reward);
        // The listener gets -1.0 for the empty box and -2.0 for 1.99, which is below 2, and the
        // dialog stays open after both. The accepted 2.35 arrives as 235.0 hundredths.
        assertEquals("[-1.0, -2.0, 235.0]", log.toString());
        assertOpen("postbonus", false);
    }

    @Test
    public void recordConfirmShowsRequestAndReportsStartAndRefuse() {
        RecordConfirmDialogFragment.RecordConfirmDialogFragmentListener l = new RecordConfirmDialogFragment.RecordConfirmDialogFragmentListener() {
            public void refuse() { log.add("refuse"); }
            public void startRecord() { log.add("start"); }
        };
        // The last argument selects the tv_more label, so 1 and 2 are expected to show different
        // texts.
        factory.showRecordConfirmDialog(l, "a.jpg", "唱首歌", 1);
        assertEquals("唱首歌", text("record_confirm", R.id.tv_content));
        assertEquals("公开订制", text("record_confirm", R.id.tv_more));
        tap("record_confirm", R.id.tv_start);
        assertOpen("record_confirm", false);
        factory.showRecordConfirmDialog(l, "a.jpg", "唱首歌", 2);
        assertEquals("隐私订制", text("record_confirm", R.id.tv_more));
        tap("record_confirm", R.id.tv_refuse);
        assertOpen("record_confirm", false);
        assertEquals("[start, refuse]", log.toString());
    }

    private void tapItem(String tag, int position) {
        // Idle before looking up the holder so the RecyclerView has laid out its items; otherwise
        // findViewHolderForAdapterPosition returns null and the click throws.
        RecyclerView list = (RecyclerView) view(tag, R.id.list);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void refuseConfirmsTheChosenReason() {
        factory.showRefuseDialog(log::add);
        // Six reasons are listed; position 2 is the third, and its text is what the listener
        // should receive.
        assertEquals(6, ((RecyclerView) view("record_refuse", R.id.list)).getAdapter().getItemCount());
        tapItem("record_refuse", 2);
        tap("record_refuse", R.id.tv_confirm);
        assertEquals("[尺度太大]", log.toString());
        assertOpen("record_refuse", false);
    }

    @Test
    public void refuseOwnReasonMustBeTyped() {
        factory.showRefuseDialog(log::add);
        view("record_refuse", R.id.editText).requestFocus(); // the box selects "其他"
        tap("record_refuse", R.id.tv_confirm);
        assertEquals("请填写理由", ShadowToast.getTextOfLatestToast());
        assertOpen("record_refuse", true);
        // The surrounding spaces are expected to be trimmed before the reason is reported, giving
        // "没时间".
        type("record_refuse", R.id.editText, " 没时间 ");
        tap("record_refuse", R.id.tv_confirm);
        assertEquals("[没时间]", log.toString());
        assertOpen("record_refuse", false);
    }

    @Test
    public void customConfirmsTheChosenPrice() {
        // The second argument sets the minimum price: 1 gives a hint of 2~999, and 2 gives 3~999
        // further down.
        factory.showCustomDialog(log::add, 1);
        assertEquals("2~999", ((EditText) view("custom", R.id.et_price)).getHint().toString());
        // The preset chip at position 1 fills the price box with 5, which confirm then reports.
        tapItem("custom", 1);
        assertEquals("5", text("custom", R.id.et_price));
        tap("custom", R.id.tv_confirm);
        assertEquals("[5]", log.toString());
        assertOpen("custom", false);
    }

    @Test
    public void customPriceMustBeGivenAndReachTheMinimumOfItsType() {
        factory.showCustomDialog(log::add, 1);
        tap("custom", R.id.tv_confirm);
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        type("custom", R.id.et_price, "1");
        tap("custom", R.id.tv_confirm);
        assertEquals("金额不能小于2元", ShadowToast.getTextOfLatestToast());
        // A price exactly at the minimum is accepted, and that dialog closes; the next show opens
        // a fresh one.
        type("custom", R.id.et_price, "2");
        tap("custom", R.id.tv_confirm);
        factory.showCustomDialog(log::add, 2);
        assertEquals("3~999", ((EditText) view("custom", R.id.et_price)).getHint().toString());
        type("custom", R.id.et_price, "2");
        tap("custom", R.id.tv_confirm);
        assertEquals("金额不能小于3元", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after a price below its minimum, and no value is logged for that
        // confirm.
        assertOpen("custom", true);
        type("custom", R.id.et_price, "3");
        tap("custom", R.id.tv_confirm);
        // Only the two accepted prices reach the log, each logged once.
        assertEquals("[2, 3]", log.toString());
    }

    /**
     * Moves a wheel of the "time_picket" dialog without any scroll animation, so confirm reads the
     * new item at once.
     */
    private WheelView wheel(int id, int item) {
        WheelView w = (WheelView) view("time_picket", id);
        w.setCurrentItem(item);
        return w;
    }

    @Test
    public void timePickerReportsChosenLabelsAndHours() {
        factory.showTimePickerDialog((s, e, sf, ef) -> log.add(s + "-" + e + " " + sf + "-" + ef), 16, 20);
        wheel(R.id.start, 1);
        wheel(R.id.end, 4);
        tap("time_picket", R.id.btn_confirm);
        // The expected labels and hours fit slots half an hour apart that start at 08:00: item 1
        // gives 08:30 and 8.5, and item 4 gives 8.0 + 0.5 × 4 = 10.0.
        assertEquals("[08:30-10:00 8.5-10.0]", log.toString());
        assertOpen("time_picket", false);
    }

    @Test
    public void timePickerStartMustBeBeforeEnd() {
        factory.showTimePickerDialog((s, e, sf, ef) -> log.add(s), 16, 20);
        tap("time_picket", R.id.btn_confirm); // both on the first slot
        // A start equal to the end is rejected as well as a start after it.
        assertEquals("起始时间不能在结束时间之后", ShadowToast.getTextOfLatestToast());
        wheel(R.id.start, 3);
        wheel(R.id.end, 2);
        tap("time_picket", R.id.btn_confirm);
        assertOpen("time_picket", true);
        assertEquals("[]", log.toString());
        // Exactly two toasts show that both rejected confirms warned and that nothing else raised
        // one.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /** Lets the recording's one-second ticks reach the main thread until the duration shows the given text. */
    private void waitFor(String duration) {
        // Gives up after 200 sleeps of 50 ms, about ten seconds of real time, and then lets the
        // assertion fail instead of hanging; the sleep lets real time pass for the ticks.
        for (int i = 0; i < 200 && !duration.equals(text("voice_record", R.id.tv_duration)); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
        assertEquals(duration, text("voice_record", R.id.tv_duration));
    }

    private void release() {
        // An ACTION_UP at (10, 10) sent through dispatchTouchEvent goes through the button's touch
        // handling the way a finger lifting would; recycle returns the obtained event to its pool.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        view("voice_record", R.id.btn_record).dispatchTouchEvent(up);
        up.recycle();
        idle();
    }

    @Test
    public void voiceRecordHeldTwoSecondsReportsDurationAndFile() {
        // Both permissions are granted up front so that the long press goes on to record.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        factory.showVoiceRecordDialog((time, path) -> log.add(time + " " + path));
        view("voice_record", R.id.btn_record).performLongClick();
        waitFor("00:01");
        release(); // too short: stays ready to record
        assertEquals("录制时长必须大于2s", ShadowToast.getTextOfLatestToast());
        // tv_done stays INVISIBLE after a recording shorter than the minimum, so nothing can be
        // confirmed yet.
        assertEquals(View.INVISIBLE, shown("voice_record").getDialog().findViewById(R.id.tv_done).getVisibility());
        view("voice_record", R.id.btn_record).performLongClick();
        waitFor("00:02");
        release();
        assertEquals("时长2s", text("voice_record", R.id.tv_tip));
        tap("voice_record", R.id.tv_done);
        assertEquals(1, log.size());
        // The listener gets the shown duration, a space, and a path in an "oo" directory that ends
        // in .3gp.
        assertTrue(log.get(0).toString(), log.get(0).toString().matches("00:02 .*/oo/.*\\.3gp"));
        assertOpen("voice_record", false);
    }

    private static MediaRecorder recorder() throws Exception {
        // The field is static, hence get(null); it must be read right after the press whose
        // recorder is wanted, because the next press replaces it.
        Field f = VoiceRecordDialogFragment.class.getDeclaredField("mMediaRecorder");
        f.setAccessible(true);
        return (MediaRecorder) f.get(null);
    }

    private void hold() {
        view("voice_record", R.id.btn_record).performLongClick();
        idle();
    }

    @Test
    public void voiceRecordAfterShortPressWritesNewFileDragOutStopsCloseReleases() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        factory.showVoiceRecordDialog((time, path) -> log.add(path));
        hold();
        release(); // under 1 s: that recorder is left running
        Thread.sleep(5);
        hold();
        // Captured now, since the later close and the listener's path are checked against this
        // second recorder.
        MediaRecorder r = recorder();
        waitFor("00:02");
        // A move to y = 1000 without lifting drags the pointer away from the button.
        view("voice_record", R.id.btn_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        idle(); // dragged out: stops it
        assertEquals("时长2s", text("voice_record", R.id.tv_tip));
        tap("voice_record", R.id.tv_done);
        // Only the second recorder's output path is reported, so the first short press's file does
        // not reach the listener.
        assertEquals("[" + shadowOf(r).getOutputPath() + "]", log.toString());
        factory.showVoiceRecordDialog((time, path) -> log.add(path));
        hold();
        r = recorder();
        tap("voice_record", R.id.iv_close);
        // Closing with iv_close during a recording must leave the recorder in the released state.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(r).getState());
    }

    @Test
    public void voiceRecordRetryPlaysTheNewClipAndCloseEndsTheCountdown() throws Exception {
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source is given a 5000 ms clip that prepares with no delay, so the shadow
        // player can start playing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer the dialog creates, so the test can tell whether a retried
        // clip gets a new player.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        factory.showVoiceRecordDialog((time, path) -> log.add(path));
        // The first round records, plays, pauses and retries; the second records again, plays, and
        // closes while playing.
        for (int i = 0; i < 2; i++) {
            hold();
            waitFor("00:02");
            release();
            tap("voice_record", R.id.btn_play);
            // One new player per played recording: after the retry the second clip must not reuse
            // the first player.
            assertEquals(i + 1, players.size());
            assertTrue(players.get(i).isPlaying());
            tap("voice_record", i == 0 ? R.id.btn_play : R.id.iv_close); // pause, then close
            if (i == 0) tap("voice_record", R.id.tv_retry);
        }
        // The handler is swapped only for the wait and then restored, so later tests on this
        // thread keep their usual handler.
        Thread t = Thread.currentThread();
        Thread.UncaughtExceptionHandler h = t.getUncaughtExceptionHandler();
        t.setUncaughtExceptionHandler((th, e) -> log.add(e)); // where Rx reports a failed tick
        // Real time passes so that any countdown tick still scheduled after the close would fire,
        // and the idle then runs what it posted.
        Thread.sleep(1500);
        idle();
        t.setUncaughtExceptionHandler(h);
        // An empty log means no tick failed after the close and the listener was never called,
        // since the dialog was closed rather than confirmed.
        assertEquals("[]", log.toString());
    }
}
