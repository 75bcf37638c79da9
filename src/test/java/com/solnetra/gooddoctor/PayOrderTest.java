/*
 * Pays one nursing order by Alipay, cancels it so its price returns to the balance, and then pays
 * a second order from that balance while a third is refused. Helpers fetch an order from the fake
 * server by the id the pay screen carries and cancel from the dispatch screen.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.solnetra.gooddoctor.activity.MyAccountActivity;
import com.solnetra.gooddoctor.activity.OrderDispatchActivity;
import com.solnetra.gooddoctor.model.Order;

import host.Host;

import org.junit.After;
import org.junit.Test;

public class PayOrderTest extends AppTest {

    static final String PHONE = PeopleServedTest.PHONE;

    /**
     * Runs after every test so that later tests start with payment refused again.
     */
    @After
    public void paymentAppsRefuseAgain() {
        PayTask.setPayForTests(false);
    }

    static JSONObject order(Activity pay) {
        String id = ((Order) pay.getIntent().getSerializableExtra("order")).getId();
        // The order is looked up by the id in the pay screen's intent, and get() throws if the
        // server has no such order.
        return server.ordersOf(PHONE).stream().filter(o -> o.getString("id").equals(id)).findFirst().get();
    }

    /** On the dispatch screen: cancels the order with the first reason offered. */
    static void cancelFromDispatch(Activity dispatch) {
        click(dispatch, R.id.activity_btn);
        // Cancelling takes two confirming dialogs, the second one taking the first reason offered.
        assertTrue(Host.tap(Host.dialog().getWindow().getDecorView(), "确定"));
        assertTrue(Host.tap(Host.dialog().getWindow().getDecorView(), "确定"));
        waitForToast("取消订单成功");
    }

    @Test
    public void alipayPaysOneOrderAndItsRefundPaysAnotherFromTheBalanceButNotAThird() {
        Activity main = logIn(PHONE, "123456");
        Activity payA = ReleaseSteps.publishNursing(main, "输液", "郑大爷", "100");

        PayTask.setPayForTests(true);
        click(payA, R.id.pay_ali);
        waitForToast("支付成功");
        Activity dispatch = Host.next(payA, 3000);
        assertTrue(dispatch instanceof OrderDispatchActivity);
        // Status 0 is expected once the payment notice has marked the order paid.
        assertEquals("Alipay's notice marked it paid", 0, order(payA).getIntValue("status"));

        cancelFromDispatch(dispatch);
        assertEquals(3, order(payA).getIntValue("status"));

        Activity payB = ReleaseSteps.publishNursing(main, "输液", "郑大爷", "100");
        Activity payC = ReleaseSteps.publishNursing(main, "输液", "郑大爷", "100");
        // Cancelling refunded the 118, so the balance option appears with 118.0.
        assertTrue(Host.texts(payB).toString(), Host.texts(payB).contains("当前余额：118.0元"));
        assertEquals(View.VISIBLE, payB.findViewById(R.id.pay_app).getVisibility());
        click(payB, R.id.pay_app);
        assertTrue(Host.next(payB, 3000) instanceof OrderDispatchActivity);
        assertEquals(0, order(payB).getIntValue("status"));

        // Paying B took the whole 118, leaving 0, so C's 118 can't be paid from the balance.
        click(payC, R.id.pay_app);
        waitForToast("040001    账户余额不足");
        assertEquals("more than the balance stays unpaid", -1, order(payC).getIntValue("status"));

        click(main, R.id.my_account);
        Activity account = Host.next(main, 3000);
        assertTrue(account instanceof MyAccountActivity);
        Host.idle(1500);
        // The account history shows the refund coming in and the payment going out, both for 118.
        assertTrue(Host.texts(account).toString(), Host.texts(account).contains("+118元"));
        assertTrue(Host.texts(account).contains("-118元"));
        assertEquals("the balance dropped by the price", "0.0", ((android.widget.TextView) account.findViewById(R.id.my_account_num)).getText().toString());
    }
}
