/*
 * Reads body parts and symptom terms from a local SQLite database into BodyPart id/name pairs.
 * Each query selects three columns, and toCategory turns every row into an object, taking the
 * third column as id and the second as name. Both list overloads that read gd_bodypart catch any
 * exception and return the rows gathered so far; the remaining queries let SQLite errors reach the
 * caller.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BodyPart implements Serializable {

	public int id;

	public String name;

	public static BodyPart get(SQLiteDatabase db, int id) {
		Cursor cursor = db
				.rawQuery(
						"SELECT id,name,bid FROM gd_symptom_bodies,gd_symptom_term WHERE  gd_symptom_bodies.sid = gd_symptom_term.sid and gd_symptom_bodies.bid="
								+ id, null);
		Log.d("BodyPart", "cursor .size " + cursor.getCount());
		cursor.close();
		return null;
	}

	/**
	 * Body parts ordered by bid; since id comes from bid, rows sharing a bid compare equal.
	 */
	public static List<BodyPart> list(SQLiteDatabase db) {
		List<BodyPart> ret = new ArrayList<BodyPart>();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"SELECT _id,name,bid FROM gd_bodypart order by bid",
							null);
			if (cursor.moveToFirst()) {
				do {
					ret.add(toCategory(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Only rows whose bid equals id, so every returned object carries that same id.
	 */
	public static List<BodyPart> list(SQLiteDatabase db, int id) {
		List<BodyPart> ret = new ArrayList<BodyPart>();
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"SELECT _id,name,bid FROM gd_bodypart  WHERE bid="
									+ id, null);
			if (cursor.moveToFirst()) {
				do {
					ret.add(toCategory(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Symptom terms linked to parent.id through gd_symptom_bodies and filtered by the sex value;
	 * each result's id is the symptom's sid.
	 */
	public static List<BodyPart> list(SQLiteDatabase db, BodyPart parent,
			int sex) {
		List<BodyPart> ret = new ArrayList<BodyPart>();
		Cursor cursor = db
				.rawQuery(
						"SELECT id,name,gd_symptom_bodies.sid FROM gd_symptom_bodies,gd_symptom_term WHERE gd_symptom_bodies.sid = gd_symptom_term.sid and gd_symptom_bodies.bid="
								+ parent.id + " and sex&+" + sex + "=" + sex,
						null);
		if (cursor.moveToFirst()) {
			do {
				ret.add(toCategory(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return ret;
	}

	/**
	 * Column 2 becomes id and column 1 becomes name, so callers must select the key third; column
	 * 0 is ignored.
	 */
	private static BodyPart toCategory(Cursor cursor) {
		BodyPart bodypart = new BodyPart();
		bodypart.id = cursor.getInt(2);
		bodypart.name = cursor.getString(1);
		Log.d("bodypart", bodypart.name);
		return bodypart;
	}

	@Override
	public boolean equals(Object o) {
		// Identity is id alone, so names do not affect equality; hashCode returns id to stay
		// consistent with it.
		return o instanceof BodyPart && ((BodyPart) o).id == this.id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	/**
	 * Prefix search: text followed by % is bound as a parameter, so "head" matches every name
	 * beginning with head; any % or _ inside text also acts as a wildcard. id is the sid column.
	 */
	public static List<BodyPart> listSymptom(SQLiteDatabase db, String text) {
		List<BodyPart> ret = new ArrayList<BodyPart>();
		Cursor cursor = db
				.rawQuery(
						"SELECT id,name,sid FROM gd_symptom_term where name like ?",
						new String[] { text + "%" });
		if (cursor.moveToFirst()) {
			do {
				ret.add(toCategory(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return ret;
	}

	/**
	 * Returns "" when no term has this sid, otherwise the first row's name.
	 */
	public static String getSymptomNameById(SQLiteDatabase bbs_bodypart, int i) {
		String result = "";
		Cursor cursor = bbs_bodypart.rawQuery(
				"SELECT name FROM gd_symptom_term where sid ='" + i + "'",
				null);
		if(cursor.getCount() == 0 ){
			result = "";
			cursor.close();
			return result;
		}
		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
			cursor.close();
		}
		return result;
	}

}
