/*
 * Walks a phone-sized, drawn screen from the login page through sign-up, password recovery,
 * sign-in, choosing a city, the main tabs, settings and the order list. Each control is touched
 * where it is drawn rather than clicked directly. Each side screen is entered with next and left
 * by its back button and returnResult, so the main screen stays the one being driven. The last
 * step renders the order screen into a bitmap and compares the chosen tab's text colour with the
 * pixel under its centre.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solnetra.gooddoctor.activity.DoctorOrderMyActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A phone of 360 by 740 dp, drawn: the ways in from the start, each control touched where the screen draws it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneScreenTest extends AppTest {

    @Test
    public void theWaysInFromTheStartAreTouchedOnAPhone() {
        Activity login = loginScreen();
        visit(login, R.id.activity_btn);   // 注册
        visit(login, R.id.login_forget);
        // touch hands back the screen, so each box is touched, as a user would, before text is
        // typed into it.
        type(touch(login, R.id.login_name), R.id.login_name, "13900000001");
        type(touch(login, R.id.login_password), R.id.login_password, "123456");
        touch(login, R.id.login_check_ll);
        Activity main = next(touch(login, R.id.login_btn));
        // Gives the main screen a second to load before its tab bar and location row are used.
        Host.idle(1000);

        ViewGroup tabs = main.findViewById(R.id.indicator);
        Activity place = next(touch(main, R.id.home_location_ll));
        ViewGroup cities = place.findViewById(R.id.place_list);
        View row = null;
        // If several rows hold 上海市 the last one is kept; if none does, row stays null and the
        // assertion below fails without touching anything.
        for (int i = 1; i < cities.getChildCount(); i++) {   // the rows below the header of hot cities
            if (Host.texts(cities.getChildAt(i)).contains("上海市")) row = cities.getChildAt(i);
        }
        assertTrue("the city's row is touched", row != null && Host.touch(row));
        // Delivering the place screen's result to the main screen is what lets the main screen
        // show the chosen city next.
        returnResult(place);
        assertTrue(Host.texts(main).contains("上海市"));
        visit(main, R.id.home_order_new_more);
        // Tabs are found by position in the indicator, child 1 and then child 2; each pause lets
        // the tab's page settle before its controls are looked up.
        assertTrue("the 家政服务 tab is touched", Host.touch(tabs.getChildAt(1)));
        Host.idle(500);
        assertTrue("the 我的 tab is touched", Host.touch(tabs.getChildAt(2)));
        Host.idle(500);
        // Each of these rows opens a screen with its own back button, so visit leaves it and the
        // next row is touched on the main screen again.
        for (int id : new int[] {R.id.my_account, R.id.my_message, R.id.my_authentication, R.id.my_faq}) {
            visit(main, id);
        }
        Activity set = next(touch(main, R.id.my_set));
        touch(set, R.id.set_exit);
        assertTrue("the dialog's 取消 is touched", Host.touch(((MaterialDialog) Host.dialog()).getActionButton(DialogAction.NEGATIVE)));
        // Cancelling must keep the settings screen open, which is why it is then left by its back
        // button.
        assertTrue("取消 closes the dialog and stays", !Host.dialog().isShowing() && !set.isFinishing());
        touch(set, R.id.activity_back);
        returnResult(set);

        Activity orders = next(touch(main, R.id.my_order));
        assertTrue(orders instanceof DoctorOrderMyActivity);
        TextView chosen = (TextView) Host.showing(orders.getWindow().getDecorView(), "全部");
        // The bitmap is the size of the root view, so the window coordinates from
        // getLocationInWindow index straight into it.
        Bitmap screen = Bitmap.createBitmap(chosen.getRootView().getWidth(), chosen.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
        chosen.getRootView().draw(new Canvas(screen));
        int[] at = new int[2];
        chosen.getLocationInWindow(at);
        // For example, a tab at (0, 200) that is 120 by 48 is sampled at (60, 224).
        int behind = screen.getPixel(at[0] + chosen.getWidth() / 2, at[1] + chosen.getHeight() / 2);
        assertTrue("the chosen tab's white word stands on a dark bar",
                Color.luminance(chosen.getCurrentTextColor()) - Color.luminance(behind) > 0.5f);
    }

    /** Touches the control, which opens a screen, and goes back by that screen's back button. */
    private static void visit(Activity from, int id) {
        Activity screen = next(touch(from, id));
        touch(screen, R.id.activity_back);
        returnResult(screen);
    }
}
