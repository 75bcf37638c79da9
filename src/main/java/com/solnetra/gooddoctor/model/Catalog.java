/*
 * Loads the sections of one encyclopedia entry from the local SQLite database. getList is the only
 * way to get a filled Catalog, since the fields have no setters and are written directly inside
 * it.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 疾病百科条目的一个栏目（如概述、病因、治疗）：gd_jbbk_catalog的一行，m_id是所属条目
 */
public class Catalog implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 条目m_id的各栏目，按id排列
     */
    public static List<Catalog> getList(SQLiteDatabase db, int m_id) {
        List<Catalog> list = new ArrayList<Catalog>();
        // m_id is bound as a text argument. An entry with no rows gives an empty list rather than
        // null.
        Cursor cursor = db.rawQuery("SELECT id,name FROM gd_jbbk_catalog WHERE m_id = ? ORDER BY id",
                new String[]{String.valueOf(m_id)});
        while (cursor.moveToNext()) {
            Catalog catalog = new Catalog();
            catalog.id = cursor.getInt(0);
            catalog.name = cursor.getString(1);
            list.add(catalog);
        }
        cursor.close();
        return list;
    }
}
