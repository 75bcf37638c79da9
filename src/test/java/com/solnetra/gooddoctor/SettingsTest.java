/*
 * Drives a registered user through the settings screen: the masked phone and version, clearing the
 * cache, the agreement page the backend serves, a feedback with a picture that must reach the
 * server's store, and logging out. Each screen is reached by touching a view and taking the
 * activity it starts, and the test backend is read back to check what it stored. Logging out comes
 * last because it ends the session the earlier steps use.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solnetra.gooddoctor.activity.AgreementActivity;
import com.solnetra.gooddoctor.activity.FeedbackActivity;
import com.solnetra.gooddoctor.activity.LoginActivity;
import com.solnetra.gooddoctor.activity.SetActivity;
import com.solnetra.gooddoctor.activity.StartActivity;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    @Test
    public void settingsFeedbackAndLogOut() throws Exception {
        server.addUser("13700000401", "123456", "设置用户");
        Activity set = next(touch(myPage(logIn("13700000401", "123456")), R.id.my_set));
        assertTrue(set instanceof SetActivity);
        List<String> texts = Host.texts(set);
        // The phone keeps its first three and last four digits, so 13700000401 shows as
        // 137****0401.
        assertTrue(texts.toString(), texts.contains("137****0401") && texts.contains("1.0"));
        String cache = ((android.widget.TextView) set.findViewById(R.id.set_clean_size)).getText().toString();
        // The size reads like 12.5KB. It must show before the clear, so that the empty text
        // checked below proves the clear happened.
        assertTrue("cache size shown: " + cache, cache.matches("[0-9.]+(B|KB|MB)"));
        touch(set, R.id.set_clean);
        // Clearing shows a dialog while it works, and that dialog no longer showing marks the end
        // of the clear.
        waitFor("cache cleared", () -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals("", ((android.widget.TextView) set.findViewById(R.id.set_clean_size)).getText().toString());
        assertTrue("the service types the home page shares stay", ((SetActivity) set).baseHelper.getCache("5") != null);

        Activity agreement = next(touch(set, R.id.set_xieyi));
        assertTrue(agreement instanceof AgreementActivity);
        WebView web = agreement.findViewById(R.id.agreement_web);
        assertEquals(server.baseUrl() + "/service/Tools/getDealInfo?type=1", Shadows.shadowOf(web).getLastLoadedUrl());
        touch(agreement, R.id.activity_back);
        assertTrue("the title bar's back closes the screen", agreement.isFinishing());

        FeedbackActivity feedback = (FeedbackActivity) next(touch(set, R.id.set_feedback));
        click(feedback, R.id.feedback_btn);
        // An empty content is refused on the phone with this toast, before any upload or post.
        assertEquals("请填写反馈内容", Host.lastToast());
        Activity picker = open(feedback, R.id.feedback_img);
        pickImage(picker, photo(feedback));
        returnResult(picker);
        SimpleDraweeView image = feedback.findViewById(R.id.feedback_img);
        // The upload runs in the background, so the send must wait for both the picture set on the
        // view and the loading view gone.
        waitFor("picture uploaded", () -> image.hasController() && feedback.loadingView.getVisibility() == View.GONE, 8000);
        type(feedback, R.id.feedback_content, "预约流程很清楚");
        click(feedback, R.id.feedback_btn);
        waitFor("feedback sent", feedback::isFinishing, 5000);
        assertEquals("反馈成功", Host.lastToast());
        List<JSONObject> held = server.feedbackOf("13700000401");
        assertEquals(1, held.size());
        assertEquals("预约流程很清楚", held.get(0).getString("content"));
        // The file id held with the feedback must serve its full-size image, which proves the
        // picture reached the server's store and not only the phone.
        assertEquals(200, httpStatus(server.baseUrl() + "/service/getimg/" + held.get(0).getString("file_id") + "_full.jpg"));

        click(set, R.id.set_exit);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Host.next(set, 5000) instanceof LoginActivity);
        assertEquals("退出登录成功", Host.lastToast());
        // A fresh start going to the login screen shows the stored login was cleared, and not only
        // that the screen changed.
        assertTrue("the next start stays logged out", Host.next(Host.launch(StartActivity.class, null), 6000) instanceof LoginActivity);
    }
}
