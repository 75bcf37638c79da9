/*
 * Reads illnesses from local SQLite tables. getList returns the rows that gd_depart_ill links to a
 * department, and getIllNameById looks up one name in gd_ills. Both use a database the caller has
 * opened, and each closes its own cursor before returning.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 疾病：gd_ills的一行；depart_id是它所属的（二级）科室，来自gd_depart_ill.detail_depart_id
 */
public class Ill implements Serializable {

    public int id;
    public String name;
    public int depart_id;

    /**
     * 科室的疾病：一级科室给出其下各二级科室的疾病，二级科室给出它自己的疾病；depart为null时为空列表
     */
    public static List<Ill> getList(SQLiteDatabase db, Depart depart) {
        List<Ill> list = new ArrayList<Ill>();
        if (depart == null) {
            return list;
        }
        String departId = String.valueOf(depart.id);
        // Matching either column covers both levels: a first-level id matches super_depart_id and
        // brings in the rows of all its sub-departments, while a second-level id matches
        // detail_depart_id. ORDER BY id keeps the table's order.
        Cursor cursor = db.rawQuery("SELECT ill_id,ill_name,detail_depart_id FROM gd_depart_ill"
                + " WHERE super_depart_id = ? OR detail_depart_id = ? ORDER BY id", new String[]{departId, departId});
        while (cursor.moveToNext()) {
            Ill ill = new Ill();
            ill.id = cursor.getInt(0);
            ill.name = cursor.getString(1);
            // Taken from detail_depart_id, so in a first-level query each illness records the
            // sub-department it belongs to, not the department that was queried.
            ill.depart_id = cursor.getInt(2);
            list.add(ill);
        }
        cursor.close();
        return list;
    }

    /**
     * 疾病名；没有这个id时为""
     */
    public static String getIllNameById(SQLiteDatabase db, int id) {
        String name = "";
        Cursor cursor = db.rawQuery("SELECT ill_name FROM gd_ills WHERE id = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }
}
