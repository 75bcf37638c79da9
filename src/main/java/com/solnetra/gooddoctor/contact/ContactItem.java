/*
 * Immutable name and phone pair; either may be null when the contact row has no value for it.
 */
package com.solnetra.gooddoctor.contact;

/**
 * 通讯录中的一个号码：联系人姓名和电话（电话按通讯录原样，可能带空格、横线）
 */
public class ContactItem {

    private final String name;
    private final String phone;

    public ContactItem(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
