/*
 * Covers signing up by phone and SMS code, recovering a password, and a password changed
 * elsewhere, with codes taken from the server's sent SMS. requestCode acts for the user: it asks
 * for a code, waits until the get button is disabled or a new toast shows, and types in the last
 * code texted to the phone, or nothing if the request was refused. Each path that succeeds ends by
 * launching StartActivity again, to check whether the stored login still reaches MainActivity.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.solnetra.gooddoctor.activity.AgreementActivity;
import com.solnetra.gooddoctor.activity.LoginActivity;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.PasswordRecoveryActivity;
import com.solnetra.gooddoctor.activity.PasswordSetActivity;
import com.solnetra.gooddoctor.activity.RegisterActivity;
import com.solnetra.gooddoctor.activity.RegisterSecondActivity;
import com.solnetra.gooddoctor.activity.StartActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registering with phone + SMS code, and recovering a forgotten password. */
public class RegisterAndRecoveryTest extends AppTest {

    /** Asks for an SMS code and, once the answer has come, types in the code texted to the phone; returns it ("" if none came). */
    private static String requestCode(Activity a, int phoneBox, String phone, int getButton, int codeBox) {
        type(a, phoneBox, phone);
        // Emptying the box first keeps an earlier attempt's code from hiding whether the app fills
        // in the code itself.
        type(a, codeBox, "");
        // The toast count taken before the touch tells a new refusal toast apart from older ones.
        int toasts = ShadowToast.shownToastCount();
        touch(a, getButton);
        // Polls at most 100 times for 50 ms, about five seconds, stopping once the button is
        // disabled or a new toast shows.
        for (int i = 0; i < 100 && a.findViewById(getButton).isEnabled() && ShadowToast.shownToastCount() == toasts; i++) Host.idle(50);
        assertEquals("the app does not fill in the code itself", "", text(a, codeBox));
        // A button still enabled means no code came, so "" is typed and returned; callers check
        // for that to detect a refusal.
        String code = a.findViewById(getButton).isEnabled() ? "" : server.lastSms(phone);
        type(a, codeBox, code);
        return code;
    }

