/*
 * Opens the SQLite file gooddoctor.db at schema version 1 and, when the file is first created,
 * defines the tables gd_symptom and gd_bodypart, each with an auto-increment id, two name columns
 * and male and female flag columns.
 */
package com.solnetra.gooddoctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "gooddoctor.db";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db
				.execSQL("CREATE TABLE IF NOT EXISTS gd_symptom(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, long_name VARCHAR,male_flag INTERGER,female_flag INTEGER)");
		db
				.execSQL("CREATE TABLE IF NOT EXISTS gd_bodypart(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, long_name VARCHAR, male_flag INTEGER, female_flag INTEGER)");
	}

	/**
	 * Empty, so passing a higher version to the constructor leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {

	}
}
