/*
 * Checks DialogFactory through a host that implements every listener interface itself. Callbacks
 * land in the host's counter and call list, and one toString checks their order and arguments. The
 * tests cover one fragment per tag, the dismiss calls, a hint dialog still reaching its listener
 * after the activity is recreated, and the values the picker wheels report. They also cover the
 * update, pay and picture choices and the register and reset forms: the order of their field
 * checks, their error texts, the code countdown, and the statuses pushed into an open dialog.
 */
package com.talmevia.cloud.mvp_base.dialog;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DialogFactory as a BaseActivity host uses it: one instance per tag, dismiss, the listener kept across a recreation, each dialog's checks and answers. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    /**
     * Every callback except confirmDelete appends one readable line, so a single list records all
     * calls across dialogs in order.
     */
    public static class Host extends BaseActivity<Presenter> implements HintDialogFragment.HintDialogFragmentListener,
            BirthPickerDialogFragment.BirthPickerDialogFragmentListener, HeightPickerDialogFragment.HeightPickerDialogFragmentListener,
            WeightPickerDialogFragment.WeightPickerDialogFragmentListener, CityPickerDialogFragment.CityPickerDialogFragmentListener,
            UpdateDialogFragment.UpdateDialogFragmentListener, PayDialogFragment.PayDialogFragmentListener,
            ChoosePicDialogFragment.ChoosePicDialogFragmentListener, RegisterDialogFragment.RegisterDialogFragmentListener,
            ResetDialogFragment.ResetDialogFragmentListener {
        /**
         * Per instance, so a recreated host starts again from zero; the recreation test checks old
         * and new hosts apart by this.
         */
        int confirmed;
        final List<String> calls = new ArrayList<>();

        @Override public void confirmDelete() { confirmed++; }
        @Override public void birthSelect(String birth) { calls.add("birth " + birth); }
        @Override public void heightSelect(String value) { calls.add("height " + value); }
        @Override public void weightSelect(String weight) { calls.add("weight " + weight); }
        @Override public void citySelect(String city) { calls.add("city " + city); }
        @Override public void cancle(boolean noMore) { calls.add("cancel " + noMore); }
        @Override public void toDownLoad(boolean noMore, String downloadUrl) { calls.add("download " + noMore + " " + downloadUrl); }
        @Override public void toMarket(boolean noMore) { calls.add("market " + noMore); }
        @Override public void pay(String id, int position) { calls.add("pay " + id + " " + position); }
        @Override public void toAlbum() { calls.add("album"); }
        @Override public void toCamera() { calls.add("camera"); }
        @Override public void getCode(String phone) { calls.add("code " + phone); }
        @Override public void register(String phone, String password, String nickName, String code) { calls.add("register " + phone + " " + password + " " + nickName + " " + code); }
        @Override public void readDisclamer() { calls.add("disclaimer"); }
        @Override public void reset(String phone, String password, String code) { calls.add("reset " + phone + " " + password + " " + code); }
        @Override public void getResetCode(String phone) { calls.add("reset code " + phone); }
    }

    private Host host;
    private DialogFactory factory;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        factory = host.getDialogFactory();
    }

    /**
     * Counts by class rather than by tag, so a second copy added under any tag would still be
     * caught.
     */
    private static int count(FragmentManager fm, Class<?> type) {
        int n = 0;
        for (Fragment f : fm.getFragments()) if (type.isInstance(f)) n++;
        return n;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The generic return type lets callers assign straight to EditText or CheckBox; a wrong type
     * only fails at that assignment. It takes the host so the recreation test can look in another
     * activity.
     */
    private static <V extends View> V view(Host host, String tag, int id) {
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id);
    }

    private <V extends View> V view(String tag, int id) {
        return view(host, tag, id);
    }

    private void click(String tag, int id) {
        view(tag, id).performClick();
        idle();
    }

    /**
     * getError is null when no error is set; otherwise it is turned into a String for comparison.
     */
    private String error(EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    private static void confirm(Host host) {
        view(host, "hint", R.id.tv_confirm).performClick();
        idle();
    }

    @Test
    public void loadingDialogShownTwiceIsOneAndDismissRemovesIt() {
        FragmentManager fm = host.getSupportFragmentManager();
        factory.showLoadingDialog(null);
        // The second show must not add another fragment; the idle lets both transactions commit
        // before counting.
        factory.showLoadingDialog(null);
        idle();
        assertEquals(1, count(fm, LoadingDialogFragment.class));
        assertTrue(((LoadingDialogFragment) fm.findFragmentByTag("loading")).getDialog().isShowing());
        factory.dissmissLoadingDialog();
        idle();
        assertEquals(0, count(fm, LoadingDialogFragment.class));
        factory.dissmissLoadingDialog(); // none shown: no effect
    }

    @Test
    public void hintConfirmReachesListenerAlsoAfterRecreation() {
        // Uses its own controller, because recreate() must be called on the controller that built
        // the activity.
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        host.getDialogFactory().showHintDialog("delete?", host);
        // A repeat show under the "hint" tag leaves one fragment, as the count below checks.
        host.getDialogFactory().showHintDialog("delete?", host);
        assertEquals(1, count(host.getSupportFragmentManager(), HintDialogFragment.class));
        assertEquals("delete?", ((TextView) view(host, "hint", R.id.tv_hint)).getText().toString());
        confirm(host);
        assertEquals(1, host.confirmed);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("hint"));

        // The dialog is left open on purpose so that the recreation restores it into the new
        // activity.
        host.getDialogFactory().showHintDialog("again?", host);
        Host recreated = controller.recreate().get();
        assertTrue(recreated != host);
        confirm(recreated);
        // The restored dialog reports to the recreated host, whose count goes to 1, while the old
        // host's count stays at 1 from the first confirm.
        assertEquals(1, recreated.confirmed);
        assertEquals(1, host.confirmed);
    }

    @Test
    public void hintShowsCancelAsAskedAndCancelDoesNotConfirm() {
        factory.showHintDialog("quit?", false, host);
        assertEquals(View.GONE, view("hint", R.id.tv_cancle).getVisibility());
        // The cancel button's visibility follows the flag of the latest call on the same tag.
        factory.showHintDialog("quit?", true, host);
        assertEquals(View.VISIBLE, view("hint", R.id.tv_cancle).getVisibility());
        click("hint", R.id.tv_cancle);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("hint"));
        // Cancel removes the dialog without reaching confirmDelete.
        assertEquals(0, host.confirmed);
    }

    @Test
    public void pickersReportTheValueOnTheWheel() {
        factory.showBirthPickerDialog(true, host);
        // Confirming untouched wheels reports their starting items, 20 for birth and 45 for
        // weight.
        click("birth_picker", R.id.btn_confirm);
        factory.showHeightPickerDialog(true, host);
        ((WheelView) view("height_picker", R.id.height)).setCurrentItem(0);
        click("height_picker", R.id.btn_confirm);
        factory.showWeightPickerDialog(true, host);
        click("weight_picker", R.id.btn_confirm);
        factory.showCityPickerDialog(true, host);
        ((WheelView) view("city_picker", R.id.city)).setCurrentItem(1);
        click("city_picker", R.id.btn_confirm);
        assertEquals("[birth 20, height 130, weight 45, city 上海]", host.calls.toString());
        // Every picker removes its fragment after confirm.
        assertEquals(0, host.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void updateOffersNoMoreOnlyForAutomaticChecksAndReportsIt() {
        // With true the no-more box is visible; checking it makes the download call report true
        // together with the URL.
        factory.showUpdateDialog(host, true, "v2 notes", "http://host/app.apk");
        assertEquals("v2 notes", ((TextView) view("onStatus", R.id.tv_content)).getText().toString());
        CheckBox noMore = view("onStatus", R.id.cb_nomore);
        assertEquals(View.VISIBLE, noMore.getVisibility());
        noMore.setChecked(true);
        click("onStatus", R.id.tv_download);
        factory.showUpdateDialog(host, false, "v2 notes", "http://host/app.apk");
        // With false the box is GONE, and the market call reports false.
        assertEquals(View.GONE, view("onStatus", R.id.cb_nomore).getVisibility());
        click("onStatus", R.id.tv_market);
        assertEquals("[download true http://host/app.apk, market false]", host.calls.toString());
    }

    @Test
    public void payAndChoosePictureReportToTheListener() {
        factory.showPayDialog(host, "topic-7", 3, 12);
        // The price is shown after a ￥ prefix, while the listener gets the id and position, not
        // the price.
        assertEquals("￥12", ((TextView) view("pay", R.id.tv_price)).getText().toString());
        click("pay", R.id.tv_pay);
        factory.showChoosePicDialog(host);
        // The picture dialog closes after each choice, so it is reopened for the camera.
        click("choose", R.id.tv_album);
        factory.showChoosePicDialog(host);
        click("choose", R.id.tv_camera);
        assertEquals("[pay topic-7 3, album, camera]", host.calls.toString());
        assertEquals(0, host.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void registerChecksPhoneCodePasswordNicknameInOrder() {
        factory.showRegisterDialog(host);
        EditText phone = view("register", R.id.et_phone), code = view("register", R.id.et_code);
        EditText password = view("register", R.id.et_passwoed), nick = view("register", R.id.et_nickname);
        // The order is phone, code, password, nickname, and each tap shows only the first failing
        // field's error; a number starting 128 is rejected where 138 passes.
        phone.setText("12812345678");
        click("register", R.id.btn_register);
        assertEquals("请输入正确的手机号", error(phone));
        phone.setText("13812345678");
        click("register", R.id.btn_register);
        assertEquals("验证码不能为空", error(code));
        code.setText("1234");
        // Seven characters with the spaces but five without them, so the password must be trimmed
        // before the six-character check.
        password.setText(" 12345 ");
        click("register", R.id.btn_register);
        assertEquals("密码至少6位数", error(password));
        password.setText("123456");
        click("register", R.id.btn_register);
        assertEquals("昵称不能为空", error(nick));
        // Nothing reaches the listener while any field fails.
        assertTrue(host.calls.isEmpty());
        nick.setText(" Lin ");
        click("register", R.id.btn_register);
        // The nickname " Lin " arrives trimmed as Lin, and the arguments come in the listener's
        // order, not the form's.
        assertEquals("[register 13812345678 123456 Lin 1234]", host.calls.toString());
        ((CheckBox) view("register", R.id.cb_agree)).setChecked(false);
        // Unchecking the agreement disables the register button.
        assertFalse(view("register", R.id.btn_register).isEnabled());
    }

    @Test
    public void registerCodeIsAskedOnceThenCountsDownAndStatusesReachTheDialog() {
        factory.showRegisterDialog(host);
        EditText phone = view("register", R.id.et_phone);
        phone.setText("15912345678");
        click("register", R.id.btn_get_code);
        click("register", R.id.btn_get_code); // a quick second tap is dropped
        // A status pushed through the factory reaches the open dialog: the get-code button is
        // hidden and the progress ring shows.
        factory.registerStatus(RegisterDialogFragment.GET_CODE_OK);
        TextView getCode = view("register", R.id.btn_get_code);
        assertEquals(View.GONE, getCode.getVisibility());
        assertEquals(View.VISIBLE, view("register", R.id.circleTextProgressbar).getVisibility());
        // Advancing the looper clock by 61 s lets a countdown of up to sixty seconds finish, after
        // which the button returns with the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, getCode.getVisibility());
        assertEquals("重新发送", getCode.getText().toString());
        // ERROR_USED is shown as an error on the phone field.
        factory.registerStatus(RegisterDialogFragment.ERROR_USED);
        assertEquals("该手机已注册，请直接登录", error(phone));
        Spanned link = (Spanned) ((TextView) view("register", R.id.tv_link)).getText();
        // The disclaimer link is a ClickableSpan inside tv_link's text, so its onClick is called
        // directly to reach readDisclamer.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(view("register", R.id.tv_link));
        assertEquals("[code 15912345678, disclaimer]", host.calls.toString());
        factory.dissmissRegisterDialog();
        idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("register"));
    }

    @Test
    public void resetWantsTheSamePasswordTwiceAndReportsToItsListener() {
        factory.showResetDialog(host);
        // In this dialog the et_nickname field holds the repeated password, as the error it gets
        // below shows.
        EditText phone = view("reset", R.id.et_phone), confirm = view("reset", R.id.et_nickname);
        phone.setText("18812345678");
        ((EditText) view("reset", R.id.et_code)).setText("9");
        ((EditText) view("reset", R.id.et_passwoed)).setText("abcdef");
        confirm.setText("abcdeg");
        click("reset", R.id.btn_confirm);
        // "abcdeg" differs from "abcdef" in its last letter, so confirm is blocked and the error
        // lands on the repeat field.
        assertEquals("两次输入的密码不一样哦", error(confirm));
        confirm.setText("abcdef");
        click("reset", R.id.btn_confirm);
        click("reset", R.id.btn_get_code);
        // The reset call comes before the code request, matching the tap order.
        assertEquals("[reset 18812345678 abcdef 9, reset code 18812345678]", host.calls.toString());
        // ERROR_INVALID is shown as an error on the phone field.
        factory.resetStatus(ResetDialogFragment.ERROR_INVALID);
        assertEquals("该手机尚未注册,再仔细想想？", error(phone));
        factory.dissmissResetDialog();
        idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("reset"));
    }
}
