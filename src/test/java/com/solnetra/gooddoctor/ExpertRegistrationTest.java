package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.PayZhuanjiaActivity;
import com.solnetra.gooddoctor.activity.ZhuanjiaReleaseActivity;
import com.solnetra.gooddoctor.model.Order;

import host.Host;

import java.util.List;

import org.junit.Test;

public class ExpertRegistrationTest extends AppTest {

    @Test
    public void expertRegistrationIsPublishedUnpaidAndShownForPaying() {
        Activity main = logIn(PeopleServedTest.PHONE, "123456");
        assertTrue(Host.tapItem((AdapterView<?>) main.findViewById(R.id.home_huli_grid), "专家挂号"));
        Activity release = Host.next(main, 3000);
        assertTrue(release instanceof ZhuanjiaReleaseActivity);

        ReleaseSteps.choosePerson(release, R.id.zhuanjia_release_people_ll, "钱先生");
        touch(release, R.id.zhuanjia_release_date_ll);
        ReleaseSteps.confirmWheel();
        type(release, R.id.zhuanjia_release_price, "260");
        ChosenNurseTest.describe(release, R.id.zhuanjia_release_describe_ll, "北京协和医院 心内科 赵医生");
        click(release, R.id.zhuanjia_release_xieyi);
        click(release, R.id.zhuanjia_release_btn);
        Activity pay = Host.next(release, 5000);
        assertTrue("published: " + Host.lastToast(), pay instanceof PayZhuanjiaActivity);
        Host.idle(1500);

        List<JSONObject> orders = server.ordersOf(PeopleServedTest.PHONE);
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("专家挂号", order.getString("service_type"));
        assertEquals(-1, order.getIntValue("status"));
        assertEquals("钱先生", order.getString("user_name"));
        assertEquals("北京协和医院 心内科 赵医生", order.getString("introduce"));
        assertEquals("260", order.getString("offer_price"));
        assertEquals(order.getString("order_index"), ((Order) pay.getIntent().getSerializableExtra("order")).getOrder_no());
        assertTrue(Host.texts(pay).toString(), Host.texts(pay).contains("260.00"));
    }
}
