/*
 * Signs in as a user of its own, replaces the avatar through the picker and crop screens, and
 * renames the user. It then starts the app afresh to check that both changes come back from the
 * server. The stored user id ties the app to the avatar URL the server is expected to hold. The
 * served image is downloaded to check that it is square.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.StartActivity;
import com.soundcloud.android.crop.CropImageActivity;

import host.Host;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {

    @Test
    public void newAvatarAndNicknameShowAfterReopening() throws Exception {
        server.addUser("13700000402", "123456", "头像用户");
        MainActivity main = myPage(logIn("13700000402", "123456"));
        // Read from the app's preferences under user_user_id, with "" when nothing is stored; an
        // empty id would make the expected URL end in /getheaderimg/.jpg.
        String userId = appContextUserId(main);

        choose(main, R.id.my_img, 0);   // 更换头像
        Activity picker = Host.next(main, 5000);
        pickImage(picker, photo(main));
        returnResult(picker);
        Activity crop = Host.next(main, 5000);
        assertTrue(crop instanceof CropImageActivity);
        // Done is pressed only after the dialog the crop screen shows has closed.
        waitFor("the picture to crop is shown", () -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitFor("cropped", crop::isFinishing, 5000);
        returnResult(crop);
        // The success toast marks the end of the upload; up to eight seconds are allowed before
        // renaming.
        waitFor("avatar changed", () -> "头像修改成功".equals(Host.lastToast()), 8000);

        rename(main, "新昵称");
        assertTrue(Host.texts(main).contains("新昵称"));

        // A fresh StartActivity must lead to MainActivity, so the stored login is reused; myPage
        // then switches to the user's page.
        MainActivity again = myPage((MainActivity) Host.next(Host.launch(StartActivity.class, null), 6000));
        assertTrue("the name comes back from the server's user_info", Host.texts(again).contains("新昵称"));
        SimpleDraweeView avatar = again.findViewById(R.id.my_img);
        String avatarUrl = server.baseUrl() + "/service/getheaderimg/" + userId + ".jpg";
        // The drawee's caller context is compared, so this checks which URL the page asked to
        // load, not what was drawn.
        assertEquals("the page shows the avatar the server holds", avatarUrl,
                String.valueOf(((AbstractDraweeController) avatar.getController()).getCallerContext()));
        try (InputStream in = new URL(avatarUrl).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            // Equal width and height is how the served image is recognised as the cropped upload.
            assertEquals("the server serves the cropped (square) upload as the avatar", served.getWidth(), served.getHeight());
        }
    }

    private static String appContextUserId(Activity a) {
        return (String) com.solnetra.gooddoctor.util.PreferenceUtils.get(a, "user_user_id", "");
    }
}
