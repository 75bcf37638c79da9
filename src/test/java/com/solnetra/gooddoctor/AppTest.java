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
}
