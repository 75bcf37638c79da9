/*
 * Checks the app's update offer against the test backend. After login, a newer version is offered
 * in the version-check library's dialog, downloaded, and handed to the system installer through
 * the app's file provider, while the version the app already runs offers nothing. On Wi-Fi the
 * download happens before the dialog. The after-hook clears the backend's static offer so that it
 * doesn't reach later tests.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.allenliu.versionchecklib.v2.ui.UIActivity;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.StartActivity;

import backend.BackendServer;
import host.Host;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateTest extends AppTest {

    @After
    public void noOffer() {
        BackendServer.setLatestVersion(null, null, null, 0);
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalledTheSameVersionIsNot() throws Exception {
        // Any bytes do here, because the test only compares the file handed to the installer with
        // what the server served.
        byte[] apk = "PK stand-in apk of v9.9.9".getBytes(StandardCharsets.UTF_8);
        server.offerUpdate("v9.9.9", "修复了一些问题", apk);
        Activity ask = Host.next(logIn(), 5000);
        assertTrue(ask instanceof UIActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("发现新版本v9.9.9", "修复了一些问题")));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The download ends in an intent for the installer app, not for this one.
        Intent install = Host.nextIntentForAnotherApp(5000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        // The whole URI is compared, so both the file provider's authority and its files path are
        // checked, and not only the name.
        assertEquals("content://com.solnetra.gooddoctor.FileProvider/files/" + uri.getLastPathSegment(), uri.toString());
        File downloaded = new File(RuntimeEnvironment.getApplication().getFilesDir(), uri.getLastPathSegment());
        assertArrayEquals("the installer gets the server's APK", apk, Files.readAllBytes(downloaded.toPath()));

        // Offering v1.0, the version the app runs, must open no update screen and only toast that
        // the app is current.
        server.offerUpdate("v1.0", "当前版本", apk);
        Activity main = Host.next(Host.launch(StartActivity.class, null), 6000);
        assertTrue(main instanceof MainActivity);
        assertNull("the same version offers nothing", Host.next(main, 3000));
        assertEquals("已是最新版本", Host.lastToast());
    }

    @Test
    public void onWifiTheUpdateIsDownloadedFirstAndThenOfferedForInstalling() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network makes the library download before asking, so the dialog already
        // says the download is done.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        server.offerUpdate("v9.9.9", "修复了一些问题", new byte[] {'P', 'K'});
        assertTrue(Host.next(logIn(), 5000) instanceof UIActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("新版本v9.9.9已下载完成"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short wait works because the file is already on the phone.
        assertEquals(Intent.ACTION_VIEW, Host.nextIntentForAnotherApp(1000).getAction());
    }
}
