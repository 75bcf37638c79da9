/*
 * Queries the phone data table for name and number only, sorted by display name, and turns each
 * row into a ContactItem. A contact with two numbers therefore gives two items.
 */
package com.solnetra.gooddoctor.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录（需要READ_CONTACTS权限）：每个电话号码一项，按姓名排序
 */
public class ContactGenerator {

    private final Context context;

    public ContactGenerator(Context context) {
        this.context = context;
    }

    /**
     * 通讯录中的全部号码；读不到（无权限、无通讯录）时为空列表
     */
    public List<ContactItem> generateList() {
        List<ContactItem> list = new ArrayList<ContactItem>();
        Cursor cursor = null;
        try {
            // The selection is null, so every phone row is returned, and the provider sorts them
            // on DISPLAY_NAME.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // query can return null, in which case the loop adds nothing.
            while (cursor != null && cursor.moveToNext()) {
                list.add(new ContactItem(cursor.getString(0), cursor.getString(1)));
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
