/*
 * Publishes orders through the server as a user account, then logs in as a nurse or a doctor to
 * check what the order hall offers. The tests also cover bids the user turned down and orders that
 * name one nurse, whose acceptance or refusal they read back from the server.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.DoctorOrderConfirmActivity;

import host.Host;

import org.junit.Test;

/** The rules the order jobs rest on: which orders a doctor or nurse is offered, losing a bid, orders that name a nurse. */
public class OrderHallRulesTest extends StaffTest {

    @Test
    public void theHallOffersPaidOpenOrdersOfTheStaffsOwnServicesOnly() {
        UserClient user = user("13800000001");
        publish(user, "打针", "孔先生", 1, 50, "", false);
        publishPaid(user, "打针", "曹女士", 1, 50);
        publishPaid(user, "检测解读", "严先生", 1, 30);

        // This account is expected to see the paid injection but neither the unpaid one nor the
        // interpretation.
        Activity main = logIn("13900000001", "123456");
        Activity hall = next(touch(main, R.id.home_order_new_more));
        waitForText(hall, "曹女士");
        assertFalse("an unpaid order is not offered", shows(hall, "孔先生"));
        assertFalse("a nurse is not offered a report interpretation", shows(hall, "严先生"));

        // The next account is offered the interpretation but not the injection, so each staff
        // account sees only its own service.
        main = logInAt(logOut(main), "13900000004", "123456");
        hall = next(touch(main, R.id.home_order_new_more));
        waitForText(hall, "严先生");
        assertFalse("a doctor is not offered an injection", shows(hall, "曹女士"));
    }

    @Test
    public void aBidTheUserDidNotChooseEndsAndCanBeDeleted() {
        UserClient user = user("13800000001");
        JSONObject paid = publishPaid(user, "打针", "冯女士", 1, 50);
        String number = paid.getString("order_index");

        Activity main = logIn("13900000001", "123456");
        Activity detail = openByText(next(touch(main, R.id.home_order_new_more)), "冯女士");
        click(detail, R.id.doctor_order_detail_check);
        click(detail, R.id.doctor_order_detail_accept);
        answer(DialogAction.POSITIVE);
        next(detail);
        // A second staff account bids through the server, so the user can accept someone other
        // than the nurse who bid in the app.
        user("13900000003").call("Service/bidOrder", "id", paid.getString("service_id"));
        acceptBid(user, paid.getString("service_id"), "王护士");

        Activity mine = next(touch(main, R.id.home_order_my_more));
        waitFor("the lost bid", () -> shows(mine, number) && "抢单失败".equals(
                ((TextView) inRow(mine, number, R.id.doctor_order_status)).getText().toString()));
        tap(inRow(mine, number, R.id.doctor_order_detail));
        Activity lost = next(mine);
        waitForText(lost, "用户已取消订单");
        assertTrue(shows(lost, "取消原因：用户已选择其他服务人员"));
        // On the lost order's detail the accept button deletes the order, which the toast
        // confirms.
        click(lost, R.id.doctor_order_detail_accept);
        waitForToast("订单删除成功");
        Activity again = next(touch(main, R.id.home_order_my_more));
        Host.idle(1500);
        assertFalse(shows(again, number));
    }

    @Test
    public void aNurseNamedInOrdersTakesOneAndDeclinesAnother() {
        UserClient user = user("13800000001");
        String nurse = staffId(user, "张护士");
        // Passing the nurse's id with true publishes an order addressed to that nurse, which the
        // hall marks as such.
        String taken = publish(user, "换药", "秦女士", 1, 60, nurse, true).getString("service_id");
        String declined = publish(user, "换药", "尤先生", 1, 60, nurse, true).getString("service_id");

        Activity main = logIn("13900000001", "123456");
        Activity hall = next(touch(main, R.id.home_order_new_more));
        waitForText(hall, "专属订单");
        Activity detail = openByText(hall, "秦女士");
        // Accepting before ticking the read check is refused with a toast, and the second try
        // ticks it first.
        click(detail, R.id.doctor_order_detail_accept);
        assertEquals("请先同确认已阅读点点医《护士上门服务流程》", Host.lastToast());
        click(detail, R.id.doctor_order_detail_check);
        click(detail, R.id.doctor_order_detail_accept);
        assertTrue(next(detail) instanceof DoctorOrderConfirmActivity);

        detail = openByText(next(touch(main, R.id.home_order_new_more)), "尤先生");
        waitForText(detail, "取消订单");
        // Declining needs a confirmation, a chosen reason and a second confirmation, after which
        // the detail closes.
        click(detail, R.id.doctor_order_detail_cancel);
        answer(DialogAction.POSITIVE);
        choose("临时加班");
        answer(DialogAction.POSITIVE);
        waitFor("the detail to close", detail::isFinishing);

        // The server records acceptance as is_dnagree 1, and refusal as 2 with the chosen reason
        // in dn_msg.
        assertEquals(1, user.object("Service/getRequireDetailNew", "id", taken).getIntValue("is_dnagree"));
        JSONObject refused = user.object("Service/getRequireDetailNew", "id", declined);
        assertEquals(2, refused.getIntValue("is_dnagree"));
        assertEquals("临时加班", refused.getString("dn_msg"));
    }
}
