/*
 * Follows an expert registration through its life from the user's side. It publishes and pays with
 * WeChat in test mode, raises the price by one step and pays the extra with Alipay, lets two staff
 * accounts bid over the API, then reopens the app to choose the bidder kept in doctor. The user
 * confirms the service and rates it, and after each stage the server's order is checked: status 0
 * paid, 2 accepted, 4 done, and evalued 1. tapOnRow finds a list row by order number.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.solnetra.gooddoctor.activity.AcceptActivity;
import com.solnetra.gooddoctor.activity.AcceptCompleteActivity;
import com.solnetra.gooddoctor.activity.OrderConfirmActivity;
import com.solnetra.gooddoctor.activity.OrderDispatchActivity;
import com.solnetra.gooddoctor.activity.OrderEvalueActivity;
import com.solnetra.gooddoctor.activity.OrderEvalueDetailActivity;
import com.solnetra.gooddoctor.activity.OrderMyActivity;
import com.solnetra.gooddoctor.activity.PayAddActivity;
import com.solnetra.gooddoctor.activity.PayZhuanjiaActivity;
import com.solnetra.gooddoctor.activity.ZhuanjiaReleaseActivity;
import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import host.Host;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FollowOrderTest extends AppTest {

    @After
    public void paymentAppsRefuseAgain() {
        // Both pay switches are set through static methods, so they are turned off after every
        // test.
        PayTask.setPayForTests(false);
        WXAPIFactory.setPayForTests(false);
    }

    /** On OrderMyActivity: taps a button of the row showing this order number on the first tab. */
    static void tapOnRow(Activity orders, String number, int button) {
        // Only laid-out children are searched, so a row scrolled out of view is not found and the
        // error lists the screen's texts.
        Host.idle(1500);
        ListView list = orders.findViewById(R.id.order_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (number.equals(((android.widget.TextView) row.findViewById(R.id.order_num)).getText().toString())) {
                // performClick runs the button's click listener directly, without touch handling.
                row.findViewById(button).performClick();
                return;
            }
        }
        throw new AssertionError("no row for " + number + ": " + Host.texts(orders));
    }

    @Test
    public void raisedPricePaidBidAcceptedServiceConfirmedAndRated() {
        Activity main = logIn(PayOrderTest.PHONE, "123456");
        assertTrue(Host.tapItem((AdapterView<?>) main.findViewById(R.id.home_huli_grid), "专家挂号"));
        Activity release = Host.next(main, 3000);
        assertTrue(release instanceof ZhuanjiaReleaseActivity);
        ReleaseSteps.choosePerson(release, R.id.zhuanjia_release_people_ll, "冯先生");
        touch(release, R.id.zhuanjia_release_date_ll);
        ReleaseSteps.confirmWheel();
        type(release, R.id.zhuanjia_release_price, "260");
        click(release, R.id.zhuanjia_release_xieyi);
        click(release, R.id.zhuanjia_release_btn);
        Activity pay = Host.next(release, 5000);
        assertTrue(pay instanceof PayZhuanjiaActivity);
        Host.idle(1000);

        // Turned on just before the WeChat button, so this payment succeeds.
        WXAPIFactory.setPayForTests(true);
        click(pay, R.id.pay_zhuanjia_weixin);
        // WXPayEntryActivity opens first as the pay reply; the dispatch screen follows from the
        // pay screen.
        assertTrue(Host.next(pay, 3000) instanceof WXPayEntryActivity);
        Activity dispatch = Host.next(pay, 3000);
        assertTrue(dispatch instanceof OrderDispatchActivity);
        JSONObject order = PayOrderTest.order(pay);
        assertEquals("WeChat's notice marked it paid", 0, order.getIntValue("status"));

        // One touch on plus raises the offer by 10: 260 + 10 gives the "270" checked after the
        // Alipay payment.
        touch(dispatch, R.id.order_dispatch_plus);
        click(dispatch, R.id.order_dispatch_pay);
        assertTrue(Host.tap(Host.dialog().getWindow().getDecorView(), "确定"));
        Activity payMore = Host.next(dispatch, 3000);
        assertTrue(payMore instanceof PayAddActivity);
        assertTrue(Host.texts(payMore).toString(), Host.texts(payMore).contains("加价金额：10.0元"));
        PayTask.setPayForTests(true);
        click(payMore, R.id.pay_add_ali);
        waitForToast("支付成功");
        assertEquals("270", PayOrderTest.order(pay).getString("offer_price"));

        StaffClient doctor = StaffClient.logIn(server.baseUrl(), "13900000004", "123456");
        // Two staff accounts bid, the second one being the account held in doctor, which the user
        // later chooses.
        StaffClient.logIn(server.baseUrl(), "13900000005", "123456").call("Service/bidOrder", "id", order.getString("id"));
        doctor.call("Service/bidOrder", "id", order.getString("id"));
        // Leaving and coming back reopens the dispatch screen, which moves on to the bids screen
        // once a bid is seen.
        Host.visitAnotherApp(payMore);
        Activity again = Host.next(payMore, 3000);
        assertTrue(again instanceof OrderDispatchActivity);
        Activity accept = Host.next(again, 5000);
        assertTrue("the bid is seen", accept instanceof AcceptActivity);
        Host.idle(1500);
        ListView bidders = accept.findViewById(R.id.accept_list);
        bidders.setSelection(1);   // the second bidder's row is taller than the list's slot: it is touched at its name
        Host.idle(300);
        // After setSelection(1) the second bidder is the first laid-out child, hence index 0.
        android.widget.TextView name = bidders.getChildAt(0).findViewById(R.id.order_doctor_name);
        assertEquals("赵医生", name.getText().toString());
        assertTrue(Host.touch(name));
        click(accept, R.id.accept_select_btn);
        Activity accepted = Host.next(accept, 3000);
        assertTrue(accepted instanceof AcceptCompleteActivity);
        assertTrue(Host.texts(accepted).contains(order.getString("order_index")));
        // Choosing a bidder moves the order to status 2 and sets its server_user_id to that
        // bidder.
        assertEquals(2, PayOrderTest.order(pay).getIntValue("status"));
        assertEquals("the order goes to the bidder chosen", server.userId("13900000004"), PayOrderTest.order(pay).getString("server_user_id"));

        click(accepted, R.id.accept_complete_order_btn);
        Activity orders = Host.next(accepted, 3000);
        assertTrue(orders instanceof OrderMyActivity);
        tapOnRow(orders, order.getString("order_index"), R.id.order_service_detail);
        Activity confirm = Host.next(orders, 3000);
        assertTrue(confirm instanceof OrderConfirmActivity);
        Host.idle(1000);
        click(confirm, R.id.order_confirm_btn);
        assertTrue(Host.tap(Host.dialog().getWindow().getDecorView(), "确定"));
        Activity rate = Host.next(confirm, 3000);
        assertTrue(rate instanceof OrderEvalueActivity);
        // Confirming the service moves the order to status 4 before the rating is given.
        assertEquals("done", 4, PayOrderTest.order(pay).getIntValue("status"));

        Host.idle(1000);
        touchHeart(rate, R.id.order_evalue_rating_evalue, 4);
        assertTrue(Host.tap(rate.findViewById(R.id.order_evalue_tag_good), "准时到达"));
        click(rate, R.id.order_evalue_btn);
        Activity rated = Host.next(rate, 3000);
        assertTrue(rated instanceof OrderEvalueDetailActivity);
        // A second details screen built from the same intent is driven to stopped, standing for a
        // user who has left it.
        ActivityController<OrderEvalueDetailActivity> left =
                Robolectric.buildActivity(OrderEvalueDetailActivity.class, rated.getIntent()).create().start().resume().pause().stop();
        Host.idle(1500);   // the rating arrives while the user has left the screen
        // Restarting and resuming brings that screen back so it shows the rating that came while
        // it was stopped.
        left.restart().resume();
        assertTrue("it shows when the user comes back", Host.texts(left.get()).contains("准时到达"));
        left.pause().stop().destroy();
        Host.idle(1500);
        assertTrue(Host.texts(rated).toString(), Host.texts(rated).containsAll(java.util.Arrays.asList("准时到达", "服务挺好的，比较满意")));
        // Four hearts touched on the rating screen come back as a rating of 4.0.
        assertEquals(4f, ((RatingBar) rated.findViewById(R.id.order_evalue_detail_user_rating)).getRating(), 0f);
        // evalued 1 marks the order as rated on the server.
        assertEquals(1, PayOrderTest.order(pay).getIntValue("evalued"));
    }
}
