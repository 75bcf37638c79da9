/*
 * Drives nurse certification end to end through the app's screens against the test server. A newly
 * registered user picks services and prices, fills the three-step form, sees 认证中, and after
 * approval at the next login gets the doctor home page. A certified nurse then redoes the
 * application, and the server's refusal and approval are each checked after a restart.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.solnetra.gooddoctor.activity.AuthenticationActivity;
import com.solnetra.gooddoctor.activity.AuthenticationReupdateActivity;
import com.solnetra.gooddoctor.activity.DoctorServiceActivity;
import com.solnetra.gooddoctor.activity.MainActivity;

import host.Host;

import org.junit.Test;

/** Job: get certified as a nurse (and redo the application), from the program's start. */
public class CertificationTest extends StaffTest {

    @Test
    public void newUserAppliesAsNurseAndIsApprovedAtTheNextLogin() throws Exception {
        UserClient other = new UserClient(server.baseUrl());   // registers, then logs in with its registered name, as the app does
        // The code the server recorded for the SMS completes registration, so the account exists
        // before the app starts.
        other.object("Login/getValidatev2", "telno", "13811110008", "type", "0");
        String code = server.lastSms("13811110008");
        other.call("Login/validateCheckCode", "telno", "13811110008", "check_code", code, "type", "0");
        other.call("Login/register", "username", "静怡", "password", "123456");
        // Logs in by the registered user name, not a phone number.
        MainActivity main = logIn("静怡", "123456");
        Activity type = next(touch(myPage(main), R.id.my_authentication));
        Activity services = open(type, R.id.authentication_type_nurse);
        waitForText(services, "输液");
        click(services, R.id.doctor_service_add_btn);
        // Continuing with no service ticked is refused with this toast.
        assertEquals("请至少选择一项服务", Host.lastToast());
        tapText(services, "输液");
        tapText(services, "会阴护理");
        Activity prices = open(services, R.id.doctor_service_add_btn);
        // The price box is looked up inside the row holding the text 输液, via that text view's
        // parent.
        EditText price = (EditText) ((View) find(prices.getWindow().getDecorView(), "输液").getParent())
                .findViewById(R.id.doctor_service_price_price);
        price.setText("90");
        Activity auth = open(prices, R.id.doctor_service_price_btn);
        assertTrue(auth instanceof AuthenticationActivity);

        // step 1: photo, name, sex, ID card
        click(auth, R.id.activity_btn);
        // Pressing next with nothing filled in first asks for the head photo.
        waitForToast("请上传头像！");
        touch(auth, R.id.authentication_person_add);
        pickImage(auth);
        // Picking a photo opens the crop screen; confirming and waiting for it to close hands the
        // cropped image back to the form.
        Activity crop = next(auth);
        click(crop, com.soundcloud.android.crop.R.id.btn_done);
        returnResult(crop);
        type(auth, R.id.authentication_person_name, "陈护士");
        touch(auth, R.id.authentication_person_gender);
        choose("女");
        type(auth, R.id.authentication_person_id, "110101199001011234");
        // The press is repeated inside the wait because step 2 appears only after the photo upload
        // answers.
        waitFor("the photo uploaded and step 2", () -> {
            click(auth, R.id.activity_btn);
            return auth.findViewById(R.id.authentication_doctor_hospital) != null;
        });

        // step 2: hospital, department, title
        click(auth, R.id.activity_btn);
        // The same press also opens the hospital search screen, which next(auth) picks up.
        waitForToast("请填写医院名称！");
        Activity hospital = next(auth);
        type(hospital, R.id.edit_hospital_edit, "协和");
        // Typing 协和 lists matching hospitals, and tapping the full name picks one.
        tapText(hospital, "北京协和医院");
        returnResult(hospital);
        Activity department = next(touch(auth, R.id.authentication_doctor_department));
        // The department screen takes a group first and then a department inside it.
        tapText(department, "外科");
        tapText(department, "骨科");
        returnResult(department);
        touch(auth, R.id.authentication_doctor_title);
        choose("护师");
        click(auth, R.id.activity_btn);
        waitFor("step 3", () -> auth.findViewById(R.id.authentication_licence_img_ll) != null);

        // step 3: licence photos, then the application
        click(auth, R.id.activity_btn);
        waitForToast("请上传执照！");
        touch(auth, R.id.authentication_licence_img_ll);
        pickImage(auth);
        waitForToast("上传执照成功！");
        click(auth, R.id.activity_btn);
        // The first POSITIVE confirms submitting; the second closes the success dialog.
        answer(DialogAction.POSITIVE);
        assertEquals("提交成功，请耐心等待审核", dialogText());
        answer(DialogAction.POSITIVE);
        Activity reviewing = next(auth);
        waitFor("the review state", () -> shows(reviewing, "认证中"));
        assertTrue("under review the home page stays the user's", shows(reviewing, "我的订单"));

        // the next login approves the application: the doctor home page
        Activity later = restart();
        waitForText(later, "已认证");
        assertEquals("我的服务", ((TextView) later.findViewById(R.id.home_my_order)).getText().toString());
        Activity mine = open(later, R.id.home_my_order);
        assertTrue(mine instanceof DoctorServiceActivity);
        waitForText(mine, "陈护士");
        assertTrue("as the seeded staff show them", Host.texts(mine).containsAll(java.util.Arrays.asList(
                "女", (java.time.Year.now().getValue() - 1990) + "岁", "骨科")));
        assertTrue(shows(mine, "北京协和医院"));
        assertTrue(shows(mine, "护师"));
        // Only the 输液 price was typed, so 会阴护理 shows its 150元 without editing.
        assertTrue(shows(mine, "输液    90元"));
        assertTrue(shows(mine, "会阴护理    150元"));
    }

    @Test
    public void nurseRedoesTheApplicationAndItIsReviewedAgain() throws Exception {
        // Logs in by phone an account that is already certified.
        MainActivity main = logIn("13900000012", "123456");
        waitForText(main, "已认证");
        Activity update = next(touch(myPage(main), R.id.my_authentication));
        Activity redo = open(update, R.id.authentication_update_btn);
        assertTrue(redo instanceof AuthenticationReupdateActivity);
        waitForText(redo, "护士");
        touch(redo, R.id.authentication_reupdate_title);
        choose("主管护师");
        Activity department = next(touch(redo, R.id.authentication_reupdate_department));
        tapText(department, "儿科");
        tapText(department, "小儿内科");
        returnResult(department);
        click(redo, R.id.activity_btn);
        answer(DialogAction.POSITIVE);
        assertEquals("提交成功", dialogText());
        answer(DialogAction.POSITIVE);
        // The redo screen finishing and the page showing 认证中 mark the resubmission as pending.
        waitFor("the redo screen to close", redo::isFinishing);
        waitFor("the review state", () -> shows(main, "认证中"));

        server.setAudit("13900000012", 2, "职称证书照片不清晰");   // refused with a reason: the form shows it
        // Each audit change on the server is checked after a restart.
        MainActivity refused = (MainActivity) restart();
        waitForText(myPage(refused), "认证失败");
        Activity form = next(touch(refused, R.id.my_authentication));
        assertTrue(form instanceof AuthenticationActivity);
        waitForText(form, "职称证书照片不清晰");

        // Status 1 with an empty reason approves the application.
        server.setAudit("13900000012", 1, "");
        Activity later = restart();
        waitForText(later, "已认证");
        Activity mine = open(later, R.id.home_my_order);
        waitForText(mine, "郑护士");
        // The title chosen on the redo screen is the one the service page shows after approval.
        assertTrue("the new title is what the server holds", shows(mine, "主管护师"));
    }
}
