/* Stand-in for the allenliu versionchecklib v2 library's update dialog (not on Maven Central): shows the mission's title and
 * content. Confirming downloads the APK and installs it; after a silent download it installs the APK already downloaded. */
package com.allenliu.versionchecklib.v2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;

public class UIActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DownloadBuilder mission = DownloadBuilder.current;
        if (mission == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(mission.getUiData().getTitle())
                .setMessage(mission.getUiData().getContent())
                .setCancelable(false)
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final android.content.Context app = getApplicationContext();
                        if (mission.isSilentDownload()) {
                            mission.install(app);
                        } else {
                            mission.download(app, new Runnable() {
                                @Override
                                public void run() {
                                    mission.install(app);
                                }
                            });
                        }
                        finish();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
