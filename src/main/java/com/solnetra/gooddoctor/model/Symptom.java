/*
 * Looks up symptoms in the local SQLite table symptom_term by a substring of their name and maps
 * each row to a Symptom. Identity is the numeric id alone: equals and hashCode both use it. The
 * sex field is never filled by this lookup.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Symptom extends BodyPart{
	
	public int id;
	public String name;
	public int sex;  //取值：0-女性，1-男性
	public int sid; //对应表body_parts中siid

	/**
	 * 获取名称包含指定字符串的所有症状
	 * @param db
	 * @param name_start 症状名称关键字
	 * @return
	 */
	public static List<Symptom> list(SQLiteDatabase db, String name_start){
		List<Symptom> ret = new ArrayList<Symptom>();
		// The keyword is a bind argument wrapped in %, so it matches anywhere in the name; % or _
		// inside the keyword still act as LIKE wildcards, and null becomes "%null%".
		String sql = "SELECT id,name,sid FROM symptom_term WHERE symptom_term.name like ?";
		Cursor cursor = db.rawQuery(sql, new String[]{"%"+name_start+"%"});
		// No rows gives an empty list; the cursor is closed either way.
		if(cursor.moveToFirst()){
			do{
				Symptom spt = toSymptom(cursor);
				ret.add(spt);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return ret;
	}
	
 
	/**
	 * Column indexes 0, 1, 2 must follow the SELECT order id, name, sid.
	 */
	private static Symptom toSymptom(Cursor c){
		Symptom s = new Symptom();
		s.id = c.getInt(0);
		s.name = c.getString(1);
		s.sid = c.getInt(2);
		return s;
	}	
	
	 
	@Override
	public String toString() {
		return id +","+name +",....."+sid;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		return id == ((Symptom) o).id;
	}

	@Override
	public int hashCode() {
		return id;
	}
	
	 

}
