package com.solnetra.gooddoctor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnetra.gooddoctor.activity.PayActivity;
import com.solnetra.gooddoctor.activity.UserInfoActivity;
import com.solnetra.gooddoctor.view.multiimage.ImagePickerActivity;

import host.Host;

/** Steps the publish screens share: choosing the person served, picking from the wheels, adding a photo. */
final class ReleaseSteps {

    private ReleaseSteps() {
    }

    /** From a publish screen's "person" row: opens UserInfoActivity, adds the person there if new, and chooses them. */
    static void choosePerson(Activity release, int personRow, String name) {
        AppTest.touch(release, personRow);
        Activity users = Host.next(release, 3000);
        assertTrue(users instanceof UserInfoActivity);
        Host.idle(1000);
        if (!Host.texts(users).contains(name)) {
            PeopleServedTest.addPerson(users, name, "建国路1号");
            Host.idle(1000);
        }
        ListView list = users.findViewById(R.id.user_info_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.user_info_name)).getText().toString())) {
                row.findViewById(R.id.user_info_select).performClick();
            }
        }
        assertTrue(users.isFinishing());
        AppTest.returnResult(users);
    }

    /** From the main screen: publishes a one-visit home-care request at this unit price and returns the pay screen it opens. */
    static Activity publishNursing(Activity main, String service, String person, String price) {
        assertTrue(Host.tapItem((AdapterView<?>) main.findViewById(R.id.home_huli_grid), service));
        Activity release = Host.next(main, 3000);
        choosePerson(release, R.id.huli_release_people_ll, person);
        AppTest.touch(release, R.id.huli_release_times_ll);
        confirmWheel();
        AppTest.touch(release, R.id.huli_release_date_ll);
        confirmWheel();
        AppTest.type(release, R.id.huli_release_price, price);
        AppTest.click(release, R.id.huli_release_xieyi);
        AppTest.click(release, R.id.huli_release_btn);
        Activity pay = Host.next(release, 5000);
        assertTrue("published: " + Host.lastToast(), pay instanceof PayActivity);
        Host.idle(1000);
        return pay;
    }

    /** Confirms the bottom wheel picker shown last with its first rows chosen. */
    static void confirmWheel() {
        Host.dialog().findViewById(R.id.picker_btn).performClick();
        Host.idle(100);
    }

    /** Taps the add tile of a photo grid and picks one picture in the system's picker. */
    static void addPhoto(Activity release, int gridId) throws Exception {
        AdapterView<?> grid = release.findViewById(gridId);
        Host.idle(100);
        assertTrue("the add tile is shown", Host.touch(grid.getChildAt(grid.getChildCount() - 1)));
        Activity picker = Host.next(release, 3000);
        assertTrue(picker instanceof ImagePickerActivity);
        AppTest.pickImage(picker, AppTest.photo(picker));
        AppTest.returnResult(picker);
        Host.idle(1500);
    }
}
