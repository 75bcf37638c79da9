/*
 * Checks login from the login screen: a right password opens the main screen filled from the
 * server, a wrong one keeps the screen with the server's error, and a stored login skips the
 * screen only after a remembered login.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.StartActivity;

import host.Host;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void logInOpensTheMainScreenWithServerContent() {
        Activity main = logIn(loginScreen(), "13800000001", "123456");
        assertTrue(main instanceof MainActivity);
        Host.idle(1500);
        // Both texts come from the server, so finding them shows that the home and my pages loaded
        // after login and not just the layout.
        assertTrue("home page lists the city's services from the server", Host.texts(main).contains("输液"));
        assertTrue("my page shows the user from the server", Host.texts(main).contains("测试用户"));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() {
        Activity login = loginScreen();
        // A failed login yields no next screen, so logIn returns null.
        assertNull(logIn(login, "13800000001", "654321"));
        // The toast begins with the server's error code, and the toast itself is the failure
        // message if the assertion fails.
        assertTrue(Host.lastToast(), Host.lastToast().startsWith("010102"));
        assertFalse(login.isFinishing());
        EditText password = login.findViewById(R.id.login_password);
        assertTrue("the password shows as dots", password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Touching the check box swaps the dots transformation away, and the next assertion checks
        // that.
        touch(login, R.id.login_check_password);
        assertFalse("\"show password\" shows it", password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void storedLoginLogsInAtTheNextStartOnlyWhenRemembered() {
        logIn(loginScreen(), "13800000001", "123456");
        // Launching the start screen again must lead straight to the main screen within six
        // seconds, because the first login was stored.
        Activity next = Host.next(Host.launch(StartActivity.class, null), 6000);
        assertEquals(MainActivity.class, next.getClass());

        Activity login = StaffTest.logOut(next);
        type(login, R.id.login_name, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);   // "remember" left unticked: the next start asks again
        assertTrue(Host.next(login, 5000) instanceof MainActivity);
        // The test ends on the login screen being reached again, since the last login left
        // "remember" unticked.
        loginScreen();
    }
}
