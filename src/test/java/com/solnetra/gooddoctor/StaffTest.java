package com.solnetra.gooddoctor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.LoginActivity;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.StartActivity;

import host.Host;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Steps a person takes on the doctors' and nurses' screens, and what the users' phones do meanwhile. */
public abstract class StaffTest extends AppTest {

    /** The app started again later: it logs in by itself with the stored login. */
    protected static Activity restart() {
        Activity main = Host.next(Host.launch(StartActivity.class, null), 8000);
        assertTrue("the stored login opens the main screen", main instanceof MainActivity);
        Host.idle(1000);
        return main;
    }

    /** My page -> settings -> log out: the login screen. */
    protected static Activity logOut(Activity main) {
        Activity set = next(touch(myPage((MainActivity) main), R.id.my_set));
        click(set, R.id.set_exit);
        answer(DialogAction.POSITIVE);
        Activity login = Host.next(set, 8000);
        assertTrue("logging out opens the login screen", login instanceof LoginActivity);
        return login;
    }

    /** Lets the host's time pass until the condition holds (server answers and worker threads arrive meanwhile). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, 15000);
    }

    /** Waits until the screen shows a text starting with this. */
    protected static void waitForText(Activity a, String text) {
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shows(a, text));
    }

    protected static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** The visible text view whose text starts with this, or null. */
    protected static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = find(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** A finger on the text: the nearest clickable view under it takes the click, or the list row it sits in. */
    protected static void tapText(Activity a, String text) {
        waitForText(a, text);
        tap(find(a.getWindow().getDecorView(), text));
    }

    /** Touches the view's nearest clickable parent or list row where it is drawn. */
    protected static void tap(View v) {
        assertTrue("shown on the screen", Host.touch(Host.touchable(v)));
    }

    /** The view with this id in the list row that shows the text. */
    protected static View inRow(Activity a, String text, int id) {
        waitForText(a, text);
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    protected static Activity openByText(Activity a, String text) {
        tapText(a, text);
        return next(a);
    }

    /** Answers the dialog shown last with one of its buttons. */
    protected static void answer(DialogAction which) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which).performClick();
        Host.idle(300);
    }

    /** The text of the dialog shown now, once one shows. */
    protected static String dialogText() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /** Picks an item of the list dialog shown last. */
    protected static void choose(String item) {
        waitFor("a list dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        waitFor(item + " in the dialog", () -> find(d.getWindow().getDecorView(), item) != null);
        tap(find(d.getWindow().getDecorView(), item));
    }

    /**
     * The app's image picker has opened (after a tap on an "add picture" view of caller): the host's system picker answers
     * with a photo the person chose, and the picker's result goes back to the caller.
     */
    protected static void pickImage(Activity caller) throws Exception {
        Activity picker = next(caller);
        pickImage(picker, photo(picker));
        returnResult(picker);
    }

    // ---------------------------------------------------------------- a user's phone

    protected static UserClient user(String phone) {
        return UserClient.logIn(server.baseUrl(), phone, "123456");
    }

    /**
     * What the user's app sends to publish a request for a patient (the publish screens) and to pay it by Alipay (the pay
     * screen); the payment provider then confirms the payment to the backend. Returns the order's service_id and order_index.
     */
    protected static JSONObject publishPaid(UserClient user, String service, String patient, int times, int unitPrice) {
        return publish(user, service, patient, times, unitPrice, "", true);
    }

    /** As publishPaid, naming the doctor or nurse (a booking from her details page); unpaid when pay is false. */
    protected static JSONObject publish(UserClient user, String service, String patient, int times, int unitPrice, String staffId,
                                        boolean pay) {
        JSONArray patients = (JSONArray) user.call("Service/setUinfo", "mof_id", "", "name", patient, "idnum", "110101198001011234",
                "gender", "女", "telno", "13800000001", "addr", "北京市东城区", "used_addr", "北京市东城区东单北大街1号",
                "used_addr_info", "[]", "iname", "", "ilog", "高血压");
        String patientId = patients.getJSONObject(patients.size() - 1).getString("id");
        boolean report = service.equals("检测解读");
        String total = String.valueOf(times * unitPrice);
        JSONObject order = user.object("Service/publishRequireNew_2", "city_id", "1", "province_id", "1", "total_type", "0",
                "service_type", service, "service_type_info", service, "uinfo_id", patientId, "service_times", "" + times,
                "service_date", report ? "" : "2030-01-10", "service_time", report ? "" : "09:00:00", "time_float", "0",
                "dn_user_id", staffId, "dn_tmp_price", "" + unitPrice, "is_alongwith", "0", "offer_price", total, "certify", "",
                "introduce", "请准时上门", "introduce_voice", "", "is_invoice", "0").getJSONObject("result");
        if (!pay) return order;
        user.call("Topup/balanceByAlipayEntrustApp", "order_index", order.getString("order_index"), "price_total", total);
        assertTrue("the payment provider confirms the payment", server.completePayment(order.getString("order_index")));
        return order;
    }

    /** The id of a doctor or nurse as the user's app finds it: in the city's ranking. */
    protected static String staffId(UserClient user, String name) {
        for (Object o : user.object("doctor/getDocByRegtime", "city_id", "1", "dn_type", "0", "page_no", "1", "page_size", "50")
                .getJSONArray("list")) {
            if (((JSONObject) o).getString("real_name").equals(name)) return ((JSONObject) o).getString("user_id");
        }
        throw new AssertionError("no " + name + " in the ranking");
    }

    /** The user accepts the bid of this doctor or nurse on the order (the accept screen). */
    protected static void acceptBid(UserClient user, String orderId, String staffName) {
        for (Object o : (JSONArray) user.call("Service/getBidListNew", "id", orderId)) {
            JSONObject bid = (JSONObject) o;
            if (bid.getJSONObject("doc_info").getString("real_name").equals(staffName)) {
                user.call("Service/confirmBid", "intent_id", bid.getString("intent_id"));
                return;
            }
        }
        throw new AssertionError("no bid of " + staffName);
    }
}
