/*
 * Pays for an order that names a nurse, has that nurse decline it through the server, then follows
 * it through the user's order tabs and detail screen: undo, then delete. Helpers find a row by
 * order number on a state tab, read a row's text, and open the order list from the my page.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.NurseDispatchActivity;
import com.solnetra.gooddoctor.activity.OrderDetailActivity;
import com.solnetra.gooddoctor.activity.OrderMyActivity;

import host.Host;

import org.junit.After;
import org.junit.Test;

public class MyOrdersTest extends AppTest {

    /**
     * Runs after every test so that payment fails again by default, which the payment-refused test
     * expects.
     */
    @After
    public void paymentAppsRefuseAgain() {
        PayTask.setPayForTests(false);
    }

    /** The row showing this order number on the tab of this state ("0" all, "-1" unpaid, "2" in progress, "4" done), or null. */
    static View row(Activity orders, String state, String number) {
        // Waiting first gives the tab fragments time to load their lists before the search.
        Host.idle(1500);
        // Scans every fragment the activity's manager holds, so the right tab is found by its
        // "type" argument, not by its position.
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            // Fragments whose view isn't created yet are skipped, so a tab that was never shown
            // can't be searched.
            if (f.getView() == null || !state.equals(f.getArguments().getString("type"))) continue;
            ListView list = f.getView().findViewById(R.id.order_list);
            // Only rows the ListView has laid out are children, so a match further down a long
            // list returns null.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (number.equals(((TextView) row.findViewById(R.id.order_num)).getText().toString())) return row;
            }
        }
        // A null result is what the not-listed assertions test for.
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Activity myOrders(MainActivity main) {
        touch(myPage(main), R.id.my_order);
        Activity orders = Host.next(main, 3000);
        assertTrue(orders instanceof OrderMyActivity);
        return orders;
    }

    @Test
    public void refusedOrderIsListedUnderItsTabThenCancelledAndDeleted() {
        MainActivity main = logIn(PayOrderTest.PHONE, "123456");
        Activity pay = ChosenNurseTest.bookNurse(main, "林护士", 2, "陈奶奶", "上门打针");
        // Lets the Alipay step report success for this test, and the @After method turns this off
        // again.
        PayTask.setPayForTests(true);
        click(pay, R.id.pay_ali);
        waitForToast("支付成功");
        assertTrue("a named nurse is waited for", Host.next(pay, 3000) instanceof NurseDispatchActivity);
        JSONObject order = PayOrderTest.order(pay);
        String number = order.getString("order_index");
        // Status 8 is the value expected while a named nurse is still awaited.
        assertEquals(8, order.getIntValue("status"));

        // A staff account declines the order through the server with type 2 and a reason, and that
        // reason must reappear in the detail screen.
        StaffClient.logIn(server.baseUrl(), "13900000102", "123456")
                .call("Service/dnAgreeSer", "id", order.getString("id"), "type", "2", "info", "临时有事");

        Activity orders = myOrders(main);
        View row = row(orders, "2", number);
        assertEquals("服务人员已取消", text(row, R.id.order_status));
        assertEquals("撤销订单", text(row, R.id.order_btn));
        // The service date and time are joined by four spaces in the row.
        assertEquals("the date, then the time", order.getString("service_date") + "    " + order.getString("service_time"),
                text(row, R.id.order_date_service));
        assertFalse("a cancelled row offers no service detail", row.findViewById(R.id.order_service_detail).isShown());
        // A declined order is in progress, so it must not appear on the unpaid "-1" tab.
        assertEquals("not unpaid", null, row(orders, "-1", number));
        row.findViewById(R.id.order_detail).performClick();
        Activity detail = Host.next(orders, 3000);
        assertTrue(detail instanceof OrderDetailActivity);
        Host.idle(1500);
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("取消原因：临时有事"));
        assertTrue(Host.texts(detail).contains("购买服务：打针"));
        assertTrue(Host.texts(detail).contains("陈奶奶"));
        click(detail, R.id.order_detail_btn);
        waitForToast("撤销订单成功");
        // After the undo, the server's status for the order is expected to be 3.
        assertEquals(3, PayOrderTest.order(pay).getIntValue("status"));

        // The list is closed and reopened so that it reloads and shows the undone state.
        orders.finish();
        orders = myOrders(main);
        row = row(orders, "0", number);
        assertEquals("订单已撤销", text(row, R.id.order_status));
        row.findViewById(R.id.order_detail).performClick();
        detail = Host.next(orders, 3000);
        Host.idle(1500);
        assertEquals("删除订单", ((TextView) detail.findViewById(R.id.order_detail_btn)).getText().toString());
        click(detail, R.id.order_detail_btn);
        // Deleting works only from the undone order's detail, where the button text has changed to
        // delete.
        waitForToast("删除订单成功");

        orders.finish();
        assertEquals("deleted, it is no longer listed", null, row(myOrders(main), "0", number));
    }
}
