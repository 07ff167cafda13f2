/*
 * Drives LoginActivity against the in-process backend. Each test fills the phone and password
 * fields, presses login, and uses waitFor until the screen finishes or shows a field error or a
 * toast.
 */
package com.talmevia.cloud.yoga_x;

import android.content.Intent;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.talmevia.cloud.yoga_x.login.LoginActivity;
import com.talmevia.cloud.yoga_x.utils.SPManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity a, String phone, String password) {
        ((MaterialEditText) a.findViewById(R.id.et_username)).setText(phone);
        ((MaterialEditText) a.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void loginOpensMainAndSavesToken() throws Exception {
        // The member is registered directly over HTTP first, so the login has an existing account.
        String phone = register("secret1");
        final LoginActivity a = open();
        type(a, phone, "secret1");
        Button login = a.findViewById(R.id.btn_login);
        assertTrue(login.isEnabled());
        login.performClick();
        // The activity finishing is the sign that the login reply was handled.
        waitFor(() -> a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Any stored value other than "empty" counts as a saved token.
        assertNotEquals("empty", SPManager.getInstance().getToken());
        // The loading dialog is looked up by its "loading" tag and must be gone once the screen
        // finishes.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("loading") == null);
    }

    @Test
    public void loginButtonFollowsPhoneAndPasswordRules() {
        LoginActivity a = open();
        Button login = a.findViewById(R.id.btn_login);
        type(a, "13812345678", "abc_123");
        assertTrue(login.isEnabled());
        // A number starting with 12 disables the button, so the rule checks more than the first
        // digit.
        type(a, "12812345678", "abc_123");
        assertFalse(login.isEnabled());
        // A five-character password is too short to enable login.
        type(a, "13812345678", "abc12");
        assertFalse(login.isEnabled());
    }

    @Test
    public void unknownPhoneAndWrongPasswordShowErrors() throws Exception {
        String phone = register("secret1");
        final LoginActivity a = open();
        final MaterialEditText user = a.findViewById(R.id.et_username);
        final MaterialEditText pass = a.findViewById(R.id.et_password);
        // newPhone gives a number never registered, so the reply sets the unregistered error on
        // the phone field.
        type(a, newPhone(), "secret1");
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> user.getError() != null);
        assertEquals("该手机号尚未注册", user.getError().toString());
        type(a, phone, "wrong12");
        a.findViewById(R.id.btn_login).performClick();
        // Waiting for this exact text makes sure the reply to the second attempt has been handled.
        waitFor(() -> pass.getError() != null && pass.getError().toString().equals("密码错误"));
        // A wrong password keeps the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedRequestShowsNetworkError() throws Exception {
        final LoginActivity a = open();
        type(a, newPhone(), "secret1");
        // With the server stopped the request cannot connect, and the screen shows its network
        // toast.
        server.stop();
        try {
            a.findViewById(R.id.btn_login).performClick();
            waitFor(() -> "网络错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(a.getSupportFragmentManager().findFragmentByTag("loading") == null);
        } finally {
            // Restarts the server on a new port and repoints the properties, so later tests in the
            // class still have a backend.
            startBackend();
        }
    }
}
