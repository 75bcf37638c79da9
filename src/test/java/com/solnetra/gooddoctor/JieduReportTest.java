/*
 * Drives one interpretation order from both ends: a user account publishes and pays it, a doctor
 * bids and the user accepts, then the doctor fills in the report and submits it, and the user
 * opens the finished order. The steps must run in this order, because each side acts only on what
 * the other side's last step left on the server.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.HuliReleaseDescribeActivity;
import com.solnetra.gooddoctor.activity.JieduActivity;
import com.solnetra.gooddoctor.activity.JieduDetailActivity;
import com.solnetra.gooddoctor.activity.MainActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Job: a doctor writes the interpretation of a user's test report; the user reads it. */
public class JieduReportTest extends StaffTest {

    @Test
    public void doctorWritesAnInterpretationTheUserReads() throws Exception {
        UserClient user = user("13800000001");
        // The paid order's service_id is what the bid is accepted on and the server detail is
        // fetched by, while its order_index is the number shown in the user's order list.
        JSONObject paid = publishPaid(user, "检测解读", "吴先生", 1, 30);
        String order = paid.getString("service_id");

        Activity main = logIn("13900000005", "123456");
        Activity hall = next(touch(main, R.id.home_order_new_more));
        Activity detail = openByText(hall, "吴先生");
        click(detail, R.id.doctor_order_detail_check);
        click(detail, R.id.doctor_order_detail_accept);
        // Bidding takes two clicks, the read-the-rules check and then accept, and a confirm dialog
        // that must be answered positively before the next screen opens.
        assertTrue(dialogText().startsWith("该订单为检测解读"));
        answer(DialogAction.POSITIVE);
        next(detail);
        // Accepting the bid from the user side is what lets the order card on the doctor's home
        // page open the report form.
        acceptBid(user, order, "钱医生");

        // later, the order card on the home page opens the report form
        main = restart();
        waitForText(main, "吴先生");
        Activity report = open(main, R.id.home_order_my);
        assertTrue(report instanceof JieduActivity);
        // Submitting an empty report is expected both to show the asking toast and to open the
        // text form, which the next line then catches.
        click(report, R.id.jiedu_btn);
        assertEquals("请写下你对用户诊断结果的分析或录制语音", Host.lastToast());
        Activity text = next(report);
        assertTrue(text instanceof HuliReleaseDescribeActivity);
        type(text, R.id.huli_release_describe_edit, "血常规各项指标均在正常范围");
        recordVoice(text);
        click(text, R.id.activity_btn);
        // The two seconds let the recorded voice note upload before the form hands its result
        // back.
        Host.idle(2000);
        returnResult(text);
        text = next(touch(report, R.id.jiedu_suggest_ll));
        type(text, R.id.huli_release_describe_edit, "注意休息，三个月后复查");
        click(text, R.id.activity_btn);
        returnResult(text);
        GridView images = (GridView) report.findViewById(R.id.jiedu_analysis_img);
        // The add-picture cell is the grid's last child, so touching it opens the image picker
        // that pickImage answers.
        assertTrue("the add-picture cell is shown", Host.touch(images.getChildAt(images.getChildCount() - 1)));
        pickImage(report);
        click(report, R.id.jiedu_btn);
        waitForToast("提交成功");
        assertTrue(report.isFinishing());

        // the user reads it among her orders
        Activity login = logOut(main);
        MainActivity home = logInAt(login, "13800000001", "123456");
        Activity orders = next(touch(myPage(home), R.id.my_order));
        tap(inRow(orders, paid.getString("order_index"), R.id.order_detail));
        Activity read = next(orders);
        assertTrue(read instanceof JieduDetailActivity);
        waitForText(read, "血常规各项指标均在正常范围");
        assertTrue(shows(read, "注意休息，三个月后复查"));
        ListView voices = (ListView) read.findViewById(R.id.jiedu_detail_analysis_voice);
        // One row whose progress view is hidden means the voice note has been fetched, not merely
        // listed.
        waitFor("the voice note is fetched", () -> voices.getChildCount() == 1
                && !voices.getChildAt(0).findViewById(R.id.huli_release_describe_voice_progress).isShown(), 5000);
        tap(voices.getChildAt(0).findViewById(R.id.huli_release_describe_voice_ll));
        // The screen's player is read through reflection so its shadow state can be checked before
        // and after the screen closes.
        MediaPlayer playing = (MediaPlayer) ReflectionHelpers.getField(read, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(playing).getState());
        read.finish();
        Host.idle(300);
        assertEquals("leaving the screen ends its voice", ShadowMediaPlayer.State.END, Shadows.shadowOf(playing).getState());
        String img = user.object("Service/getRequireDetailNew", "id", order).getJSONObject("jcjd").getString("img");
        // A match on one or more word characters means a single image name with no separator was
        // stored.
        assertTrue("the report's image was uploaded", img.matches("\\w+"));
    }
}
