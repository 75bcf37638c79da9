package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solnetra.gooddoctor.activity.LoginActivity;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.StartActivity;

import backend.BackendServer;
import host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against a stand-in backend of its own for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(0);
        System.setProperty("gooddoctor.server", server.baseUrl());
        Host.grantAll();
    }

    /** Starts the program with no stored login and returns the login screen it opens. */
    protected static Activity loginScreen() {
        Activity login = Host.next(Host.launch(StartActivity.class, null), 5000);
        assertTrue("no stored login opens the login screen", login instanceof LoginActivity);
        return login;
    }

    /** Types the phone and password into the login screen, ticks "remember" (the next start logs in with them) and logs in; returns the screen that follows, or null. */
    protected static Activity logIn(Activity login, String phone, String password) {
        type(login, R.id.login_name, phone);
        type(login, R.id.login_password, password);
        if (!((CheckBox) login.findViewById(R.id.login_check)).isChecked()) touch(login, R.id.login_check_ll);
        click(login, R.id.login_btn);
        return Host.next(login, 5000);
    }

    /** Starts the program and logs in the seeded user through the login screen; returns the main screen. */
    protected static MainActivity logIn() {
        return logIn("13800000001", "123456");
    }

    @After
    public void closeProgram() {
        Host.closeAll();
        server.stop();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** From the program's start: the login screen, the phone and password typed in, and the main screen that follows. */
    protected static MainActivity logIn(String phone, String password) {
        return logInAt(loginScreen(), phone, password);
    }

    /** On the login screen: the phone and password typed in, and the main screen that follows. */
    protected static MainActivity logInAt(Activity login, String phone, String password) {
        Activity main = logIn(login, phone, password);
        assertTrue("logging in opens the main screen", main instanceof MainActivity);
        Host.idle(1000);
        return (MainActivity) main;
    }

    /** Taps a row of the menu that a view of the "我的" page opens. */
    protected static void choose(MainActivity main, int view, int row) {
        click(main, view);
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        Host.idle(200);
        assertTrue("the menu row is shown", Host.touch(menu.getRecyclerView().getChildAt(row)));
    }

    /** Changes the nickname on the "我的" page (修改昵称). */
    protected static void rename(MainActivity main, String name) {
        choose(main, R.id.my_name, 1);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText(name);
        input.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("nickname changed", () -> "昵称修改成功".equals(Host.lastToast()), 5000);
    }

    /** Opens the main screen's third page ("我的") by its tab. */
    protected static MainActivity myPage(MainActivity main) {
        android.view.ViewGroup tabs = main.findViewById(R.id.indicator);
        tabs.getChildAt(2).performClick();
        Host.idle(500);
        return main;
    }

    /** Touches the view where the screen draws it, as a person would (Host.touch); fails when it isn't shown there. */
    protected static Activity touch(Activity a, int id) {
        assertTrue(a.getResources().getResourceEntryName(id) + " is shown with a size, on the screen", Host.touch(a.findViewById(id)));
        return a;
    }

    /** On the describe screen, switches to voice and records one note, holding the record button for 2.5 s. */
    protected static void recordVoice(Activity describe) {
        click(describe, R.id.huli_release_describe_radio_voice);
        Host.idle(300);
        View record = describe.findViewById(R.id.huli_release_describe_record_ll);
        touch(record, MotionEvent.ACTION_DOWN);
        Host.idle(2500);
        touch(record, MotionEvent.ACTION_UP);
    }

    /** Presses (ACTION_DOWN) or lets go of (ACTION_UP) the view, as a finger held on it. */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Touches a rating bar where the screen draws its heart of this number (counted from 1): pressed and let go at the heart's centre. */
    protected static void touchHeart(Activity a, int id, int heart) {
        android.widget.RatingBar bar = a.findViewById(id);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getPaddingLeft() + bar.getProgressDrawable().getIntrinsicWidth() * (heart - 0.5f);   // the hearts are drawn side by side from the left
        Host.touchAt(bar, x, at[1] + bar.getHeight() / 2f);
    }

    /** Clicks a view, then opens the screen that click starts. */
    protected static Activity open(Activity a, int id) {
        click(a, id);
        return next(a);
    }

    /** Opens the screen the activity started; fails when none starts. */
    protected static Activity next(Activity a) {
        Activity next = Host.next(a, 8000);
        assertTrue("a screen opens", next != null);
        Host.idle(300);
        return next;
    }

    /** Waits until the screen finishes and the host has handed its result back to the screen that started it. */
    protected static void returnResult(Activity finished) {
        waitFor(finished.getClass().getSimpleName() + " to finish", finished::isDestroyed, 5000);
        Host.idle(1000);
    }

    /** Lets the host's time pass until the condition holds (server answers come in their own time); false if it never does. */
    protected static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + Host.SLOW * timeoutMillis;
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

    /** Like until, failing the test when the condition never holds. */
    protected static void waitFor(String what, BooleanSupplier condition, long timeoutMillis) {
        assertTrue("timed out waiting: " + what, until(condition, timeoutMillis));
    }

    /** Waits for the app's message; fails showing the message last shown when it never comes. */
    protected static void waitForToast(String text) {
        until(() -> text.equals(Host.lastToast()), 15000);
        assertEquals(text, Host.lastToast());
    }

    /** The host's picker answers the chooser an app screen started with this picked file, as the person's choice. */
    protected static void pickImage(Activity picker, java.io.File file) {
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertTrue("the screen asks the host for a picture", asked != null);
        Shadows.shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        Host.idle(300);
    }

    /** A photo as the host's gallery would hold it: a JPEG file in the app's storage. */
    protected static java.io.File photo(Activity a) throws java.io.IOException {
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(200, 150, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3399CC);
        java.io.File f = new java.io.File(a.getExternalFilesDir(null), "photo.jpg");
        f.getParentFile().mkdirs();
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    /** The HTTP status the server answers a GET of this address with. */
    protected static int httpStatus(String url) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
