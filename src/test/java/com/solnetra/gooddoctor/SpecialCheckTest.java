/*
 * Books the 三高检测套餐 package from the home grid through its content and release screens. It then
 * reads the new order back from the test backend to check that it is held unpaid, with the chosen
 * person and description, at the package price of 1218. Paying it from the balance then opens the
 * dispatch screen. The top-up comes first so that the balance covers exactly that price.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.OrderDispatchActivity;
import com.solnetra.gooddoctor.activity.PayActivity;
import com.solnetra.gooddoctor.activity.TejianContentActivity;
import com.solnetra.gooddoctor.activity.TejianReleaseActivity;
import com.solnetra.gooddoctor.model.Order;

import host.Host;

import java.util.List;

import org.junit.Test;

public class SpecialCheckTest extends AppTest {

    @Test
    public void specialCheckPackageIsBookedUnpaidAtItsPrice() {
        server.topUp(PeopleServedTest.PHONE, 1218);
        Activity main = logIn(PeopleServedTest.PHONE, "123456");
        assertTrue(Host.tapItem((AdapterView<?>) main.findViewById(R.id.home_tejian_grid), "三高检测套餐"));
        Activity content = Host.next(main, 3000);
        assertTrue(content instanceof TejianContentActivity);
        click(content, R.id.tejian_content_btn);
        Activity release = Host.next(content, 3000);
        assertTrue(release instanceof TejianReleaseActivity);

        ReleaseSteps.choosePerson(release, R.id.tejian_release_user_ll, "周先生");
        touch(release, R.id.tejian_release_date_ll);
        ReleaseSteps.confirmWheel();
        ChosenNurseTest.describe(release, R.id.tejian_release_describe_ll, "空腹抽血");
        touch(release, R.id.tejian_release_describe_ll);   // opened again and given up: the description written stays
        Activity again = Host.next(release, 3000);
        // Backing out of the reopened description screen asks whether to discard. Answering 放弃 and
        // returning its result must keep the text written before, which the introduce check below
        // confirms.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.tap(Host.dialog().getWindow().getDecorView(), "放弃"));
        returnResult(again);
        click(release, R.id.tejian_release_xieyi);
        click(release, R.id.tejian_release_btn);
        Activity pay = Host.next(release, 5000);
        assertTrue("published: " + Host.lastToast(), pay instanceof PayActivity);
        Host.idle(1500);

        List<JSONObject> orders = server.ordersOf(PeopleServedTest.PHONE);
        // The newest order is the last one the backend holds for the phone.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("三高检测套餐", order.getString("service_type"));
        assertEquals(-1, order.getIntValue("status"));
        assertEquals("周先生", order.getString("user_name"));
        assertEquals("空腹抽血", order.getString("introduce"));
        // The backend holds the price as 1218 with no decimals, while the pay screen shows it with
        // two, as 1218.00.
        assertEquals("1218", order.getString("offer_price"));
        // The order handed to the pay screen in its intent must be the same one the backend holds.
        assertEquals(order.getString("order_index"), ((Order) pay.getIntent().getSerializableExtra("order")).getOrder_no());
        assertTrue(Host.texts(pay).toString(), Host.texts(pay).contains("1218.00"));

        click(pay, R.id.pay_app);   // paid from the balance: a package's price isn't raised while it is dispatched
        Activity dispatch = Host.next(pay, 3000);
        assertTrue(dispatch instanceof OrderDispatchActivity);
        assertFalse(dispatch.findViewById(R.id.order_dispatch_plus).isShown());
    }
}
