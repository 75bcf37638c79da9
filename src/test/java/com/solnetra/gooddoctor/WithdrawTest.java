/*
 * UI tests of withdrawing a user's balance to Alipay and to a bank card, driven against the test's
 * server. Each test adds a user with a topped-up balance, logs in, and opens the balance screen
 * through account. It fills a withdrawal form through withdraw, which reads the SMS code from the
 * server's record of texts sent. Success is confirmed through confirmDone, which returns to the
 * main screen so the balance can be read again. Form field ids are looked up by name from the
 * kind, so the Alipay and bank forms share one filling routine.
 */
package com.solnetra.gooddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solnetra.gooddoctor.activity.MainActivity;
import com.solnetra.gooddoctor.activity.MyAccountActivity;
import com.solnetra.gooddoctor.activity.WithdrawAlipayActivity;
import com.solnetra.gooddoctor.activity.WithdrawBankActivity;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WithdrawTest extends AppTest {

    /** My page -> 余额: the balance and ledger the server answers. */
    private static Activity account(MainActivity main) {
        Activity account = open(myPage(main), R.id.my_account);
        assertTrue(account instanceof MyAccountActivity);
        TextView balance = account.findViewById(R.id.my_account_num);
        // The balance text stays empty until the server's answer arrives, so a non-empty length
        // marks the screen as loaded; the short idle then gives the rest of the screen time to
        // settle before its texts are read.
        waitFor("balance shown", () -> balance.length() > 0, 5000);
        Host.idle(200);
        return account;
    }

    /** Fills in the withdrawal form (ids withdraw_<kind>_*), types in the SMS code texted to the phone, and submits. */
    private static EditText withdraw(Activity form, String kind, String card, String name, String amount) {
        EditText phone = form.findViewById(id(form, kind, "phone")), code = form.findViewById(id(form, kind, "code"));
        waitFor("own phone filled in", () -> phone.length() > 0, 5000);
        type(form, id(form, kind, "account"), card);
        type(form, id(form, kind, "name"), name);
        type(form, id(form, kind, "num"), amount);
        touch(form, id(form, kind, "get"));
        // The code button turns disabled once a code is requested. Only then is the code read,
        // from the server's last SMS to the phone number the form filled in by itself.
        waitFor("code sent", () -> !form.findViewById(id(form, kind, "get")).isEnabled(), 5000);
        assertEquals("the app does not fill in the code itself", "", code.getText().toString());
        type(form, id(form, kind, "code"), server.lastSms(phone.getText().toString()));
        click(form, id(form, kind, "btn"));
        return code;
    }

    private static int id(Activity form, String kind, String part) {
        // Builds the resource name, e.g. kind "bank" and part "num" give withdraw_bank_num; a name
        // with no such id yields 0.
        return form.getResources().getIdentifier("withdraw_" + kind + "_" + part, "id", form.getPackageName());
    }

    /** The success notice: its text, then 确定 opens the main screen. */
    private static MainActivity confirmDone(Activity form) {
        waitFor("withdrawal answered", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("提现成功，请耐心等待", done.getContentView().getText().toString());
        done.getActionButton(DialogAction.POSITIVE).performClick();
        Activity main = Host.next(form, 5000);
        assertTrue(main instanceof MainActivity);
        return (MainActivity) main;
    }

    @Test
    public void withdrawToAlipayThenToBankCard() {
        server.addUser("13700000409", "123456", "提现用户");
        server.topUp("13700000409", 500);
        Activity account = account(logIn("13700000409", "123456"));
        List<String> texts = Host.texts(account);
        // The ledger shows the top-up as 账户充值 with +500元.
        assertTrue(texts.toString(), texts.contains("500.0") && texts.contains("账户充值") && texts.contains("+500元"));

        Activity alipay = next(touch(account, R.id.my_account_alipay));
        assertTrue(alipay instanceof WithdrawAlipayActivity);
        assertTrue(Host.texts(alipay).contains("500.0元"));
        withdraw(alipay, "alipay", "user@example.com", "张三", "120.5");
        account = account(confirmDone(alipay));
        texts = Host.texts(account);
        // 500 minus 120.5 leaves 379.5, and the newer withdrawal entry is listed above the top-up.
        assertTrue(texts.toString(), texts.contains("379.5") && texts.indexOf("提现到支付宝") < texts.indexOf("账户充值")
                && texts.contains("-120.5元"));

        // my_account_weixin opens the bank-card form, as the next check confirms.
        Activity bank = next(touch(account, R.id.my_account_weixin));
        assertTrue(bank instanceof WithdrawBankActivity);
        withdraw(bank, "bank", "6222020200112233445", "张三", "79.5");
        texts = Host.texts(account(confirmDone(bank)));
        // 379.5 minus 79.5 leaves 300.0; the entry's amount text sits three texts after its title
        // in the screen's text order.
        assertTrue(texts.toString(), texts.contains("300.0") && texts.get(texts.indexOf("提现到银行卡") + 3).equals("-79.5元"));
    }

    @Test
    public void wrongCodeAndAmountAboveTheBalanceAreRefused() {
        server.addUser("13700000410", "123456", "提现用户二");
        server.topUp("13700000410", 100);
        MainActivity main = logIn("13700000410", "123456");
        Activity alipay = next(touch(account(main), R.id.my_account_alipay));

        EditText code = withdraw(alipay, "alipay", "user@example.com", "李四", "150");
        // 150 exceeds the balance of 100, so the app refuses before any request reaches the
        // server.
        assertEquals("the app's own check", "余额不足", Host.lastToast());

        String right = code.getText().toString();
        // The typed code always differs from the one withdraw entered, and 50 lies within the
        // balance, so only the server's code check can refuse this submit.
        type(alipay, R.id.withdraw_alipay_code, right.equals("000000") ? "111111" : "000000");
        type(alipay, R.id.withdraw_alipay_num, "50");
        click(alipay, R.id.withdraw_alipay_btn);
        waitFor("the server's answer", () -> Host.lastToast().startsWith("010206"), 5000);
        assertEquals("010206    验证码错误", Host.lastToast());
        assertTrue("the form stays open", !alipay.isFinishing() && ShadowDialog.getLatestDialog() == null);

        alipay.onBackPressed();
        List<String> texts = Host.texts(account(main));
        // Back on the balance screen: still 100.0, and no Alipay withdrawal appears in the ledger.
        assertTrue("nothing was taken off: " + texts, texts.contains("100.0") && !texts.contains("提现到支付宝"));
    }
}
