/*
 * A single message in the message list: the text in info and the time it was added, both kept as
 * strings from the reply.
 */
package com.solnetra.gooddoctor.model;

/**
 * One message of the message list.
 */
public class MyMessage extends Base {
    private String info;
    private String add_time;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
