package com.solnetra.gooddoctor;

import android.app.Activity;
import android.widget.EditText;

import com.solnetra.gooddoctor.activity.StartActivity;

import backend.BackendServer;
import host.Host;

import org.junit.After;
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

    @After
    public void closeProgram() {
        Host.closeAll();
    }

    /** Starts the program, logs in on its login screen and returns the main screen it opens. */
    protected static Activity logIn(String phone, String password) {
        Activity login = Host.next(Host.launch(StartActivity.class, null), 5000);
        type(login, R.id.login_name, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn);
        Activity main = Host.next(login, 5000);
        Host.idle(1000);
        return main;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