    /** The six-digit code with its last digit changed. */
    private static String wrong(String code) {
        // For example, 482931 becomes 482930 and 482930 becomes 482931, so the result always
        // differs. The "" returned when no code came makes substring throw.
        return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newPhoneRegistersAndLandsOnTheMainScreenLoggedIn() {
        Activity register = Host.next(clickOn(loginScreen(), R.id.activity_btn), 3000);
        assertTrue(register instanceof RegisterActivity);
        Activity agreement = Host.next(clickOn(register, R.id.register_xieyi), 3000);
        assertTrue(agreement instanceof AgreementActivity);
        assertTrue(Host.texts(agreement).contains("服务协议"));

        // A sent code is six characters long.
        assertEquals(6, requestCode(register, R.id.register_phone, "13811110001", R.id.register_get, R.id.register_code).length());
        Activity second = Host.next(clickOn(register, R.id.register_next), 5000);
        assertTrue(second instanceof RegisterSecondActivity);
        type(second, R.id.register_second_name, "新注册用户");
        type(second, R.id.register_second_password, "abc123");
        Activity main = Host.next(clickOn(second, R.id.register_second_btn), 5000);
        assertTrue(main instanceof MainActivity);
        Host.idle(1500);
        assertTrue("my page shows the new user from the server", Host.texts(main).contains("新注册用户"));
        // The nickname changes before the restart, so the stored login must still work after the
        // registered name has changed.
        rename(myPage((MainActivity) main), "改过的昵称");
        assertEquals("the login it stored (the registered name) works at the next start", MainActivity.class,
                Host.next(Host.launch(StartActivity.class, null), 6000).getClass());
    }

    @Test
    public void takenPhoneAndWrongCodeAreRefused() {
        Activity register = Host.next(clickOn(loginScreen(), R.id.activity_btn), 3000);
        // The toast says this phone is already registered, so no code comes and requestCode
        // returns "".
        assertEquals("", requestCode(register, R.id.register_phone, "13800000001", R.id.register_get, R.id.register_code));
        assertEquals("010201    该手机号已注册", Host.lastToast());

        String code = requestCode(register, R.id.register_phone, "13811110002", R.id.register_get, R.id.register_code);
        type(register, R.id.register_code, wrong(code));
        // A wrong code leaves the user on the register screen, so no next screen opens within
        // three seconds.
        assertNull(Host.next(clickOn(register, R.id.register_next), 3000));
        assertEquals("010206    验证码错误", Host.lastToast());
        assertTrue("a new code can be asked for", register.findViewById(R.id.register_get).isEnabled());
    }

    @Test
    public void passwordResetLetsTheNewPasswordInAndRefusesTheOld() {
        Activity recovery = Host.next(clickOn(loginScreen(), R.id.login_forget), 3000);
        assertTrue(recovery instanceof PasswordRecoveryActivity);
        String code = requestCode(recovery, R.id.password_recovery_phone, "13800000002", R.id.password_recovery_get, R.id.password_recovery_code);
        type(recovery, R.id.password_recovery_code, wrong(code));
        assertNull(Host.next(clickOn(recovery, R.id.password_recovery_next), 3000));
        assertTrue("a new code can be asked for", recovery.findViewById(R.id.password_recovery_get).isEnabled());
        type(recovery, R.id.password_recovery_code, code);
        Activity set = Host.next(clickOn(recovery, R.id.password_recovery_next), 5000);
        assertTrue(set instanceof PasswordSetActivity);
        type(set, R.id.password_set_et1, "newpass1");
        type(set, R.id.password_set_et2, "newpass2");
        assertNull(Host.next(clickOn(set, R.id.password_set_btn), 1000));
        // Mismatched entries are refused with a toast, and no screen opens.
        assertEquals("两次输入的密码不相同", Host.lastToast());
        type(set, R.id.password_set_et2, "newpass1");
        Activity login = Host.next(clickOn(set, R.id.password_set_btn), 5000);
        assertTrue(login instanceof LoginActivity);

        // The old password now fails, with a toast beginning 010102; the new one then signs in.
        assertNull(logIn(login, "13800000002", "123456"));
        assertTrue(Host.lastToast(), Host.lastToast().startsWith("010102"));
        assertTrue(logIn(login, "13800000002", "newpass1") instanceof MainActivity);
        assertEquals("the recovered password is kept for the next start", MainActivity.class,
                Host.next(Host.launch(StartActivity.class, null), 6000).getClass());
    }

    @Test
    public void passwordChangedOnAnotherPhoneIsAskedForAndKept() {
        logIn("13800000002", "123456");
        // A second client, separate from the app, asks for a code, checks it and sets a new
        // password through the server's Login calls, as another phone would.
        UserClient other = new UserClient(server.baseUrl());
        other.object("Login/getValidatev2", "telno", "13800000002", "type", "1");
        String code = server.lastSms("13800000002");
        other.call("Login/validateCheckCode", "telno", "13800000002", "check_code", code, "type", "1");
        other.call("Login/modipassword", "password", "newpass1");

        // The app's stored password is now out of date, so starting again lands on the login
        // screen.
        Activity login = Host.next(Host.launch(StartActivity.class, null), 6000);
        assertTrue("the stored password is refused", login instanceof LoginActivity);
        // A later restart reaches MainActivity only if this login replaced the stored password.
        logInAt(login, "13800000002", "newpass1");
        assertEquals("the new password is kept for the next start", MainActivity.class,
                Host.next(Host.launch(StartActivity.class, null), 6000).getClass());
    }

    /**
     * Hands back the same screen so that Host.next can wait for whatever the click opens from it.
     */
    private static Activity clickOn(Activity a, int id) {
        click(a, id);
        return a;
    }
}
