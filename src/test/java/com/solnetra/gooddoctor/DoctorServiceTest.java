/*
 * Drives a nurse's service screens and then checks what a user's API client reads for her page.
 * She deletes one service, trying cancel first, ticks a new one, prices the services on the price
 * screen, picks two days of next month and opens the tips page. The user client then fetches her
 * details and compares the offered names, prices and visit dates with what she set.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.DoctorServiceTipsActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Job: a nurse manages the services she offers, their prices and her visit dates; users then see them on her page.
 *  The nurse has set no visit dates before (the date screen keeps the ones set before). */
public class DoctorServiceTest extends StaffTest {

    /**
     * Finds the view showing the service name, climbs to its direct parent and returns that row's
     * price field, so the name label and price field must share that parent.
     */
    private static EditText priceOf(Activity prices, String service) {
        return (EditText) ((View) find(prices.getWindow().getDecorView(), service).getParent()).findViewById(R.id.doctor_service_price_price);
    }

    /**
     * Reads the alpha of a GradientDrawable's fill; 0 means the tag has no fill, and any other
     * drawable type fails the cast.
     */
    private static int fillAlpha(android.graphics.drawable.Drawable tag) {
        return android.graphics.Color.alpha(((android.graphics.drawable.GradientDrawable) tag).getColor().getDefaultColor());
    }

    @Test
    public void nurseChangesServicesPricesAndDatesThatUsersThenSee() throws Exception {
        Activity main = logIn("13900000102", "123456");
        Activity mine = open(main, R.id.home_my_order);
        waitForText(mine, "输液    80元");
        click(mine, R.id.doctor_service_del);
        assertEquals("请先选择一项服务", Host.lastToast());
        tapText(mine, "输液    80元");
        click(mine, R.id.doctor_service_del);
        answer(DialogAction.NEGATIVE);
        Host.idle(1000);
        // Both the row still showing and the absence of the success toast are checked, since the
        // dialog's cancel must neither delete nor report deleting.
        assertTrue("cancelling keeps the service", shows(mine, "输液    80元") && !"删除服务成功".equals(Host.lastToast()));
        click(mine, R.id.doctor_service_del);
        answer(DialogAction.POSITIVE);
        waitForToast("删除服务成功");
        // The list reloads after the toast, so the row's removal is waited for rather than checked
        // at once.
        waitFor("输液 to leave the list", () -> !shows(mine, "输液"));

        Activity add = open(mine, R.id.doctor_service_change);
        tapText(add, "会阴护理");
        // getCurrent returns the drawable chosen for the view's present state, which differs
        // between a ticked and an unticked tag.
        android.graphics.drawable.Drawable ticked = find(add.getWindow().getDecorView(), "会阴护理").getBackground().getCurrent(),
                unticked = find(add.getWindow().getDecorView(), "输液").getBackground().getCurrent();
        assertTrue("a ticked tag is filled, an unticked one is not", fillAlpha(ticked) > 0 && fillAlpha(unticked) == 0);
        Activity prices = open(add, R.id.doctor_service_add_btn);
        priceOf(prices, "会阴护理").setText("66");
        // An empty price leaves the form incomplete, so the first submit is refused with a toast
        // and the second, after filling it, succeeds.
        priceOf(prices, "打针").setText("");
        click(prices, R.id.doctor_service_price_btn);
        assertEquals("请先将价格设置完整", Host.lastToast());
        priceOf(prices, "打针").setText("55");
        click(prices, R.id.doctor_service_price_btn);
        waitForToast("添加服务成功");

        add.onBackPressed();
        Activity listed = mine;   // back on her list, which loads again as it comes back
        waitForText(listed, "会阴护理    66元");
        assertTrue(shows(listed, "打针    55元"));
        Activity month = open(listed, R.id.doctor_service_time);
        // The tab is labelled with the next month's number: in December plusMonths(1) gives
        // January, so "1月".
        assertTrue("the next month's tab", Host.touch(Host.showing(month.getWindow().getDecorView(),
                java.time.LocalDate.now().plusMonths(1).getMonthValue() + "月")));
        Host.idle(1000);
        // The manager's second fragment is the page of the tab just touched.
        View nextMonth = ((FragmentActivity) month).getSupportFragmentManager().getFragments().get(1).getView();
        tap(find(nextMonth, "15"));
        tap(find(nextMonth, "16"));
        click(month, R.id.doctor_service_month_btn);
        // The month screen finishes itself after saving, so isFinishing marks the save as done.
        waitFor("the dates saved", month::isFinishing);

        Activity tips = next(touch(listed, R.id.doctor_service_tips));
        assertTrue(tips instanceof DoctorServiceTipsActivity);
        String page = Shadows.shadowOf((WebView) tips.findViewById(R.id.doctor_service_tips_web)).getLastLoadedUrl();
        // The tips page is loaded from the test server's base URL with type=4.
        assertEquals(server.baseUrl() + "/service/Tools/getDealInfo?type=4", page);

        // what a user's app then reads for her details page (the rankings, then her page)
        UserClient user = user("13800000001");
        String id = staffId(user, "林护士");
        JSONObject page2 = user.object("Doctor/getOneDocInfo", "doc_id", id, "is_com", "1", "is_ser", "1");
        List<String> offered = new ArrayList<>();
        for (Object o : page2.getJSONArray("visit_service")) {
            offered.add(((JSONObject) o).getString("name") + " " + ((JSONObject) o).getString("price"));
        }
        // The deleted service is checked by name only, whatever price it might carry.
        assertTrue(offered.toString(), offered.contains("会阴护理 66") && offered.contains("打针 55") && !offered.toString().contains("输液"));
        String dates = page2.getJSONObject("visit_service_detail").getString("time");
        assertEquals(2, dates.split(",").length);
        // Exactly two comma-separated dates, the 15th and the 16th, with any year and month.
        assertTrue(dates, dates.matches("\\d{4}-\\d{2}-15,\\d{4}-\\d{2}-16"));
    }
}
