/*
 * Adds a person with an address through the person, address-list and new-address screens, then
 * checks that the person list and the server keep them. The addPerson helper is shared by other
 * tests and expects to start on the person list.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.UserAddActivity;
import com.solnetra.gooddoctor.activity.UserAddressActivity;
import com.solnetra.gooddoctor.activity.UserAddressAddActivity;
import com.solnetra.gooddoctor.activity.UserInfoActivity;

import host.Host;

import java.util.List;

import org.junit.Test;

public class PeopleServedTest extends AppTest {

    static final String PHONE = "13800000001";

    /** On UserInfoActivity: adds a person with one address through UserAddActivity and the address screens. */
    static void addPerson(Activity users, String name, String street) {
        click(users, R.id.user_info_add);
        Activity add = Host.next(users, 3000);
        assertTrue(add instanceof UserAddActivity);
        type(add, R.id.user_add_name, name);
        touch(add, R.id.user_add_gender);
        assertTrue(Host.tap(Host.dialog().getWindow().getDecorView(), "女"));
        // The form is filled completely, apart from the photo, so that saving succeeds.
        type(add, R.id.user_add_id, "110101198001011234");
        type(add, R.id.user_add_phone, "13700000009");
        GridView ills = add.findViewById(R.id.user_add_ill_history);
        // The illness grid's last box is ticked, and the server is expected to keep it as the last
        // illness option.
        assertTrue("the last illness box is shown", Host.touch(ills.getChildAt(ills.getChildCount() - 1).findViewById(R.id.user_add_ill_check)));

        touch(add, R.id.user_add_address);
        Activity addresses = Host.next(add, 3000);
        assertTrue(addresses instanceof UserAddressActivity);
        touch(addresses, R.id.user_address_add);
        Activity newAddress = Host.next(addresses, 3000);
        assertTrue(newAddress instanceof UserAddressAddActivity);
        type(newAddress, R.id.user_address_add_edit, street);
        type(newAddress, R.id.user_address_add_edit1, "3单元501");
        click(newAddress, R.id.activity_btn);
        // Handing back the new address returns to the address list, where the first row is then
        // chosen.
        returnResult(newAddress);
        ListView list = addresses.findViewById(R.id.user_address_list);
        Host.idle(200);
        assertTrue(Host.touch(list.getChildAt(0)));
        returnResult(addresses);
        // The person form must now show the street joined with the unit text.
        assertTrue(Host.texts(add).toString(), Host.texts(add).stream().anyMatch(t -> t.contains(street + "3单元501")));

        click(add, R.id.user_add_btn);
        Host.idle(1500);
        assertTrue("saved, the form closes: " + Host.lastToast(), add.isFinishing());
        // Saving closes the form, and its result is handed back so the person list updates.
        returnResult(add);
    }

    @Test
    public void personAndAddressAddedAreListedAgainAndKeptByTheServer() {
        MainActivity main = logIn(PHONE, "123456");
        touch(myPage(main), R.id.my_info);
        Activity users = Host.next(main, 3000);
        assertTrue(users instanceof UserInfoActivity);
        addPerson(users, "王阿姨", "朝阳路8号");

        // The list is closed and reopened so that the check reads a list loaded again from the
        // server.
        users.finish();
        touch(main, R.id.my_info);
        Activity again = Host.next(main, 3000);
        Host.idle(1500);
        List<String> listed = Host.texts(again.findViewById(R.id.user_info_list));
        assertTrue(listed.toString(), listed.contains("王阿姨"));
        assertTrue(listed.stream().anyMatch(t -> t.contains("朝阳路8号3单元501")));

        // get() throws if the server kept no person by that name.
        JSONObject kept = server.patientsOf(PHONE).stream().filter(p -> p.getString("name").equals("王阿姨")).findFirst().get();
        assertEquals("女", kept.getString("gender"));
        assertEquals("其他疾病", kept.getString("ilog"));
        assertTrue(kept.getString("used_addr").endsWith("朝阳路8号3单元501"));
    }
}
