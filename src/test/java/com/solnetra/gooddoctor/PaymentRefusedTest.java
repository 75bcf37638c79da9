/*
 * With payment left refusing, an Alipay try and a WeChat try each show the payment app's failure
 * message, while the order stays unpaid and the pay screen stays open.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;

import host.Host;

import org.junit.Test;

public class PaymentRefusedTest extends AppTest {

    @Test
    public void unpaidAlipayAndWeChatAnswersLeaveTheOrderUnpaidWithTheAppsMessage() {
        Activity main = logIn(PayOrderTest.PHONE, "123456");
        Activity pay = ReleaseSteps.publishNursing(main, "导尿", "郑大爷", "100");

        click(pay, R.id.pay_ali);
        waitForToast("支付失败");
        // Leaving for another app and coming back must not mark the order paid.
        Host.visitAnotherApp(pay);
        assertEquals(-1, PayOrderTest.order(pay).getIntValue("status"));

        click(pay, R.id.pay_weixin);
        // The WeChat path reports its result through its own entry screen, which shows the failure
        // toast.
        assertTrue(Host.next(pay, 3000) instanceof WXPayEntryActivity);
        waitForToast("支付失败，请重试");
        assertEquals(-1, PayOrderTest.order(pay).getIntValue("status"));
        assertFalse("the pay screen stays for another try", pay.isFinishing());
    }
}
