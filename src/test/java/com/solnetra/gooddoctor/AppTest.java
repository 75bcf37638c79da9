package com.solnetra.gooddoctor;

import android.app.Activity;
import android.widget.EditText;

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

    /** Starts the program and logs in the seeded user through the login screen; returns the main screen. */
    protected static MainActivity logIn() {
        Activity login = Host.next(Host.launch(StartActivity.class, null), 5000);
        if (login instanceof MainActivity) return (MainActivity) login;
        type(login, R.id.login_name, "13800000001");
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);
        return (MainActivity) Host.next(login, 5000);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
