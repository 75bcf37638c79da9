/*
 * Checks that WeChat's pay result reaches only the screen that started the payment. A housekeeping
 * order is taken to its pay screen with WeChat chosen: a failed answer leaves that screen open,
 * and a successful one moves it on to the success screen. A nursing order paid after a failed
 * housekeeping attempt must go to its own dispatch screen and start nothing from the housekeeping
 * screen. The static pay flag is reset after each test.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.OrderDispatchActivity;
import com.solnetra.gooddoctor.ui.sujie.SujiePayActivity;
import com.solnetra.gooddoctor.ui.sujie.SujiePaySuccessActivity;
import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import host.Host;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


public class WeChatPayTest extends AppTest {

    /**
     * Set by payScreen so that the second test can back out past the description screen; it is
     * null before that.
     */
    private Activity describe;

    @After
    public void unpaid() {
        WXAPIFactory.setPayForTests(false);
    }

    /** From the main screen to the housekeeping pay screen with a new order, WeChat chosen. */
    private Activity payScreen(MainActivity main) {
        ((com.shizhefei.view.indicator.FixedIndicatorView) main.findViewById(R.id.indicator)).getChildAt(1).performClick();
        // Fixed pauses give the services and the details time to load from the backend before they
        // are touched.
        Host.idle(1500);
        GridView grid = main.findViewById(R.id.gv_service);
        assertTrue(Host.touch(grid.getChildAt(0)));
        describe = Host.next(main, 3000);
        Host.idle(1500);
        click(describe, R.id.btn);
        Host.idle(200);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn).performClick();
        Activity pay = Host.next(describe, 5000);
        assertTrue(pay instanceof SujiePayActivity);
        touch(pay, R.id.ll_weixin);
        Host.idle(100);
        return pay;
    }

    @Test
    public void weChatsResultReachesThePayScreenThatAsked() {
        Activity pay = payScreen(logIn());

        click(pay, R.id.btn);
        Activity callback = Host.next(pay, 5000);
        assertTrue(callback instanceof WXPayEntryActivity);
        // The WeChat callback screen finishes at once, handing the result back.
        assertTrue(callback.isFinishing());
        assertEquals("支付失败，请重试", Host.lastToast());
        assertFalse(pay.isFinishing());

        WXAPIFactory.setPayForTests(true);
        click(pay, R.id.btn);
        assertTrue(Host.next(pay, 5000) instanceof WXPayEntryActivity);
        assertEquals("支付成功", Host.lastToast());
        // Only the successful answer moves on: the success screen opens and the pay screen
        // finishes.
        assertTrue(Host.next(pay, 5000) instanceof SujiePaySuccessActivity);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aNursingOrderPaidByWeChatAfterAHousekeepingScreenAskedLeavesThatScreenAlone() {
        MainActivity main = logIn();
        Activity housekeeping = payScreen(main);
        click(housekeeping, R.id.btn);
        assertTrue(Host.next(housekeeping, 5000) instanceof WXPayEntryActivity);
        waitForToast("支付失败，请重试");
        // Both screens are backed out to reach the home tab, which is at index 0 of the indicator.
        housekeeping.onBackPressed();   // the person goes back to the home page
        describe.onBackPressed();
        Host.idle(300);
        Host.touch(((android.view.ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0));

        Activity nursing = ReleaseSteps.publishNursing(main, "导尿", "郑大爷", "100");
        WXAPIFactory.setPayForTests(true);
        click(nursing, R.id.pay_weixin);
        assertTrue(Host.next(nursing, 3000) instanceof WXPayEntryActivity);
        assertTrue(Host.next(nursing, 3000) instanceof OrderDispatchActivity);
        // Status 0 is what the backend holds for the nursing order once it is paid.
        assertEquals(0, PayOrderTest.order(nursing).getIntValue("status"));
        // No 支付成功 toast follows the nursing payment, because the last toast is still the failure
        // text.
        assertEquals("支付失败，请重试", Host.lastToast());
        assertNull("no housekeeping success screen", Host.next(housekeeping, 500));
    }
}
