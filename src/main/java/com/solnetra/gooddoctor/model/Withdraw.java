/*
 * Holds what a withdrawal needs: card holder name and number, phone, withdrawable balance and a
 * cash-out ceiling, all read from one JSON object by fastjson.
 */
package com.solnetra.gooddoctor.model;

import com.alibaba.fastjson.JSON;

public class Withdraw extends Base {

    private String card_name;
    private String card_num;
    private String user_phone;
    /**
     * This is a float, and nothing here compares it with max_draw_cash, so callers apply both
     * limits themselves.
     */
    private float account_free;  //可提现金额（余额-冻结金额）

    /**
     * fastjson builds the object with its field initializers first, so 800 stays unless the JSON
     * carries a max_draw_cash key that overrides it.
     */
    private int max_draw_cash = 800; //最高提现额度

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public float getAccount_free() {
        return account_free;
    }

    public void setAccount_free(float account_free) {
        this.account_free = account_free;
    }

    public int getMax_draw_cash() {
        return max_draw_cash;
    }

    public void setMax_draw_cash(int max_draw_cash) {
        this.max_draw_cash = max_draw_cash;
    }

    public static Withdraw getDetail(String jsonStr) {
        Withdraw order = JSON.parseObject(jsonStr, Withdraw.class);
        return order;
    }
}
