/*
 * Drives the user app to book a nurse from the home page's praise ranking and checks the unpaid
 * order that the test server then holds. bookNurse walks from the main screen through the nurse
 * list, her details and the publish form to the pay screen, waiting for each activity with
 * Host.next and asserting its class. describe is also used by other tests to fill a description
 * screen. The test compares the newest stored order with the values entered and with the order
 * carried in the pay screen's intent.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.HuliReleaseDescribeActivity;
import com.solnetra.gooddoctor.activity.NurseDetailActivity;
import com.solnetra.gooddoctor.activity.NurseReleaseActivity;
import com.solnetra.gooddoctor.activity.PayActivity;
import com.solnetra.gooddoctor.model.Order;

import host.Host;

import java.util.List;

import org.junit.Test;

public class ChosenNurseTest extends AppTest {

    /** On a publish screen: writes the description as text in HuliReleaseDescribeActivity. */
    static void describe(Activity release, int describeRow, String text) {
        // The row opens a separate description activity, and the typed text reaches the publish
        // screen only as that activity's result, handed back after its button is clicked.
        touch(release, describeRow);
        Activity describe = Host.next(release, 3000);
        assertTrue(describe instanceof HuliReleaseDescribeActivity);
        type(describe, R.id.huli_release_describe_edit, text);
        click(describe, R.id.activity_btn);
        returnResult(describe);
    }

    /**
     * From the main screen: books the praise ranking's nurse for her service at this grid place; returns the pay screen.
     * The nurse must have set no visit dates (with dates to come, her details open her calendar first).
     */
    static Activity bookNurse(Activity main, String nurse, int service, String person, String description) {
        click(main, R.id.home_rank_good_detail);
        Activity nurses = Host.next(main, 3000);
        // The pause lets the list fill its rows before tapItem searches them by text; tapping too
        // early finds no matching row and fails the assertion.
        Host.idle(1500);
        assertTrue(Host.tapItem((AdapterView<?>) nurses.findViewById(R.id.nurse_list), nurse));
        Activity detail = Host.next(nurses, 3000);
        assertTrue(detail instanceof NurseDetailActivity);
        Host.idle(1500);
        // getChildAt takes a position among the grid's laid-out cells, so a service index of 2
        // picks the third cell's check view.
        assertTrue("the service is shown", Host.touch(((GridView) detail.findViewById(R.id.nurse_detail_service)).getChildAt(service).findViewById(R.id.nurse_service_check)));
        click(detail, R.id.nurse_detail_select);
        Activity release = Host.next(detail, 3000);
        assertTrue(release instanceof NurseReleaseActivity);

        // Each picker is opened by touching its row and closed by ReleaseSteps.confirmWheel before
        // the next row is touched.
        ReleaseSteps.choosePerson(release, R.id.nurse_release_people_ll, person);
        touch(release, R.id.nurse_release_times_ll);
        ReleaseSteps.confirmWheel();
        touch(release, R.id.nurse_release_date_ll);
        ReleaseSteps.confirmWheel();
        describe(release, R.id.nurse_release_describe_ll, description);
        click(release, R.id.nurse_release_xieyi);
        click(release, R.id.nurse_release_btn);
        // Publishing waits on the server, so the wait is longer; on failure the message carries
        // the last toast, which tells why no pay screen came.
        Activity pay = Host.next(release, 5000);
        assertTrue("published: " + Host.lastToast(), pay instanceof PayActivity);
        Host.idle(1500);
        return pay;
    }

    @Test
    public void nurseChosenOnTheHomePageIsNamedInTheUnpaidOrder() {
        Activity main = logIn(PeopleServedTest.PHONE, "123456");
        Activity pay = bookNurse(main, "陈护士", 2, "赵奶奶", "每天上午打一针胰岛素");

        List<JSONObject> orders = server.ordersOf(PeopleServedTest.PHONE);
        // The order just published is taken as the last one the server lists for this phone.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("打针", order.getString("service_type"));
        assertEquals(server.userId("13900000101"), order.getString("dn_user_id"));
        // -1 is the status this order has after publishing and before any payment.
        assertEquals(-1, order.getIntValue("status"));
        assertEquals("赵奶奶", order.getString("user_name"));
        assertEquals("每天上午打一针胰岛素", order.getString("introduce"));
        // No price is typed in this flow; the stored "50" appears on the pay screen with two
        // decimals as "50.00".
        assertEquals("50", order.getString("offer_price"));
        // The Order serialized into the pay screen's intent must be the same order, so its
        // order_no equals the server's order_index.
        assertEquals(order.getString("order_index"), ((Order) pay.getIntent().getSerializableExtra("order")).getOrder_no());
        assertTrue(Host.texts(pay).toString(), Host.texts(pay).contains("50.00"));
    }
}
