/*
 * Builds department lists from two sources. The local gd_departments table is read one level at a
 * time through getDepart, and a server reply is parsed by getDepartment into top-level departments
 * with their children in son. Both paths write id and depart_name directly, since the class has no
 * setters. son is filled only by getDepartment, so it stays null for rows read from the table.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        // Only direct children match. Walking the tree means calling getDepart again with a
        // child's id, one query per level.
        Cursor cursor = db.rawQuery("SELECT id,depart_name FROM gd_departments WHERE parent_id = ?",
                new String[]{String.valueOf(parent_id)});
        // moveToFirst returns false when there are no rows, which leaves the list empty.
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

    /*
     * 旧版挂号界面：医院的一级科室，带其下的二级科室 son
     */
    private List<DepartmentSon> son;

    /**
     * Returns the same value as getDepart_name.
     */
    public String getName() {
        return depart_name;
    }

    public List<DepartmentSon> getSon() {
        return son;
    }

    /**
     * 医院的科室（Register/getHosDepart）：BIZDATA 为数组 [{id, name, son: [{id, name}]}]
     */
    public static List<Department> getDepartment(String result) throws AppException {
        List<Department> list = new ArrayList<Department>();
        JSONArray array = Result.parse2(result);
        try {
            // The null check in the loop condition makes a null array give an empty list.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Department department = new Department();
                department.id = object.optInt("id");
                department.depart_name = object.optString("name");
                // A missing or null son key gives an empty list rather than null.
                department.son = object.isNull("son") ? new ArrayList<DepartmentSon>()
                        : DepartmentSon.getSonList(object.getJSONArray("son"));
                list.add(department);
            }
        } catch (JSONException e) {
            // A wrong shape, such as son not being an array, reaches the caller as
            // AppException.json wrapping the JSONException.
            throw AppException.json(e);
        }
        return list;
    }
}
