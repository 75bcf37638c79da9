/*
 * Publishes an infusion request through the form, with a person, wheel-picked times and date, a
 * price, a photo, a recorded voice description and a look at the agreement, then checks the unpaid
 * order the server stored and the pay screen opened for it.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.AgreementActivity;
import com.solnetra.gooddoctor.activity.HuliReleaseActivity;
import com.solnetra.gooddoctor.activity.HuliReleaseDescribeActivity;
import com.solnetra.gooddoctor.activity.PayActivity;
import com.solnetra.gooddoctor.model.Order;

import host.Host;

import java.util.List;

import org.junit.Test;

public class NursingRequestTest extends AppTest {

    @Test
    public void infusionRequestWithVoiceAndPhotoIsPublishedUnpaid() throws Exception {
        Activity main = logIn(PeopleServedTest.PHONE, "123456");
        assertTrue(Host.tapItem((AdapterView<?>) main.findViewById(R.id.home_huli_grid), "输液"));
        Activity release = Host.next(main, 3000);
        assertTrue(release instanceof HuliReleaseActivity);

        ReleaseSteps.choosePerson(release, R.id.huli_release_people_ll, "李大爷");
        touch(release, R.id.huli_release_times_ll);
        // Each wheel is opened and then confirmed with the value it already shows.
        ReleaseSteps.confirmWheel();
        touch(release, R.id.huli_release_date_ll);
        ReleaseSteps.confirmWheel();
        type(release, R.id.huli_release_price, "100");
        ReleaseSteps.addPhoto(release, R.id.huli_release_img_grid);

        touch(release, R.id.huli_release_describe_ll);
        Activity describe = Host.next(release, 3000);
        assertTrue(describe instanceof HuliReleaseDescribeActivity);
        recordVoice(describe);
        click(describe, R.id.activity_btn);
        Host.idle(2000);
        // The describe screen closes by itself only once the upload is done, so its finishing
        // proves the upload.
        assertTrue("the recording is uploaded and handed back", describe.isFinishing());
        returnResult(describe);

        click(release, R.id.huli_release_xieyi_text);
        Activity agreement = Host.next(release, 3000);
        assertTrue(agreement instanceof AgreementActivity);
        agreement.finish();

        click(release, R.id.huli_release_btn);
        // Publishing first asks for confirmation in a dialog.
        assertTrue(Host.tap(Host.dialog().getWindow().getDecorView(), "确定"));
        Activity pay = Host.next(release, 5000);
        assertTrue("published: " + Host.lastToast(), pay instanceof PayActivity);
        Host.idle(1500);

        List<JSONObject> orders = server.ordersOf(PeopleServedTest.PHONE);
        // The newest order is the last one the server lists for the account.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("输液", order.getString("service_type"));
        // The order was published but not paid, so the server keeps it at status -1.
        assertEquals(-1, order.getIntValue("status"));
        assertEquals("李大爷", order.getString("user_name"));
        assertTrue(order.getString("address").endsWith("建国路1号3单元501"));
        // A typed price of 100 is expected to be stored as 118, and the pay screen shows 118.00.
        assertEquals("118", order.getString("offer_price"));
        // One comma-separated entry means exactly the one photo that was added.
        assertEquals(1, order.getString("certify").split(",").length);
        // The voice field must hold one non-empty value with no comma: the single note handed
        // back.
        assertTrue("the voice note handed back is published: " + order, order.getString("introduce_voice").matches("[^,]+"));
        assertEquals("the pay screen pays this order", order.getString("order_index"),
                ((Order) pay.getIntent().getSerializableExtra("order")).getOrder_no());
        assertTrue(Host.texts(pay).toString(), Host.texts(pay).contains("118.00"));
    }
}
