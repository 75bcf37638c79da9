/*
 * Loads the department tree from gd_departments, mapping rows of id, depart_name and parent_id
 * into Depart objects through toDepart. getList flattens two levels into one display list,
 * getListFirst returns a single level, and getDepartNameById looks up one name. Child names get a
 * " --" prefix so they read as indented under their parent.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Department row from gd_departments. Its own id and name hide BodyPart's fields of the same
 * names. The getters, toString, equals, hashCode and these factories use Depart's pair.
 */
public class Depart extends BodyPart {

	public int id;
	public int parent_id;
	public String name;
	public boolean isChild;
	public int getId() {
		return id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	
	public int getParent_id() {
		return parent_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Depart(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public Depart() {
	}
	
	@Override
	public String toString() {
		return "[id:" + id + ",name:" + name + "]";
	}

	@Override
	public boolean equals(Object o) {
		// Unlike BodyPart.equals, the exact class is compared, so a Depart never equals a plain
		// BodyPart even with the same id.
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		return id == ((Depart) o).id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	/**
	 * Columns must come in the order id, name, parent_id; isChild adds the " --" prefix, so a
	 * child row named Cardiology becomes " --Cardiology".
	 */
	private static Depart toDepart(Cursor cursor, boolean isChild) {
		Depart d = new Depart();
		d.isChild = isChild;
		d.id = cursor.getInt(0);
		if (isChild)
			d.name = " --" + cursor.getString(1);
		else
			d.name = cursor.getString(1);
		d.parent_id = cursor.getInt(2);
		return d;
	}

	public static List<Depart> getList(SQLiteDatabase db) {
		List<Depart> pret = new ArrayList<Depart>();
		Cursor cursor = db
				.rawQuery(
						"SELECT id,depart_name,parent_id FROM gd_departments WHERE parent_id=0 ",
						null);
		if (cursor.moveToFirst()) {
			do {
				pret.add(toDepart(cursor, false));
			} while (cursor.moveToNext());
		}
		cursor.close();

		// Each top-level department is followed at once by its direct children: tops A (id 1,
		// children B and C) and D (no children) give [A, --B, --C, D]. Deeper levels are not read.
		List<Depart> ret = new ArrayList<Depart>();
		for (int i = 0; i < pret.size(); i++) {
			Depart pd = pret.get(i);
			ret.add(pd);
			Cursor subcursor = db
					.rawQuery(
							"SELECT id,depart_name,parent_id FROM gd_departments WHERE parent_id="
									+ pd.getId(), null);
			if (subcursor.moveToFirst()) {
				do {
					ret.add(toDepart(subcursor, true));
				} while (subcursor.moveToNext());
			}
			subcursor.close();
		}
		return ret;
	}
	
	
	/**
	 * position is a parent_id: 0 returns the top level unprefixed, any other value returns that
	 * department's children with the " --" prefix.
	 */
	public static List<Depart> getListFirst(SQLiteDatabase db,int position) {
		List<Depart> pret = new ArrayList<Depart>();
		//等于0或者不为零的情况
		Cursor cursor = db.rawQuery("SELECT id,depart_name,parent_id FROM gd_departments WHERE parent_id=" + position,null);
		if (cursor.moveToFirst()) {
			do {
				//判断当前是不是科室分类,如果不是则为子分类
				if (position == 0) {
					pret.add(toDepart(cursor, false));
				} else {
					pret.add(toDepart(cursor, true));
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return pret;
	}

	public static String getDepartNameById(SQLiteDatabase bbs_bodypart, int depart_id) {
		String result = "";
		Cursor cursor = bbs_bodypart.rawQuery(
				"SELECT depart_name FROM gd_departments where id = '" + depart_id + "'",
				null);
		// A missing id yields "unknown", unlike BodyPart.getSymptomNameById, which yields "".
		if(cursor.getCount() == 0 ){
			result = "unknown";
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
