/* Stand-in for the Umeng social SDK v6 (not on Maven Central): only what this app calls. There is no share board and no
   platform app here: open() and share() hand what the app gives (text, title, link, image) to the system's own share, a chooser
   of ACTION_SEND, and answer the listener from that: onStart, then onResult when the chooser starts, onError when nothing can
   take the share. open() answers for SHARE_MEDIA.MORE (the system's share), share() for the platform set. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The system's chooser lists the apps that take the share, so the board's platforms go unused. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        send(SHARE_MEDIA.MORE);
    }

    public void share() {
        send(platform);
    }

    private void send(SHARE_MEDIA media) {
        if (callback != null) callback.onStart(media);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        String link = web != null ? web.toUrl() : null;
        send.putExtra(Intent.EXTRA_TEXT, link == null ? text : text == null ? link : text + "\n" + link);
        String title = web != null ? web.getTitle() : null;
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TITLE, title);
        }
        Uri image = web != null && web.getThumbImage() != null ? web.getThumbImage().toUri() : null;
        if (image != null) {   // the chooser's preview of the shared text, as Android's sharing guide sets it
            send.setClipData(ClipData.newRawUri(title, image));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(media, e);
            return;
        }
        if (callback != null) callback.onResult(media);
    }
}
