/*
 * Publishes a report-interpretation request from the home grid with a person, a price, two photos
 * and a description. It then checks that the phone's newest order on the server carries those
 * fields, is unpaid, and lists two uploaded image names that can be fetched back. The pay screen
 * it opens must hold the same order number and show the price.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.JieduPayActivity;
import com.solnetra.gooddoctor.activity.JieduReleaseActivity;
import com.solnetra.gooddoctor.base.ApiUrls;
import com.solnetra.gooddoctor.model.Order;

import host.Host;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;

public class ReportInterpretationTest extends AppTest {

    @Test
    public void reportImagesAreUploadedWithTheUnpaidInterpretationRequest() throws Exception {
        Activity main = logIn(PeopleServedTest.PHONE, "123456");
        assertTrue(Host.tapItem((AdapterView<?>) main.findViewById(R.id.home_huli_grid), "检测解读"));
        Activity release = Host.next(main, 3000);
        assertTrue(release instanceof JieduReleaseActivity);

        ReleaseSteps.choosePerson(release, R.id.jiedu_release_people_ll, "孙女士");
        type(release, R.id.jiedu_release_price, "45");
        // Each photo goes through the picker separately, so certify should end up with two names.
        ReleaseSteps.addPhoto(release, R.id.jiedu_release_img_grid);
        ReleaseSteps.addPhoto(release, R.id.jiedu_release_img_grid);
        ChosenNurseTest.describe(release, R.id.jiedu_release_describe_ll, "血糖偏高，请帮忙解读");
        click(release, R.id.jiedu_release_xieyi);
        click(release, R.id.jiedu_release_btn);
        Activity pay = Host.next(release, 5000);
        assertTrue("published: " + Host.lastToast(), pay instanceof JieduPayActivity);
        Host.idle(1500);

        List<JSONObject> orders = server.ordersOf(PeopleServedTest.PHONE);
        // The phone's last order is the one just published.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("检测解读", order.getString("service_type"));
        assertEquals(-1, order.getIntValue("status"));
        assertEquals("孙女士", order.getString("user_name"));
        assertEquals("血糖偏高，请帮忙解读", order.getString("introduce"));
        assertEquals("45", order.getString("offer_price"));
        // certify holds the uploaded names joined by commas; for example, "a,b" splits into two.
        String[] images = order.getString("certify").split(",");
        assertEquals(2, images.length);
        // The second name is turned into a URL by ApiUrls.buildSjtdReadUrl, and reading one byte
        // shows that it is served.
        try (InputStream in = new URL(ApiUrls.buildSjtdReadUrl(images[1])).openStream()) {
            assertTrue("the stand-in serves the uploaded report back", in.read() >= 0);
        }
        // The server's order_index must equal the order number the pay screen got in its intent's
        // order extra.
        assertEquals(order.getString("order_index"), ((Order) pay.getIntent().getSerializableExtra("order")).getOrder_no());
        assertTrue(Host.texts(pay).toString(), Host.texts(pay).contains("45.00"));
        assertFalse("a short balance shows the shortfall, not the full amount again", pay.findViewById(R.id.jiedu_pay_money2).isShown());
    }
}
