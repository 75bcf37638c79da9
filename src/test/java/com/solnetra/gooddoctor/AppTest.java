package com.solnetra.gooddoctor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.solnetra.gooddoctor.activity.LoginActivity;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.StartActivity;

import backend.BackendServer;
import host.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against one stand-in backend for the whole run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("gooddoctor.server", server.baseUrl());
        Host.grantAll();
    }

    /** Starts the program with no stored login and returns the login screen it opens. */
    protected static Activity loginScreen() {
        Activity login = Host.next(Host.launch(StartActivity.class, null), 5000);
        assertTrue("no stored login opens the login screen", login instanceof LoginActivity);
        return login;
    }

    /** Types the phone and password into the login screen and logs in; returns the screen that follows, or null. */
    protected static Activity logIn(Activity login, String phone, String password) {
        type(login, R.id.login_name, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
        return Host.next(login, 5000);
    }

    /** Starts the program and logs in the seeded user through the login screen; returns the main screen. */
    protected static MainActivity logIn() {
        return (MainActivity) logIn(loginScreen(), "13800000001", "123456");
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** From the program's start: logs in on the login screen and returns the screen that follows it. */
    protected static Activity logIn(String phone, String password) {
        Activity next = logIn(loginScreen(), phone, password);
        Host.idle(1000);
        return next;
    }

    /** Lets the host's time pass until the condition holds (server answers come in their own time); false if it never does. */
    protected static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Host.idle(50);
        }
        return true;
    }

    /** Waits until the screen shows the text; false if it never does. */
    protected static boolean shows(Activity a, String text, long timeoutMillis) {
        return until(() -> Host.texts(a).contains(text), timeoutMillis);
    }

    /** Hands the result of a screen that has finished back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        Host.idle(1000);
    }
}
