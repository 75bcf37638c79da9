/*
 * Checks two ways of publishing an expert registration in the user app. The first opens the form
 * from the home grid, flings the date wheel, enters a price and description, publishes, and
 * compares the server's newest order and the pay screen with those inputs. The second reaches the
 * form from a doctor's calendar: it checks next month's grid, returns to the current month, taps a
 * day marked for visits, and checks that the date the form shows is the one stored and shown for
 * paying. publish serves both to agree to the terms and reach PayZhuanjiaActivity.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.NurseServiceActivity;
import com.solnetra.gooddoctor.activity.PayZhuanjiaActivity;
import com.solnetra.gooddoctor.activity.ZhuanjiaReleaseActivity;
import com.solnetra.gooddoctor.model.Order;
import com.solnetra.gooddoctor.view.wheelview.LoopView;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes the views draw and animate like a device, which the fling and the
 * month pager depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // drawn as a display draws, so a pager settles only where the frame reaches it
public class ExpertRegistrationTest extends AppTest {

    @Test
    public void expertRegistrationIsPublishedUnpaidAndShownForPaying() {
        Activity main = logIn(PeopleServedTest.PHONE, "123456");
        assertTrue(Host.tapItem((AdapterView<?>) main.findViewById(R.id.home_huli_grid), "专家挂号"));
        Activity release = Host.next(main, 3000);
        assertTrue(release instanceof ZhuanjiaReleaseActivity);

        ReleaseSteps.choosePerson(release, R.id.zhuanjia_release_people_ll, "钱先生");
        touch(release, R.id.zhuanjia_release_date_ll);
        LoopView days = Host.dialog().findViewById(R.id.picker_date);
        // A negative pull drags the wheel upward; the idle lets the fling run out before the
        // selection is read.
        Host.pull(days, -150);   // flung up
        Host.idle(3000);
        // A selected index above 0 proves the wheel moved past its first day.
        assertTrue("the flung wheel settles on a later day", days.getSelectedItem() > 0);
        ReleaseSteps.confirmWheel();
        type(release, R.id.zhuanjia_release_price, "260");
        ChosenNurseTest.describe(release, R.id.zhuanjia_release_describe_ll, "北京协和医院 心内科 赵医生");
        Activity pay = publish(release);

        List<JSONObject> orders = server.ordersOf(PeopleServedTest.PHONE);
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("专家挂号", order.getString("service_type"));
        assertEquals(-1, order.getIntValue("status"));
        assertEquals("钱先生", order.getString("user_name"));
        assertEquals("北京协和医院 心内科 赵医生", order.getString("introduce"));
        // The typed price is stored as the string "260" and shown on the pay screen as "260.00".
        assertEquals("260", order.getString("offer_price"));
        assertEquals(order.getString("order_index"), ((Order) pay.getIntent().getSerializableExtra("order")).getOrder_no());
        assertTrue(Host.texts(pay).toString(), Host.texts(pay).contains("260.00"));
    }

    @Test
    public void registrationBookedOnADayOfTheDoctorsCalendarIsPublishedForThatDay() {
        Activity main = logIn(PeopleServedTest.PHONE, "123456");
        click(main, R.id.home_rank_good_detail);
        Activity doctors = Host.next(main, 3000);
        Host.idle(1500);
        assertTrue(Host.tapItem((AdapterView<?>) doctors.findViewById(R.id.nurse_list), "赵医生"));
        Activity detail = Host.next(doctors, 3000);
        // The details load from the server, so the service label is waited for up to 5000 ms.
        assertTrue(shows(detail, "专家挂号    150元", 5000));
        // Child 0 is the first service cell, the one whose label was just waited for.
        assertTrue("the service is shown", Host.touch(((GridView) detail.findViewById(R.id.nurse_detail_service)).getChildAt(0).findViewById(R.id.nurse_service_check)));
        click(detail, R.id.nurse_detail_select);
        Activity calendar = Host.next(detail, 3000);
        assertTrue(calendar instanceof NurseServiceActivity);
        Host.idle(500);
        View screen = calendar.getWindow().getDecorView();
        assertTrue("the next month's tab", Host.touch(Host.showing(screen, java.time.LocalDate.now().plusMonths(1).getMonthValue() + "月")));
        View nextMonth = ((FragmentActivity) calendar).getSupportFragmentManager().getFragments().get(1).getView();
        AdapterView<?> days = nextMonth.findViewById(R.id.service_time_grid);
        // Tapping the cell "1" proves next month's grid holds a first day.
        assertTrue("the next month's days are shown", Host.tapItem(days, "1"));
        int plain = 0;
        while (((TextView) days.getChildAt(plain).findViewById(R.id.service_time_info)).length() > 0) plain++;
        assertEquals("an unmarked day is drawn plain", 0,
                ((ColorDrawable) days.getChildAt(plain).findViewById(R.id.service_time_rl).getBackground()).getAlpha());
        assertTrue(Host.touch(Host.showing(screen, java.time.LocalDate.now().getMonthValue() + "月")));
        ViewGroup months = calendar.findViewById(R.id.nurse_service_pager);
        boolean tapped = false;
        // The pager's children are month pages, so each grid is searched for a cell showing "约",
        // and the loop stops after the first successful tap.
        for (int i = 0; i < months.getChildCount() && !tapped; i++) {
            tapped = Host.tapItem((AdapterView<?>) months.getChildAt(i).findViewById(R.id.service_time_grid), "约");
        }
        assertTrue("a visit day is marked", tapped);
        Activity release = Host.next(calendar, 3000);
        assertTrue(release instanceof ZhuanjiaReleaseActivity);
        // The form's date is filled from the calendar day tapped; the regex checks only a
        // yyyy-MM-dd shape.
        String day = ((TextView) release.findViewById(R.id.zhuanjia_release_date)).getText().toString();
        assertTrue(day, day.matches("\\d{4}-\\d{2}-\\d{2}"));

        ReleaseSteps.choosePerson(release, R.id.zhuanjia_release_people_ll, "钱先生");
        ChosenNurseTest.describe(release, R.id.zhuanjia_release_describe_ll, "复诊");
        Activity pay = publish(release);
        List<JSONObject> orders = server.ordersOf(PeopleServedTest.PHONE);
        // The stored service_date must equal the date the form showed, and the pay screen must
        // show it too.
        assertEquals("the day shown is the day published", day, orders.get(orders.size() - 1).getString("service_date"));
        assertTrue(Host.texts(pay).toString(), Host.texts(pay).contains(day));
    }

    /** Agrees to the terms and publishes; returns the pay screen that follows. */
    private static Activity publish(Activity release) {
        // The terms box must be ticked before the publish button, as both tests publish only
        // through this step.
        click(release, R.id.zhuanjia_release_xieyi);
        click(release, R.id.zhuanjia_release_btn);
        // Publishing waits on the server, so up to 5000 ms is allowed, and the last toast explains
        // a failure.
        Activity pay = Host.next(release, 5000);
        assertTrue("published: " + Host.lastToast(), pay instanceof PayZhuanjiaActivity);
        Host.idle(1500);
        return pay;
    }
}
