/*
 * Checks the home-care publish screen. Its submit button refuses each missing field in turn with a
 * toast, and then nothing reaches the server. A second publish from the same screen leaves the
 * earlier unpaid order on the server, marked deleted. nursingScreen signs in with the
 * people-served test's phone and opens the release screen for a service tile; both tests then fill
 * it through ReleaseSteps.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.HuliReleaseActivity;
import com.solnetra.gooddoctor.activity.PayActivity;
import com.solnetra.gooddoctor.activity.UserInfoActivity;

import host.Host;

import java.util.List;

import org.junit.Test;

public class PublishChecksTest extends AppTest {

    private static Activity nursingScreen(String service) {
        Activity main = logIn(PeopleServedTest.PHONE, "123456");
        // The tile is found by its text, so service must match a tile shown in the home grid.
        assertTrue(Host.tapItem((AdapterView<?>) main.findViewById(R.id.home_huli_grid), service));
        Activity release = Host.next(main, 3000);
        assertTrue(release instanceof HuliReleaseActivity);
        return release;
    }

    @Test
    public void missingPersonTimesDateOrTooLowAPriceIsRefusedAndNothingIsSent() {
        Activity release = nursingScreen("换药");
        // Counting the phone's orders first lets the end of the test prove that nothing was added,
        // whatever earlier tests left.
        int before = server.ordersOf(PeopleServedTest.PHONE).size();

        // Each press with the next field still empty must show that field's toast, in order:
        // person, times, date, then a price under 60.
        click(release, R.id.huli_release_btn);
        assertEquals("请填写用户信息", Host.lastToast());
        Activity users = Host.next(release, 3000);
        assertTrue("the check opens the people served", users instanceof UserInfoActivity);
        // The person check also opened the people-served screen; finishing it brings the release
        // screen back to the front.
        users.finish();

        ReleaseSteps.choosePerson(release, R.id.huli_release_people_ll, "吴阿姨");
        click(release, R.id.huli_release_btn);
        assertEquals("请选择服务次数", Host.lastToast());
        // The times row is never touched here, so this confirms the wheel that the refused press
        // opened, with its first rows; the date wheel below works the same way.
        ReleaseSteps.confirmWheel();
        click(release, R.id.huli_release_btn);
        assertEquals("请设置服务时间", Host.lastToast());
        ReleaseSteps.confirmWheel();
        type(release, R.id.huli_release_price, "50");
        click(release, R.id.huli_release_btn);
        // 50 is refused while the other test's 60 passes, so 60 is the lowest accepted price.
        assertEquals("价格不能小于60元", Host.lastToast());

        // The short wait gives any request that was sent time to reach the server before counting.
        Host.idle(500);
        assertEquals("nothing was published", before, server.ordersOf(PeopleServedTest.PHONE).size());
    }

    @Test
    public void publishingAgainFromTheSameScreenReplacesTheUnpaidOrder() {
        Activity release = nursingScreen("换药");
        ReleaseSteps.choosePerson(release, R.id.huli_release_people_ll, "吴阿姨");
        touch(release, R.id.huli_release_times_ll);
        ReleaseSteps.confirmWheel();
        touch(release, R.id.huli_release_date_ll);
        ReleaseSteps.confirmWheel();
        type(release, R.id.huli_release_price, "60");
        click(release, R.id.huli_release_xieyi);
        click(release, R.id.huli_release_btn);
        Activity pay = Host.next(release, 5000);
        assertTrue(pay instanceof PayActivity);
        // Leaving the pay screen unpaid returns to the same release screen with its fields still
        // filled.
        pay.finish();

        // Only the price changes, so the two orders differ in offer_price alone, 60 and 70.
        type(release, R.id.huli_release_price, "70");
        click(release, R.id.huli_release_btn);
        assertTrue(Host.next(release, 5000) instanceof PayActivity);
        List<JSONObject> orders = server.ordersOf(PeopleServedTest.PHONE);
        // The phone's two newest orders are this test's; with 5 orders they are at indexes 3 and
        // 4.
        JSONObject first = orders.get(orders.size() - 2), second = orders.get(orders.size() - 1);
        assertEquals("60", first.getString("offer_price"));
        assertTrue("the first unpaid order is replaced", first.getBooleanValue("_deleted"));
        assertEquals("70", second.getString("offer_price"));
        // The replaced order stays in the list, flagged _deleted, while the new one has status -1.
        assertEquals(-1, second.getIntValue("status"));
    }
}
