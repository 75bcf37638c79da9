package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Department row read from the gd_departments table. Top-level departments have parent_id 0;
 * the others name their parent department in parent_id.
 */
public class Department extends Base {
    private int id;
    private String depart_name;

    public int getId() {
        return id;
    }

    public String getDepart_name() {
        return depart_name;
    }

    /**
     * Top-level departments (parent_id 0).
     */
    public static List<Department> getSuperDepart(SQLiteDatabase db) {
        return getDepart(db, 0);
    }

    /**
     * Departments whose parent is parent_id. A parent without children gives an empty list.
     */
    public static List<Department> getDepart(SQLiteDatabase db, int parent_id) {
        List<Department> list = new ArrayList<Department>();
        Cursor cursor = db.rawQuery("SELECT id,depart_name FROM gd_departments WHERE parent_id = ?",
                new String[]{String.valueOf(parent_id)});
        if (cursor.moveToFirst()) {
            do {
                Department department = new Department();
                department.id = cursor.getInt(0);
                department.depart_name = cursor.getString(1);
                list.add(department);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
