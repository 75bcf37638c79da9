/*
 * Displays a hospital's booking rules from the QuyiwRule passed as the "rule" extra. onCreate
 * reads the rule, initView looks up the text views, and initDate fills them; initDate has to run
 * after initView because it writes to those views. Numeric and string codes are turned into
 * display text through switches. Unmatched codes leave the layout's own text, except the no-card
 * pickup field, which falls back to "无".
 */
package com.solnetra.gooddoctor.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.logic.BaseActivity;
import com.solnetra.gooddoctor.model.QuyiwRule;

public class QuyiwRuleActivity extends BaseActivity {
    private TextView tv_stop_time;
    private TextView tv_notify;
    private TextView tv_can_cancel;
    private TextView tv_can_today;
    private TextView tv_cancel_time;
    private TextView tv_card_type;
    private TextView tv_no_card;
    private TextView tv_need_pay;
    /**
     * Set once in onCreate and only read by initDate.
     */
    private QuyiwRule rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quyiw_rule);

        rule = (QuyiwRule) getIntent().getSerializableExtra("rule");

        initView();
        initDate();
    }

    private void initView() {
        tv_stop_time = (TextView) findViewById(R.id.quyiw_rule_stop_time);
        tv_can_cancel = (TextView) findViewById(R.id.quyiw_rule_can_cancel);
        tv_can_today = (TextView) findViewById(R.id.quyiw_rule_can_today);
        tv_cancel_time = (TextView) findViewById(R.id.quyiw_rule_cancel_time);
        tv_card_type = (TextView) findViewById(R.id.quyiw_rule_card_type);
        tv_no_card = (TextView) findViewById(R.id.quyiw_rule_no_card);
        tv_need_pay = (TextView) findViewById(R.id.quyiw_rule_need_pay);
        tv_notify = (TextView) findViewById(R.id.quyiw_rule_notify);
    }

    private void initDate() {
        // The stop hour gets ":00" appended; for example, "17" shows as "17:00".
        tv_stop_time.setText(rule.getStopTime() + ":00");
        tv_notify.setText(rule.getAppointNotification());
        // The cancel deadline is a day count held as a string and may carry a half day.
        String day = rule.getUndoApplyNumDeadlineAppoint();
        // Half-day case: "1.5" is split on a literal dot (the regex escapes it), giving "1", which
        // becomes 2 days and uses the wording with the 12 o'clock limit.
        if (day.contains(".5")) {
            int dayCount = Integer.parseInt(day.split("\\.")[0]) + 1;
            tv_cancel_time.setText("就诊" + dayCount + "天前的12点之前可以取消");
        } else {
            // Whole-day case: "2" becomes 3 days in the plain wording, so the shown count is
            // always one more than the stored value.
            int dayCount = Integer.parseInt(day) + 1;
            tv_cancel_time.setText("就诊" + dayCount + "天前可以取消");
        }
        // 1 maps to "开启" and 0 to "关". Other values leave the view's layout text unchanged, as in
        // the switches below.
        switch (rule.getIsSupportCancelAppoint()) {
            case 0:
                tv_can_cancel.setText("关");
                break;
            case 1:
                tv_can_cancel.setText("开启");
                break;
        }
        // Same-day booking uses the same pattern: 0 and 1 get text, and other values keep the
        // layout text.
        switch (rule.getIsCanAppointCurDay()) {
            case 0:
                tv_can_today.setText("不支持预约当天号源");
                break;
            case 1:
                tv_can_today.setText("支持预约当天号源");
                break;
        }
        // String codes "0" to "9" each map to one credential name; "0" and every unmatched code
        // both show "无".
        switch (rule.getTakeNumCredentialZeroAppoint()) {
            case "0":
                tv_no_card.setText("无");
                break;
            case "1":
                tv_no_card.setText("身份证");
                break;
            case "2":
                tv_no_card.setText("验证码");
                break;
            case "3":
                tv_no_card.setText("手机号");
                break;
            case "4":
                tv_no_card.setText("虚拟就诊卡");
                break;
            case "5":
                tv_no_card.setText("本预约挂号记录");
                break;
            case "6":
                tv_no_card.setText("预约挂号通知短信");
                break;
            case "7":
                tv_no_card.setText("条形码");
                break;
            case "8":
                tv_no_card.setText("二维码");
                break;
            case "9":
                tv_no_card.setText("门诊编号");
                break;
            default:
                tv_no_card.setText("无");
                break;
        }
        // 0 means no payment at booking and 1 means payment at booking; other values change
        // nothing.
        switch (rule.getDoesAppointNeedPay()) {
            case 0:
                tv_need_pay.setText("预约不缴费");
                break;
            case 1:
                tv_need_pay.setText("预约缴费");
                break;
        }
        // This is an exact string match, so "2,1" or a value with spaces matches no case and
        // leaves the layout text.
        switch (rule.getAppointmentType()) {
            case "1":
                tv_card_type.setText("无卡");
                break;
            case "2":
                tv_card_type.setText("物理卡");
                break;
            case "1,2":
                tv_card_type.setText("无卡和物理卡");
                break;
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }
}
