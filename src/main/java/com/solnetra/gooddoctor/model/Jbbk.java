/*
 * Row model for a local SQLite lookup, filled by two static queries. getList matches names by
 * substring in gd_jbbk_operation, and getDefaultList reads every row of gd_jbbk_default. Both
 * select id, obj_id, obj_type and name in that order, and toJbbk depends on that order because it
 * reads columns by index.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** 疾病百科 */
public class Jbbk {
	
	private int id;
	private int obj_id;
	private int obj_type;
	private String name;
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public int getObj_id() {
		return obj_id;
	}


	public void setObj_id(int obj_id) {
		this.obj_id = obj_id;
	}


	public int getObj_type() {
		return obj_type;
	}


	public void setObj_type(int obj_type) {
		this.obj_type = obj_type;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Reads by position, so any SELECT passed here must list id, obj_id, obj_type, name in that
	 * order. The cursor must already be on a row.
	 */
	private static Jbbk toJbbk(Cursor cursor) {
		Jbbk jbbk = new Jbbk();
		jbbk.id = cursor.getInt(0);
		jbbk.obj_id = cursor.getInt(1);
		jbbk.obj_type = cursor.getInt(2);
		jbbk.name = cursor.getString(3);
		return jbbk;
	}

	public static List<Jbbk> getList(SQLiteDatabase db, String name) {
		List<Jbbk> list = new ArrayList<Jbbk>();
		// Single quotes are removed before the name is wrapped in LIKE '%…%', so "a'b" matches
		// rows containing "ab". An empty name gives '%%', which matches every row, and a null name
		// throws NullPointerException.
		String sql = "SELECT id,obj_id,obj_type,name FROM gd_jbbk_operation WHERE gd_jbbk_operation.name like '%"
				+ name.replaceAll("'", "") + "%'";
		Cursor cursor = db.rawQuery(sql, null);
		// moveToFirst is false for an empty result, which yields an empty list. The cursor is
		// closed in both cases.
		if (cursor.moveToFirst()) {
			do {
				Jbbk jbbk = toJbbk(cursor);
				list.add(jbbk);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	public static List<Jbbk> getDefaultList(SQLiteDatabase db) {
		List<Jbbk> list = new ArrayList<Jbbk>();
		// No WHERE clause, so every row of the default table is returned in whatever order SQLite
		// produces.
		String sql = "SELECT id,obj_id,obj_type,name FROM gd_jbbk_default";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				Jbbk jbbk = toJbbk(cursor);
				list.add(jbbk);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}


	@Override
	public String toString() {
		return "Jbbk [id=" + id + ", obj_id=" + obj_id + ", obj_type="
				+ obj_type + ", name=" + name + "]";
	}


	
}
