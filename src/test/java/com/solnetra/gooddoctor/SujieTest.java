/*
 * Orders housekeeping services through the main screen's housekeeping tab and either pays them or
 * leaves them unpaid, then follows each order's status in the my housekeeping orders list. Static
 * flags switch the Alipay and WeChat answers to success per test, and the after-hook resets them
 * so each test starts with unpaid answers. Helpers find an order by the number the pay screen
 * shows after its dash. They then poll the list row that shows 预约服务- and that number until its
 * status text matches, since the list loads from the backend in the background.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.ui.sujie.SujieDescribeActivity;
import com.solnetra.gooddoctor.ui.sujie.SujieOrderActivity;
import com.solnetra.gooddoctor.ui.sujie.SujiePayActivity;
import com.solnetra.gooddoctor.ui.sujie.SujiePaySuccessActivity;
import com.solnetra.gooddoctor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import host.Host;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Housekeeping services: order and pay (SujieFragment -> SujieDescribeActivity -> SujiePayActivity), and my housekeeping orders. */
public class SujieTest extends AppTest {

    @After
    public void paymentsAnswerUnpaidAgain() {
        PayTask.setPayForTests(false);
        WXAPIFactory.setPayForTests(false);
    }

    /** The housekeeping tab, its services listed. */
    private static GridView services(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1).performClick();
        GridView grid = main.findViewById(R.id.gv_service);
        // Waits for the grid to lay out children, since the services arrive from the backend after
        // the tab opens.
        waitFor("services listed", () -> grid.getChildCount() > 0, 6000);
        return grid;
    }

    /** The housekeeping tab, the first service (日常保洁, 40 元/小时), its order form as it opens (3 小时), on to the pay screen. */
    private static SujiePayActivity order(MainActivity main) {
        assertTrue("the first service is shown", Host.touch(services(main).getChildAt(0)));
        Activity describe = Host.next(main, 3000);
        assertTrue(describe instanceof SujieDescribeActivity);
        // The form is opened only once the service details have loaded.
        waitFor("service described", () -> Host.texts(describe).contains("元/小时"), 6000);
        click(describe, R.id.btn);
        Host.idle(100);
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        assertFalse("日常保洁 is ordered by the hour alone: no times field", form.findViewById(R.id.et_times).isShown());
        android.util.TypedValue background = new android.util.TypedValue();
        form.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // Resolves the dialog theme's background colour. A luminance over 0.5 means a light
        // background, so dark text on it stays readable.
        assertTrue("the dialog is light under its dark text", android.graphics.Color.luminance(background.data) > 0.5f);
        // Submits the form as it opens, at its default of 3 hours.
        form.findViewById(R.id.btn).performClick();
        return (SujiePayActivity) Host.next(describe, 5000);
    }

    /** The order number the pay screen shows after the service name. */
    private static String orderNo(Activity pay) {
        String name = ((TextView) pay.findViewById(R.id.tv_name)).getText().toString();
        // The order number follows the first dash. With no dash, indexOf gives -1 and the whole
        // text comes back.
        return name.substring(name.indexOf('-') + 1);
    }

    /** Pays by Alipay (the default choice); the answer comes while the pay screen is in front. */
    private static void payByAlipay(Activity pay, String answer) {
        click(pay, R.id.btn);
        // The result is only seen as a toast, so the wait compares the last toast with the
        // expected answer.
        waitFor("Alipay answered", () -> answer.equals(Host.lastToast()), 6000);
    }

    private static SujieOrderActivity myOrders(MainActivity main) {
        touch(myPage(main), R.id.my_sujie);
        return (SujieOrderActivity) Host.next(main, 3000);
    }

    /** The row of the order list that shows this order number, or null. */
    private static View row(Activity orders, String no) {
        ListView list = orders.findViewById(R.id.lv_order);
        // Only the rows the list has laid out are searched, so an order scrolled out of view reads
        // as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (((TextView) r.findViewById(R.id.tv_no)).getText().toString().equals("预约服务-" + no)) return r;
        }
        return null;
    }

    private static String status(Activity orders, String no) {
        View r = row(orders, no);
        // Returns null when no row shows the number, which the deletion checks rely on.
        return r == null ? null : ((TextView) r.findViewById(R.id.tv_status)).getText().toString();
    }

    private static void waitForStatus(Activity orders, String no, String status) {
        waitFor(no + " shows " + status, () -> status.equals(status(orders, no)), 6000);
    }

    private static void clickRowButton(Activity orders, String no, String label) {
        TextView button = row(orders, no).findViewById(R.id.tv_btn);
        // Checking the label first makes a row in an unexpected state fail here, instead of taking
        // a different action.
        assertEquals(label, button.getText().toString());
        button.performClick();
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void orderAHousekeepingServiceAndPayIt() {
        MainActivity main = logIn();
        assertTrue("the third service (月嫂) is shown", Host.touch(services(main).getChildAt(2)));
        // The third service isn't open yet, so tapping it only toasts.
        assertEquals("该服务尚未开通，敬请期待", Host.lastToast());
        SujiePayActivity pay = order(main);
        String no = orderNo(pay);
        // 40 元 an hour for the default 3 hours gives 120.00.
        assertTrue(Host.texts(pay).contains("支付宝支付120.00元"));

        PayTask.setPayForTests(true);
        payByAlipay(pay, "支付成功");
        Activity success = Host.next(pay, 3000);
        assertTrue(success instanceof SujiePaySuccessActivity);
        assertTrue(Host.texts(success).contains("13800000001"));
        waitForStatus(myOrders(main), no, "已支付");
    }

    @Test
    public void payAgainAndGetARefundInMyHousekeepingOrders() {
        MainActivity main = logIn();
        String no = orderNo(order(main));
        SujieOrderActivity orders = myOrders(main);
        // An order left at the pay screen is listed as 未支付 and can be paid again from its row.
        waitForStatus(orders, no, "未支付");

        row(orders, no).findViewById(R.id.ll_all).performClick();
        SujiePayActivity pay = (SujiePayActivity) Host.next(orders, 3000);
        PayTask.setPayForTests(true);
        payByAlipay(pay, "支付成功");
        assertTrue(Host.next(pay, 3000) instanceof SujiePaySuccessActivity);
        waitForStatus(orders, no, "已支付");

        clickRowButton(orders, no, "申请退款");
        confirm();
        // After the refund, the row's button turns to 删除订单.
        waitForStatus(orders, no, "已退款");
        clickRowButton(orders, no, "删除订单");
        waitFor("deleted order gone", () -> row(orders, no) == null, 6000);
    }

    @Test
    public void unpaidAnswersAndTheCountdownLeaveTheOrderUnpaidToBeCancelled() {
        MainActivity main = logIn();
        SujiePayActivity pay = order(main);
        String no = orderNo(pay);
        // With the flags off, both providers answer unpaid: Alipay first, then WeChat chosen on
        // the same screen.
        payByAlipay(pay, "支付失败");
        touch(pay, R.id.ll_weixin);
        Host.idle(100);
        click(pay, R.id.btn);
        assertTrue(Host.next(pay, 3000) instanceof WXPayEntryActivity);
        waitFor("WeChat answered", () -> "支付失败，请重试".equals(Host.lastToast()), 6000);

        // Five minutes of main-looper time let the pay screen's countdown run out.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue("the countdown's end returns to the main screen", Host.next(pay, 1000) instanceof MainActivity);

        SujieOrderActivity orders = myOrders(main);
        waitForStatus(orders, no, "未支付");
        clickRowButton(orders, no, "取消订单");
        confirm();
        waitForStatus(orders, no, "已取消");
        clickRowButton(orders, no, "删除订单");
        waitFor("deleted order gone", () -> row(orders, no) == null, 6000);
        assertNull(status(orders, no));
    }
}
