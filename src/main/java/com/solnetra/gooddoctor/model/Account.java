/*
 * A plain record of one account flow entry: the amount and description as text, the creation time
 * as text and an int type. fastjson fills it through these setters, including as an element of
 * AccountAll's data list.
 */
package com.solnetra.gooddoctor.model;

public class Account extends Base {
    public String getFlow_account() {
        return flow_account;
    }

    public void setFlow_account(String flow_account) {
        this.flow_account = flow_account;
    }

    public String getFlow_desc() {
        return flow_desc;
    }

    public void setFlow_desc(String flow_desc) {
        this.flow_desc = flow_desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getFlow_type() {
        return flow_type;
    }

    public void setFlow_type(int flow_type) {
        this.flow_type = flow_type;
    }

    private String flow_account;
    private String flow_desc;
    private String create_time;
    private int flow_type;

}
