/*
 * Reads place names from the local SQLite database into Content items. listProvince and listCity
 * each run one query and hand the cursor to list, which turns each row into one item.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称选择省份、城市的列表项，读自本地库的 gd_province、gd_city 表。
 */
public class Content extends Base {
	private static final long serialVersionUID = 1L;
	private String name;

	public Content(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * 全部省份
	 */
	public static List<Content> listProvince(SQLiteDatabase db) {
		return list(db.rawQuery("SELECT Name FROM gd_province", null));
	}

	/**
	 * 某省的全部城市
	 */
	public static List<Content> listCity(SQLiteDatabase db, int province_id) {
		// province_id is bound as text, so 5 becomes "5". An id with no cities gives an empty
		// list.
		return list(db.rawQuery("SELECT Name FROM gd_city WHERE ProvinceID = ?",
				new String[] { String.valueOf(province_id) }));
	}

	private static List<Content> list(Cursor cursor) {
		List<Content> list = new ArrayList<Content>();
		try {
			while (cursor.moveToNext()) {
				list.add(new Content(cursor.getString(0)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
