/*
 * Tests of sign-up and password reset: LoginActivity opens SignUpActivity, which requests an SMS
 * code, checks it and opens PassWordActivity to set the password. finish hands each screen's
 * result back by hand, first from PassWordActivity to SignUpActivity and then from SignUpActivity
 * to LoginActivity. LoginActivity then shows the phone and password. SMS codes are read from log
 * lines under the SMSSDK tag. Error cases check field errors, toasts and that no SMS was sent, and
 * the disclaimer test taps its link with raw touch events.
 */
package com.talmevia.cloud.yoga_x.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talmevia.cloud.yoga_x.AppTestBase;
import com.talmevia.cloud.yoga_x.MainActivity;
import com.talmevia.cloud.yoga_x.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestBase {

    private static Intent next(final Activity a, Class<?> cls) {
        // peek leaves the Intent queued, so the get that follows returns that same Intent once it
        // has appeared.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static MaterialEditText field(Activity a, int id) {
        return (MaterialEditText) a.findViewById(id);
    }

    private static SignUpActivity open(LoginActivity login, int link) {
        login.findViewById(link).performClick();
        return Robolectric.buildActivity(SignUpActivity.class, next(login, SignUpActivity.class)).setup().get();
    }

    /** The SMS that the SMS service sent to the phone, or null. */
    private static String sms(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
            // The last matching log line wins, so after repeated requests the newest code is
            // returned. The code is the final 4 characters of the message.
            if (item.msg.startsWith("SMS to +86 phone " + phone + " code ")) code = item.msg.substring(item.msg.length() - 4);
        }
        return code;
    }

    /** Asks for a code for the phone; returns the code after the countdown has started. */
    private static String getCode(SignUpActivity s, String phone) {
        final Button button = s.findViewById(R.id.btn_getcode);
        field(s, R.id.et_username).setText(phone);
        button.performClick();
        // The button label shows the seconds left. Both 59 and 60 are accepted because one tick
        // may already have passed when the check runs.
        waitFor(() -> button.getText().toString().matches("(59|60)s"));
        assertFalse(button.isClickable());
        return sms(phone);
    }

    /** Enters the code and the new password; hands the results back to the login screen. */
    private static void finish(LoginActivity login, SignUpActivity s, String code, String password) {
        // getIntent is the Intent login used to start this screen, and login's receiveResult below
        // is matched to it.
        Intent toSignUp = s.getIntent();
        field(s, R.id.et_code).setText(code);
        s.findViewById(R.id.btn_next).performClick();
        Intent toPassword = next(s, PassWordActivity.class);
        final PassWordActivity p = Robolectric.buildActivity(PassWordActivity.class, toPassword).setup().get();
        field(p, R.id.et_password).setText(password);
        p.findViewById(R.id.btn_next).performClick();
        // The password screen is waited on until it finishes, and only then are its result code
        // and Intent read.
        waitFor(p::isFinishing);
        // Results are passed in order: the password screen's result goes to sign-up, which then
        // finishes, and then sign-up's result goes to login.
        shadowOf(s).receiveResult(toPassword, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertTrue(s.isFinishing());
        shadowOf(login).receiveResult(toSignUp, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private static void logIn(LoginActivity login, String password) {
        field(login, R.id.et_password).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signUpRegistersAndFillsLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignUpActivity s = open(login, R.id.tv_sign_up);
        assertEquals("注册", ((TextView) s.findViewById(R.id.title)).getText().toString());
        String phone = newPhone();
        String code = getCode(s, phone);
        Button button = s.findViewById(R.id.btn_getcode);
        // 30 s on the main looper brings the label down to 29 or 30 s. After 31 s more, 61 in all,
        // the countdown is over, the default label is back and the button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(button.getText().toString().matches("(29|30)s"));
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());

        finish(login, s, code, "newpass_1");
        assertEquals(phone, field(login, R.id.et_username).getText().toString());
        assertEquals("newpass_1", field(login, R.id.et_password).getText().toString());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        next(login, MainActivity.class);
    }

    @Test
    public void signUpRefusesBadPhoneRegisteredPhoneAndWrongCode() throws Exception {
        SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        final MaterialEditText user = field(s, R.id.et_username);
        // This number is refused on the spot: the field error is set at once and no fragment
        // tagged loading is added.
        user.setText("12812345678");
        s.findViewById(R.id.btn_getcode).performClick();
        assertEquals("请输入正确的手机号", user.getError().toString());
        assertNull(s.getSupportFragmentManager().findFragmentByTag("loading"));
        shadowOf(Looper.getMainLooper()).idle();

        // A phone that is already registered gets an error on the field, and no SMS is sent to it.
        String registered = register("secret1");
        user.setText(registered);
        s.findViewById(R.id.btn_getcode).performClick();
        waitFor(() -> user.getError() != null && "该手机已注册".equals(user.getError().toString()));
        assertNull(sms(registered));

        String code = getCode(s, newPhone());
        final MaterialEditText codeField = field(s, R.id.et_code);
        // Adds one to the real code, wrapping 9999 to 0000, so the entered code always differs
        // from it. For example, 0427 becomes 0428.
        codeField.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        s.findViewById(R.id.btn_next).performClick();
        waitFor(() -> codeField.getError() != null);
        assertEquals("请输入正确的验证码", codeField.getError().toString());
        assertNull(shadowOf(s).getNextStartedActivity());

        // Setting a password for a phone that is already registered fails: an error toast appears
        // and the screen stays open.
        final PassWordActivity p = Robolectric.buildActivity(PassWordActivity.class,
                new Intent().putExtra("username", registered)).setup().get();
        field(p, R.id.et_password).setText("secret2");
        p.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "出错啦，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(p.isFinishing());
    }

    @Test
    public void resetPasswordReplacesOldPassword() throws Exception {
        String phone = register("oldpass1");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignUpActivity s = open(login, R.id.tv_reset);
        assertEquals("忘记密码", ((TextView) s.findViewById(R.id.title)).getText().toString());
        // In reset mode the disclaimer is hidden, and an unregistered phone gets an error instead
        // of a code.
        assertEquals(View.GONE, s.findViewById(R.id.tv_disclaimer).getVisibility());
        final MaterialEditText user = field(s, R.id.et_username);
        String unknown = newPhone();
        user.setText(unknown);
        s.findViewById(R.id.btn_getcode).performClick();
        waitFor(() -> user.getError() != null && "该手机号尚未注册".equals(user.getError().toString()));
        assertNull(sms(unknown));

        finish(login, s, getCode(s, phone), "newpass2");
        assertEquals(phone, field(login, R.id.et_username).getText().toString());
        final MaterialEditText pass = field(login, R.id.et_password);
        // After the reset, the old password gets a password error on the field, and the new
        // password leads to MainActivity.
        logIn(login, "oldpass1");
        waitFor(() -> pass.getError() != null && "密码错误".equals(pass.getError().toString()));
        logIn(login, "newpass2");
        next(login, MainActivity.class);
    }

    @Test
    public void disclaimerLinkOpensDisclaimer() {
        SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        TextView tv = s.findViewById(R.id.tv_disclaimer);
        assertEquals(s.getString(R.string.disclaimer), tv.getText().toString());
        Layout layout = tv.getLayout();
        // Three characters from the end falls inside the link. x and y point at that character,
        // one pixel below its line top, measured in view coordinates that include padding.
        int offset = tv.getText().length() - 3;
        float x = tv.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = tv.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(offset)) + 1;
        long t = SystemClock.uptimeMillis();
        // A down event followed by an up 50 ms later at the same point makes a tap on that
        // character.
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        tv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = next(s, DisclaimerActivity.class);
        DisclaimerActivity d = Robolectric.buildActivity(DisclaimerActivity.class, intent).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        // Exactly one view in the disclaimer window shows the full disclaimer_content text.
        d.getWindow().getDecorView().findViewsWithText(shown, d.getString(R.string.disclaimer_content), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertEquals(d.getString(R.string.title_disclaimer), ((Toolbar) d.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
