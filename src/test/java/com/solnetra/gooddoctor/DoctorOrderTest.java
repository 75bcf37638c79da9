/*
 * Runs an order through the nurse's app while a UserClient plays the user over the API. The user
 * publishes and pays; the nurse finds the order in the hall, must tick the service-flow agreement
 * before accepting, confirms the address dialog and opens the user's impression page. The user
 * then accepts her bid and confirms the service finished, and the nurse's own list moves from
 * waiting for confirmation to rating. After she rates, the order's status is 4 and her balance,
 * read from the account screen before and after, has grown by the price.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.DoctorEvalueDetailActivity;
import com.solnetra.gooddoctor.activity.DoctorOrderAcceptActivity;
import com.solnetra.gooddoctor.activity.DoctorOrderConfirmActivity;
import com.solnetra.gooddoctor.activity.UserEvalueActivity;

import host.Host;

import org.junit.Test;

/** Job: a nurse takes a user's paid order, serves it, rates the user, and is paid. */
public class DoctorOrderTest extends StaffTest {

    /**
     * Opens the account screen and parses its number once text has arrived, so a balance shown
     * with anything but a number would throw NumberFormatException.
     */
    private static double balance(Activity main) {
        Activity account = open(main, R.id.my_account);
        TextView num = (TextView) account.findViewById(R.id.my_account_num);
        waitFor("the balance", () -> num.getText().length() > 0);
        return Double.parseDouble(num.getText().toString());
    }

    @Test
    public void nurseBidsIsAcceptedServesRatesTheUserAndIsPaid() {
        UserClient user = user("13800000001");
        JSONObject paid = publishPaid(user, "打针", "周女士", 2, 50);
        // service_id names the order in API calls, while order_index is the number shown in her
        // list rows and used to find them.
        String order = paid.getString("service_id"), number = paid.getString("order_index");

        Activity main = logIn("13900000002", "123456");
        // Read before any action so the credit at the end can be measured against it.
        double before = balance(main);
        waitForText(main, "周女士");
        Activity hall = next(touch(main, R.id.home_order_new_more));
        Activity detail = openByText(hall, "周女士");
        waitForText(detail, "订单派发中，等待服务人员接单");
        click(detail, R.id.doctor_order_detail_accept);
        // Accepting without the box ticked only shows this toast; the second accept after ticking
        // opens the address dialog.
        assertEquals("请先同确认已阅读点点医《护士上门服务流程》", Host.lastToast());
        click(detail, R.id.doctor_order_detail_check);
        click(detail, R.id.doctor_order_detail_accept);
        assertTrue(dialogText().contains("北京市东城区东单北大街1号"));
        answer(DialogAction.POSITIVE);
        Activity accepted = next(detail);
        assertTrue(accepted instanceof DoctorOrderAcceptActivity);
        // 100 is also the amount credited to her balance once the order is finished.
        assertTrue(shows(accepted, "服务价格：100元"));
        assertTrue("an open request's user can be called", accepted.findViewById(R.id.doctor_order_accept_call).isShown());
        Activity impression = next(touch(accepted, R.id.doctor_order_accept_evalue));
        assertTrue(impression instanceof UserEvalueActivity);
        waitForText(impression, "周女士");

        // The user's acceptance happens over the API, so her order list is opened again to load
        // the new state.
        acceptBid(user, order, "李护士");
        Activity mine = next(touch(main, R.id.home_order_my_more));
        waitForText(mine, "等待用户确认本次服务");
        tap(inRow(mine, number, R.id.doctor_order_service_detail));
        Activity serving = next(mine);
        assertTrue(serving instanceof DoctorOrderConfirmActivity);
        assertTrue(shows(serving, "等待用户确认"));

        user.call("Service/finishService", "id", order, "times_confirm", "2");
        mine = next(touch(main, R.id.home_order_my_more));
        waitForText(mine, "去评价");
        tap(inRow(mine, number, R.id.doctor_order_accept));
        Activity rate = next(mine);
        click(rate, R.id.doctor_evalue_btn);
        // Rating with zero hearts is refused with a toast, so four hearts are set before the tag
        // and the second submit.
        assertEquals("评分不能为0", Host.lastToast());
        touchHeart(rate, R.id.doctor_evalue_rating_evalue, 4);
        tapText(rate, "积极配合");
        Activity rated = open(rate, R.id.doctor_evalue_btn);
        assertTrue(rated instanceof DoctorEvalueDetailActivity);
        waitForText(rated, "积极配合");
        assertTrue("the words of the rating screen", shows(rated, "用户挺好的，比较满意"));

        mine = next(touch(main, R.id.home_order_my_more));
        waitForText(mine, "已评价");
        // The status text is read from the row of this order's number, not from any row showing
        // it.
        assertEquals("已评价", ((TextView) inRow(mine, number, R.id.doctor_order_status)).getText().toString());
        assertEquals(4, user.object("Service/getRequireDetailNew", "id", order).getIntValue("status"));
        // The 0.001 delta absorbs floating-point error from parsing the displayed balances.
        assertEquals("the finished order's price is credited", before + 100, balance(main), 0.001);
    }
}
