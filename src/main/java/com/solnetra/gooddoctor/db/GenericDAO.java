/*
 * Keeps one SQLite database for the app and answers its lookups. getInstance builds a single
 * helper, opens a writable handle and stores it in the static db field, which every query method
 * below reads, so getInstance must have run before any of them is called. When the database file
 * is new, SQLiteOpenHelper calls onCreate, which creates the user table and runs the bundled raw
 * SQL script one line at a time through load. When the stored version is below DATABASE_VERSION,
 * it calls onUpgrade instead, which appends fixed rows to gd_ills and gd_depart_ill. The
 * listCategories methods rerun onCreate when a read comes back empty or fails. The other methods
 * either hand db to a model class or run one query and return the first row's value or a default.
 */
package com.solnetra.gooddoctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solnetra.gooddoctor.R;
import com.solnetra.gooddoctor.model.Area;
import com.solnetra.gooddoctor.model.BodyPart;
import com.solnetra.gooddoctor.model.Catalog;
import com.solnetra.gooddoctor.model.Depart;
import com.solnetra.gooddoctor.model.Drug;
import com.solnetra.gooddoctor.model.Ill;
import com.solnetra.gooddoctor.model.Jbbk;
import com.solnetra.gooddoctor.model.Operation;
import com.solnetra.gooddoctor.model.Symptom;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the platform chooses between onCreate and onUpgrade by comparing
 * the version stored in client_base.db with DATABASE_VERSION. That choice is made when
 * getWritableDatabase first opens the file.
 */
public class GenericDAO extends SQLiteOpenHelper {
	
	/**
	 * Area levels. getAreadetail maps the province, city and county levels to the gd_province,
	 * gd_city and gd_county tables and has no table for AREA_TYPE_CHINA, so it returns an empty
	 * name for that level. listAreas and getAreaList pass the same values on to the Area class
	 * unchanged.
	 */
	public static final int AREA_TYPE_CHINA = 0;
	public static final int AREA_TYPE_PROINCE = 1;
	public static final int AREA_TYPE_CITY = 2;
	public static final int AREA_TYPE_COUNTY = 3;
	
	/**
	 * File name in the app's database directory. The platform calls onCreate only when this file
	 * does not exist yet, so renaming it would make every device build a fresh database from the
	 * raw script and leave the old file in place.
	 */
	private static final String DATABASE_NAME = "client_base.db";
	/**
	 * SQLiteOpenHelper stores this number in the database file. On a device holding a lower
	 * number, the next open calls onUpgrade once and then stores this value. onUpgrade ignores the
	 * old number, so raising this value reruns the same inserts whatever version the device came
	 * from. Lowering it makes the platform call onDowngrade, which this class does not override,
	 * and the default throws.
	 */
	public static final int DATABASE_VERSION = 14;	// 升级时修改数据库版本号
	public static final String KEY_ID = "id";
	
	/**
	 * Context handed to the constructor. load needs it to open res/raw resources, so it must
	 * remain usable for as long as onCreate can run, including the reruns started from
	 * listCategories.
	 */
	private Context context;
	private static volatile GenericDAO instance = null;		// 确保对象在多线程下的同步
    private static Object lock = new Object();				// 资源锁
	/**
	 * Shared handle opened in getInstance and read by every query method. onCreate, onUpgrade and
	 * load take a db parameter of the same name, which hides this field. They therefore work on
	 * the handle the helper supplies while it is still opening. Until getInstance has opened the
	 * database this field is null, and any query method then throws a NullPointerException.
	 */
	public static SQLiteDatabase db = null;
	/**
	 * Builds the single helper lazily, using double-checked locking on the volatile field. The
	 * outer null test lets later calls skip the lock entirely. The inner test stops two threads
	 * that both saw null from each building a helper. Only the first caller's context is kept;
	 * contexts passed in later calls are ignored. Opening the writable database here triggers
	 * onCreate or onUpgrade, so that work runs on the thread that makes the first call.
	 */
	public static GenericDAO getInstance(Context ctx) {
	    try {
	    	if (instance == null) {
	    		synchronized(lock) {
	    			if (instance == null) {
	    				instance = new GenericDAO(ctx);
	    				// Opening here, inside the lock, means the create or upgrade work happens
	    				// once, before any query method reads db.
	    				db = instance.getWritableDatabase();
	    			}
	    		}
	    	}
		} catch (Exception e) {
			// Failures from construction, from opening the file, or from onCreate and onUpgrade
			// end up here. They are printed, not rethrown, so the caller gets no signal beyond the
			// returned value.
			e.printStackTrace();
		}
	    // If the constructor threw, instance is still null, so null is returned and the next call
	    // starts the whole sequence again.
	    return instance;
	}
	
	/**
	 * Passes a null cursor factory, so queries get the default cursor type. The file is not opened
	 * here; that happens on the first getWritableDatabase call in getInstance.
	 */
	public GenericDAO(Context ctx) {
		// The name and version given here are what the platform compares against the file on disk
		// when deciding whether onCreate or onUpgrade must run.
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = ctx;
	}
	
	/**
	 * The three data columns have no declared type, so SQLite applies no type affinity and stores
	 * each value in the form it is given. IF NOT EXISTS lets onCreate run again on an existing
	 * database without this statement failing, which the listCategories reruns depend on.
	 */
	private static final String createTable = 
			"CREATE TABLE IF NOT EXISTS user(" +
			"_id integer primary key autoincrement," +
			"tel_no," +
			"password," +
			"nick_name)";
	
	private void onDown() {
	}
	/**
	 * Builds the local tables and their rows from res/raw/client_base.sql (one statement per
	 * line). Its CREATE statements say IF NOT EXISTS and its rows have fixed ids, so a second run
	 * (listCategories calls this again on an empty result) adds nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creating the user table first means it exists even when load stops part way through the
		// script.
		db.execSQL(createTable);
		try {
			// load reports failures only by printing them, so onCreate returns normally even if
			// the script stopped early. When the platform made this call, it then records the
			// database as created at DATABASE_VERSION and never calls onCreate for this file
			// again.
			load(db, R.raw.client_base);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds medicines whose name contains str and returns one Drug per matching row, with only its
	 * used_medicines field filled from the name column. Because the text is bound, a quote inside
	 * it cannot break the statement, but % and _ inside it still act as LIKE wildcards. SQLite's
	 * LIKE ignores case only for ASCII letters. Example: str "ab" gives the pattern %ab%, which
	 * matches any name containing ab, Ab, aB or AB.
	 */
	public List<Drug> getStr(String str){
		List<Drug> list = new ArrayList<Drug>();
		String strsql = "select * from gd_medicines where name like ?";
		// The pattern is built in Java and bound as a parameter. A null str still produces a
		// working query: Java concatenation turns null into the text null, so the pattern becomes
		// %null%.
		Cursor cursor=db.rawQuery(strsql, new String[] { "%" + str + "%" });
		String tt = "select * from gd_medicines where name like '%"+str+"%'";
		// Runs once per row counted in the cursor and moves one row forward on each pass. The list
		// therefore has the same length as the result and keeps the order in which the query
		// returned the rows.
		for (int i = 0; i < cursor.getCount(); i++) {
			int cols_len = cursor.getCount();
			Drug m =new Drug();
			if(cursor.moveToNext()){
				// The empty-string prefix turns a null value in the name column into the text null
				// instead of passing null to the setter.
				m.setUsed_medicines(""+cursor.getString(cursor.getColumnIndex("name")));
			}
			list.add(m);
		}
		// The cursor is released once all rows have been read; the returned list does not depend
		// on it.
		cursor.close();
		return list;
	}
	
	/**
	 * Executes a raw resource as SQL, treating each line as exactly one complete statement. The
	 * script therefore must not split a statement across lines or put two statements on one line.
	 * Lines run in file order, so a table's CREATE has to come before its INSERT lines. The first
	 * statement that throws ends the loop: the exception is printed, earlier statements stay
	 * applied and later lines never run. Nothing escapes to the caller despite the throws clause,
	 * because both the loop and the close are wrapped in catch blocks.
	 */
	private void load(SQLiteDatabase db, int resourceId) 
			throws UnsupportedEncodingException, IOException {
		BufferedReader br = null;	
		try {
			InputStream ins = this.context.getResources()
					.openRawResource(resourceId);
			// Decodes the bytes as UTF-8, so non-ASCII text in the script reaches SQLite intact
			// only if the file is saved in that encoding.
			br = new BufferedReader(new InputStreamReader(ins, "utf-8"));
			String temp = null;
			// readLine strips the line terminator, including a carriage return before it, so each
			// statement reaches execSQL without it.
			while ((temp = br.readLine()) != null) {
				// Every statement is logged at debug level before it runs, so the last logged
				// statement before a printed exception is the one that failed.
				Log.d("GenericDAO", "temp = " + temp);
				db.execSQL(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// br is still null when opening the resource threw, and then there is nothing to
				// close.
				if (br != null) {
					br.close();
					br = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Adds a fixed set of illness rows and their department links, whatever oldVersion and
	 * newVersion are. A fresh install runs only onCreate, so on a new device these rows exist only
	 * if the raw script already holds them. The platform runs this method inside a transaction and
	 * stores the new version once it returns. Because an SQLException is caught below rather than
	 * rethrown, the transaction is kept and the version stored even when the inserts stopped part
	 * way.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Marks the start of an upgrade. The catch below logs under the same tag, so both messages
		// appear under one log filter.
		Log.d("dbupgrade","on upgrade");
		// A single try covers every insert. The first statement that throws an SQLException
		// therefore skips all the statements after it, and those rows are never added by this
		// method.
		try {
		// First batch: nine gd_ills rows, ids 738 to 746, each with an explicit column list (id,
		// ill_name, short_name) and the same text in both name fields. The ids are not written in
		// ascending order (738 follows 740). That is harmless, because each row carries its own
		// id.
		db.execSQL("INSERT INTO gd_ills(id,ill_name,short_name) VALUES(739,'\u51a0\u72b6\u52a8\u8109\u8d77\u6e90\u5f02\u5e38','\u51a0\u72b6\u52a8\u8109\u8d77\u6e90\u5f02\u5e38') ");
		db.execSQL("INSERT INTO gd_ills(id,ill_name,short_name) VALUES(740,'\u6025\u6027\u623f\u98a4','\u6025\u6027\u623f\u98a4') ");
		db.execSQL("INSERT INTO gd_ills(id,ill_name,short_name) VALUES(738,'\u5fc3\u808c\u6865','\u5fc3\u808c\u6865')");
		db.execSQL("INSERT INTO gd_ills(id,ill_name,short_name) VALUES(741,'\u9ed1\u8272\u7d20\u7624','\u9ed1\u8272\u7d20\u7624') ");
		db.execSQL("INSERT INTO gd_ills(id,ill_name,short_name) VALUES(742,'\u8102\u819c\u708e','\u8102\u819c\u708e')");
		db.execSQL("INSERT INTO gd_ills(id,ill_name,short_name) VALUES(743,'\u4e8c\u5c16\u74e3\u72ed\u7a84','\u4e8c\u5c16\u74e3\u72ed\u7a84')");
		db.execSQL("INSERT INTO gd_ills(id,ill_name,short_name) VALUES(744,'\u813e\u529f\u80fd\u4ea2\u8fdb','\u813e\u529f\u80fd\u4ea2\u8fdb') ");
		db.execSQL("INSERT INTO gd_ills(id,ill_name,short_name) VALUES(745,'\u8180\u80f1\u708e','\u8180\u80f1\u708e') ");
		db.execSQL("INSERT INTO gd_ills(id,ill_name,short_name) VALUES(746,'\u6df7\u5408\u6027\u5fc3\u7ede\u75db','\u6df7\u5408\u6027\u5fc3\u7ede\u75db')");
		
		// Links each of the nine new illnesses to departments. Throughout this method, every
		// gd_depart_ill id equals its ill_id plus 637. For example, row 1375 points at ill 738,
		// 1376 at 739, and the pattern continues up to row 1616 pointing at ill 979. The two
		// department numbers are stored as plain values, and getIllDepartParentId and
		// getIllDepartId read them back by ill_id.
		db.execSQL("INSERT INTO gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) " +
				"VALUES( 1375,'\u5fc3\u808c\u6865','\u5fc3\u808c\u6865',1,30,738 )");
		db.execSQL("INSERT INTO gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) " +
				"VALUES( 1376,'\u51a0\u72b6\u52a8\u8109\u8d77\u6e90\u5f02\u5e38','\u51a0\u72b6\u52a8\u8109\u8d77\u6e90\u5f02\u5e38',2,45,739 )");
		db.execSQL("INSERT INTO gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) " +
				"VALUES( 1377,'\u6025\u6027\u623f\u98a4','\u6025\u6027\u623f\u98a4',1,30,740 )");
		// The department pair differs from illness to illness. Row 1378 stores 10 and 129, while
		// most rows in this batch store 1 and 30. A link therefore has to be read from the table;
		// it cannot be worked out from the ill id.
		db.execSQL("INSERT INTO gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) " +
				"VALUES( 1378,'\u9ed1\u8272\u7d20\u7624','\u9ed1\u8272\u7d20\u7624',10,129,741 )");
		db.execSQL("INSERT INTO gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) " +
				"VALUES( 1379,'\u8102\u819c\u708e','\u8102\u819c\u708e',1,34,742 )");
		db.execSQL("INSERT INTO gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) " +
				"VALUES( 1380,'\u4e8c\u5c16\u74e3\u72ed\u7a84','\u4e8c\u5c16\u74e3\u72ed\u7a84',1,30,743 )");
		db.execSQL("INSERT INTO gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) " +
				"VALUES( 1381,'\u813e\u529f\u80fd\u4ea2\u8fdb','\u813e\u529f\u80fd\u4ea2\u8fdb',2,55,744 )");
		db.execSQL("INSERT INTO gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) " +
				"VALUES( 1382,'\u8180\u80f1\u708e','\u8180\u80f1\u708e',2,49,745 )");
		db.execSQL("INSERT INTO gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) " +
				"VALUES( 1383,'\u6df7\u5408\u6027\u5fc3\u7ede\u75db','\u6df7\u5408\u6027\u5fc3\u7ede\u75db',1,30,746 )");
		
		// Second batch of gd_ills, ids 747 to 770. Here both names carry trailing spaces inside
		// the quotes. SQLite stores those spaces as part of the text, so an exact comparison on
		// these names must include them, while a LIKE search with % on both sides still matches.
		// The trailing semicolon inside each statement is accepted by execSQL.
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(747,'\u836f\u7269\u6027\u5fc3\u808c\u75c5          ','\u836f\u7269\u6027\u5fc3\u808c\u75c5    ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(748,'\u4e3b\u52a8\u8109\u74e3\u5173\u95ed\u4e0d\u5168      ','\u4e3b\u52a8\u8109\u74e3\u5173\u95ed\u4e0d\u5168');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(749,'\u623f\u5ba4\u4ea4\u754c\u533a\u6027\u9038\u640f      ','\u623f\u5ba4\u4ea4\u754c\u533a\u6027\u9038\u640f');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(750,'\u5ba4\u6027\u65e9\u640f              ','\u5ba4\u6027\u65e9\u640f        ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(751,'\u80ba\u90e8\u75be\u75c5              ','\u80ba\u90e8\u75be\u75c5        ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(752,'\u623f\u5ba4\u4ea4\u754c\u533a\u6027\u671f\u524d\u6536\u7f29  ','\u623f\u5ba4\u4ea4\u754c\u533a\u6027\u671f\u524d');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(753,'\u4e3b\u52a8\u8109\u771f\u6027\u52a8\u8109\u7624      ','\u4e3b\u52a8\u8109\u771f\u6027\u52a8\u8109\u7624');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(754,'\u65e9\u671f\u7cbe\u795e\u5206\u88c2\u75c7        ','\u65e9\u671f\u7cbe\u795e\u5206\u88c2\u75c7  ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(755,'\u8eaf\u4f53\u5f62\u5f0f\u969c\u788d          ','\u8eaf\u4f53\u5f62\u5f0f\u969c\u788d    ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(756,'\u5bab\u9888\u598a\u5a20              ','\u5bab\u9888\u598a\u5a20        ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(757,'\u5927\u53f6\u6027\u80ba\u708e            ','\u5927\u53f6\u6027\u80ba\u708e      ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(758,'\u65e5\u5149\u89d2\u5316\u75c5            ','\u65e5\u5149\u89d2\u5316\u75c5      ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(759,'\u4e3b\u80ba\u52a8\u8109\u95f4\u9694\u7f3a\u635f      ','\u4e3b\u80ba\u52a8\u8109\u95f4\u9694\u7f3a\u635f');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(760,'\u4e3b\u52a8\u8109\u74e3\u72ed\u7a84          ','\u4e3b\u52a8\u8109\u74e3\u72ed\u7a84    ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(761,'\u52b3\u7d2f\u6027\u5fc3\u7ede\u75db          ','\u52b3\u7d2f\u6027\u5fc3\u7ede\u75db    ');");
		// A two-character name gets more padding than the longer names in this batch. The stored
		// length of these values therefore differs from their visible length, and SQL's length()
		// counts the spaces too.
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(762,'\u7532\u809d                  ','\u7532\u809d            ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(763,'\u6ccc\u5c3f\u7cfb\u7edf\u7ed3\u6838          ','\u6ccc\u5c3f\u7cfb\u7edf\u7ed3\u6838    ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(764,'\u4eba\u5de5\u5173\u8282\u7ffb\u4fee\u672f        ','\u4eba\u5de5\u5173\u8282\u7ffb\u4fee\u672f  ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(765,'\u6162\u6027\u623f\u98a4              ','\u6162\u6027\u623f\u98a4        ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(766,'Behcet\u75c5              ','Behcet\u75c5        ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(767,'\u5355\u7eaf\u6027\u7d2b\u765c            ','\u5355\u7eaf\u6027\u7d2b\u765c      ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(768,'\u80eb\u9aa8\u5e73\u53f0\u9aa8\u6298          ','\u80eb\u9aa8\u5e73\u53f0\u9aa8\u6298    ');");
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(769,'\u9acc\u9aa8\u8f6f\u9aa8\u8f6f\u5316\u75c7        ','\u9acc\u9aa8\u8f6f\u9aa8\u8f6f\u5316\u75c7  ');");
		// Where ill_name is longer, short_name keeps only its opening characters. Here ill_name
		// has eleven characters and short_name holds the first eight, with no padding.
		db.execSQL("insert into gd_ills(id,ill_name,short_name) values(770,'\u9ad8\u6e17\u6027\u975e\u916e\u75c7\u7cd6\u5c3f\u75c5\u660f\u8ff7','\u9ad8\u6e17\u6027\u975e\u916e\u75c7\u7cd6\u5c3f');");
		
		// gd_depart_ill rows 1384 to 1407, one for each illness 747 to 770, each repeating the
		// padded names of its illness. The extra spaces around the commas between values are
		// ignored by SQLite.
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1384, '\u836f\u7269\u6027\u5fc3\u808c\u75c5          ' , '\u836f\u7269\u6027\u5fc3\u808c\u75c5    ' , 1 , 30 ,747);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1385, '\u4e3b\u52a8\u8109\u74e3\u5173\u95ed\u4e0d\u5168      ' , '\u4e3b\u52a8\u8109\u74e3\u5173\u95ed\u4e0d\u5168' , 1 , 30 ,748);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1386, '\u623f\u5ba4\u4ea4\u754c\u533a\u6027\u9038\u640f      ' , '\u623f\u5ba4\u4ea4\u754c\u533a\u6027\u9038\u640f' , 1 , 30 ,749);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1387, '\u5ba4\u6027\u65e9\u640f              ' , '\u5ba4\u6027\u65e9\u640f        ' , 1 , 30 ,750);");
		// Row 1388 stores departments 10 and 132, and rows 1391 and 1392 both store 15 and 141.
		// These show again that each link has its own pair of numbers.
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1388, '\u80ba\u90e8\u75be\u75c5              ' , '\u80ba\u90e8\u75be\u75c5        ' ,10 ,132 ,751);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1389, '\u623f\u5ba4\u4ea4\u754c\u533a\u6027\u671f\u524d\u6536\u7f29  ' , '\u623f\u5ba4\u4ea4\u754c\u533a\u6027\u671f\u524d' , 1 , 30 ,752);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1390, '\u4e3b\u52a8\u8109\u771f\u6027\u52a8\u8109\u7624      ' , '\u4e3b\u52a8\u8109\u771f\u6027\u52a8\u8109\u7624' , 2 , 45 ,753);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1391, '\u65e9\u671f\u7cbe\u795e\u5206\u88c2\u75c7        ' , '\u65e9\u671f\u7cbe\u795e\u5206\u88c2\u75c7  ' ,15 ,141 ,754);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1392, '\u8eaf\u4f53\u5f62\u5f0f\u969c\u788d          ' , '\u8eaf\u4f53\u5f62\u5f0f\u969c\u788d    ' ,15 ,141 ,755);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1393, '\u5bab\u9888\u598a\u5a20              ' , '\u5bab\u9888\u598a\u5a20        ' , 3 , 59 ,756);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1394, '\u5927\u53f6\u6027\u80ba\u708e            ' , '\u5927\u53f6\u6027\u80ba\u708e      ' , 1 , 35 ,757);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1395, '\u65e5\u5149\u89d2\u5316\u75c5            ' , '\u65e5\u5149\u89d2\u5316\u75c5      ' ,11 ,136 ,758);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1396, '\u4e3b\u80ba\u52a8\u8109\u95f4\u9694\u7f3a\u635f      ' , '\u4e3b\u80ba\u52a8\u8109\u95f4\u9694\u7f3a\u635f' , 1 , 30 ,759);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1397, '\u4e3b\u52a8\u8109\u74e3\u72ed\u7a84          ' , '\u4e3b\u52a8\u8109\u74e3\u72ed\u7a84    ' , 1 , 30 ,760);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1398, '\u52b3\u7d2f\u6027\u5fc3\u7ede\u75db          ' , '\u52b3\u7d2f\u6027\u5fc3\u7ede\u75db    ' , 1 , 30 ,761);");
		// Row 1399 ties ill 762 to super department 18 and detail department 176. With these rows,
		// getIllDepartParentId(762) returns 18 and getIllDepartId(762) returns 176, provided
		// SQLite returns no other gd_depart_ill row for ill 762 first.
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1399, '\u7532\u809d                  ' , '\u7532\u809d            ' ,18 ,176 ,762);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1400, '\u6ccc\u5c3f\u7cfb\u7edf\u7ed3\u6838          ' , '\u6ccc\u5c3f\u7cfb\u7edf\u7ed3\u6838    ' , 2 , 49 ,763);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1401, '\u4eba\u5de5\u5173\u8282\u7ffb\u4fee\u672f        ' , '\u4eba\u5de5\u5173\u8282\u7ffb\u4fee\u672f  ' , 6 , 99 ,764);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1402, '\u6162\u6027\u623f\u98a4              ' , '\u6162\u6027\u623f\u98a4        ' , 1 , 30 ,765);");
		// Latin letters and escaped characters share one literal, and SQLite stores the whole
		// string, padding included. A LIKE search on the Latin part ignores ASCII case.
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1403, 'Behcet\u75c5              ' , 'Behcet\u75c5        ' , 1 , 34 ,766);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1404, '\u5355\u7eaf\u6027\u7d2b\u765c            ' , '\u5355\u7eaf\u6027\u7d2b\u765c      ' , 1 , 37 ,767);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1405, '\u80eb\u9aa8\u5e73\u53f0\u9aa8\u6298          ' , '\u80eb\u9aa8\u5e73\u53f0\u9aa8\u6298    ' , 6 , 95 ,768);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1406, '\u9acc\u9aa8\u8f6f\u9aa8\u8f6f\u5316\u75c7        ' , '\u9acc\u9aa8\u8f6f\u9aa8\u8f6f\u5316\u75c7  ' , 6 , 95 ,769);");
		db.execSQL("insert into gd_depart_ill(id,ill_name,short_name,super_depart_id,detail_depart_id,ill_id) values(1407, '\u9ad8\u6e17\u6027\u975e\u916e\u75c7\u7cd6\u5c3f\u75c5\u660f\u8ff7' , '\u9ad8\u6e17\u6027\u975e\u916e\u75c7\u7cd6\u5c3f' , 1 , 33 ,770);");
		// From here on the inserts give no column list, so each value lands by column position.
		// These statements rely on gd_depart_ill having exactly six columns in the order the
		// earlier statements name them: id, ill_name, short_name, super_depart_id,
		// detail_depart_id, ill_id. SQLite accepts the backticks around the table name as
		// identifier quotes.
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1408, '\u7279\u53d1\u6027\u80ba\u52a8\u8109\u9ad8\u538b', '\u7279\u53d1\u6027\u80ba\u52a8\u8109\u9ad8\u538b', 1, 30, 771)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1409, '\u519b\u56e2\u83cc\u80ba\u708e', '\u519b\u56e2\u83cc\u80ba\u708e', 16, 152, 772)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1410, '\u6162\u6027\u80be\u5c0f\u7403\u80be\u708e', '\u6162\u6027\u80be\u5c0f\u7403\u80be\u708e', 1, 36, 773)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1411, '\u6162\u6027\u80f0\u817a\u708e', '\u6162\u6027\u80f0\u817a\u708e', 1, 32, 774)");
		// short_name here is ill_name cut to its first eight characters. gd_ills row 775 uses the
		// same cut, so the two tables hold matching short names for this illness.
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1412, '\u7d2b\u7ec0\u578b\u5148\u5929\u6027\u5fc3\u810f\u75c5', '\u7d2b\u7ec0\u578b\u5148\u5929\u6027\u5fc3\u810f', 5, 84, 775)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1413, '\u65e0\u75c7\u72b6\u6027\u5fc3\u808c\u7f3a\u8840', '\u65e0\u75c7\u72b6\u6027\u5fc3\u808c\u7f3a\u8840', 1, 30, 776)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1414, '\u623f\u5ba4\u4f20\u5bfc\u963b\u6ede', '\u623f\u5ba4\u4f20\u5bfc\u963b\u6ede', 1, 30, 777)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1415, '\u4e73\u623f\u8089\u7624', '\u4e73\u623f\u8089\u7624', 2, 48, 778)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1416, '\u988a\u764c', '\u988a\u764c', 8, 116, 779)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1417, '\u8840\u7ba1\u7f51\u72b6\u7ec6\u80de\u7624', '\u8840\u7ba1\u7f51\u72b6\u7ec6\u80de\u7624', 2, 43, 780)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1418, '\u989e\u9aa8\u9aa8\u6298', '\u989e\u9aa8\u9aa8\u6298', 9, 127, 781)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1419, '\u7cd6\u5c3f\u75c5\u916e\u75c7\u9178\u4e2d\u6bd2', '\u7cd6\u5c3f\u75c5\u916e\u75c7\u9178\u4e2d\u6bd2', 1, 33, 782)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1420, '\u7aa6\u6027\u5fc3\u52a8\u8fc7\u901f', '\u7aa6\u6027\u5fc3\u52a8\u8fc7\u901f', 1, 30, 783)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1421, '\u6076\u6027\u7ec4\u7ec7\u7ec6\u80de\u75c5', '\u6076\u6027\u7ec4\u7ec7\u7ec6\u80de\u75c5', 1, 37, 784)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1422, '\u7ee7\u53d1\u6027\u809d\u764c', '\u7ee7\u53d1\u6027\u809d\u764c', 2, 50, 785)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1423, '\u598a\u5a20\u5408\u5e76\u5fc3\u810f\u75c5', '\u598a\u5a20\u5408\u5e76\u5fc3\u810f\u75c5', 1, 30, 786)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1424, '\u9aa8\u9ad3\u7ea4\u7ef4\u5316', '\u9aa8\u9ad3\u7ea4\u7ef4\u5316', 1, 37, 787)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1425, '\u50ac\u4e73\u7d20\u7624', '\u50ac\u4e73\u7d20\u7624', 1, 33, 788)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1426, '\u5fc3\u810f\u74e3\u819c\u7f6e\u6362\u672f', '\u5fc3\u810f\u74e3\u819c\u7f6e\u6362\u672f', 2, 45, 789)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1427, '\u5361\u6c0f\u80ba\u56ca\u866b\u80ba\u708e', '\u5361\u6c0f\u80ba\u56ca\u866b\u80ba\u708e', 16, 152, 790)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1428, '\u81ea\u53d1\u6027\u5fc3\u7ede\u75db', '\u81ea\u53d1\u6027\u5fc3\u7ede\u75db', 1, 30, 791)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1429, '\u6025\u6027\u77ed\u6682\u6027\u7cbe\u795e\u969c\u788d', '\u6025\u6027\u77ed\u6682\u6027\u7cbe\u795e\u969c', 15, 141, 792)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1430, '\u52a8\u7269\u6027\u76ae\u80a4\u75c5', '\u52a8\u7269\u6027\u76ae\u80a4\u75c5', 11, 136, 793)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1431, '\u5047\u6027\u6e7f\u75a3', '\u5047\u6027\u6e7f\u75a3', 11, 137, 794)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1432, '\u975e\u970d\u5947\u91d1\u6dcb\u5df4\u7624', '\u975e\u970d\u5947\u91d1\u6dcb\u5df4\u7624', 1, 37, 795)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1433, '\u80ce\u76d8\u65e9\u5265', '\u80ce\u76d8\u65e9\u5265', 3, 59, 796)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1434, '\u5c0f\u513f\u5316\u8113\u6027\u4e2d\u8033\u708e', '\u5c0f\u513f\u5316\u8113\u6027\u4e2d\u8033\u708e', 5, 78, 797)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1435, '\u665a\u671f\u4ea7\u540e\u51fa\u8840', '\u665a\u671f\u4ea7\u540e\u51fa\u8840', 3, 59, 798)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1436, '\u4e8c\u5c16\u74e3\u73af\u9499\u5316', '\u4e8c\u5c16\u74e3\u73af\u9499\u5316', 2, 45, 799)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1437, '\u7259\u6298', '\u7259\u6298', 8, 118, 800)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1438, '\u652f\u6c14\u7ba1\u817a\u7624', '\u652f\u6c14\u7ba1\u817a\u7624', 2, 46, 801)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1439, '\u598a\u5a20\u5408\u5e76\u5de8\u7ec6\u80de\u75c5\u6bd2\u611f\u67d3', '\u598a\u5a20\u5408\u5e76\u5de8\u7ec6\u80de\u75c5', 1, 38, 802)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1440, '\u5fc3\u623f\u6251\u52a8', '\u5fc3\u623f\u6251\u52a8', 1, 30, 803)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1441, '\u4e3b\u52a8\u8109\u7aa6\u52a8\u8109\u7624\u7834\u88c2', '\u4e3b\u52a8\u8109\u7aa6\u52a8\u8109\u7624\u7834', 2, 45, 804)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1442, '\u80c6\u7ba1\u708e\u6027\u72ed\u7a84', '\u80c6\u7ba1\u708e\u6027\u72ed\u7a84', 2, 50, 805)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1443, '\u989e\u4e0b\u988c\u5173\u8282\u5f3a\u76f4', '\u989e\u4e0b\u988c\u5173\u8282\u5f3a\u76f4', 8, 116, 806)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1444, '\u9acc\u9aa8\u8131\u4f4d', '\u9acc\u9aa8\u8131\u4f4d', 6, 95, 807)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1445, '\u7259\u9ad3\u574f\u6b7b', '\u7259\u9ad3\u574f\u6b7b', 8, 118, 808)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1446, '\u9aa8\u5316\u6027\u7ea4\u7ef4\u7624', '\u9aa8\u5316\u6027\u7ea4\u7ef4\u7624', 8, 116, 809)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1447, '\u6d41\u884c\u6027\u8111\u810a\u9ad3\u819c\u708e', '\u6d41\u884c\u6027\u8111\u810a\u9ad3\u819c\u708e', 18, 176, 810)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1448, '\u623f\u6027\u5fc3\u52a8\u8fc7\u901f', '\u623f\u6027\u5fc3\u52a8\u8fc7\u901f', 1, 30, 811)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1449, '\u4e3b\u52a8\u8109\u5047\u6027\u52a8\u8109\u7624', '\u4e3b\u52a8\u8109\u5047\u6027\u52a8\u8109\u7624', 2, 45, 812)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1450, '\u6d41\u884c\u6027\u51fa\u8840\u70ed', '\u6d41\u884c\u6027\u51fa\u8840\u70ed', 18, 176, 813)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1451, '\u5fc3\u810f\u795e\u7ecf\u5b98\u80fd\u75c7', '\u5fc3\u810f\u795e\u7ecf\u5b98\u80fd\u75c7', 1, 30, 814)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1452, '\u65b0\u751f\u513f\u547c\u5438\u7a98\u8feb\u7efc\u5408\u5f81', '\u65b0\u751f\u513f\u547c\u5438\u7a98\u8feb\u7efc', 5, 68, 815)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1453, '\u591a\u74e3\u819c\u75c5', '\u591a\u74e3\u819c\u75c5', 1, 30, 816)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1454, '\u9f3b\u80bf\u7624', '\u9f3b\u80bf\u7624', 9, 127, 817)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1455, '\u80f8\u4e3b\u52a8\u8109\u7624', '\u80f8\u4e3b\u52a8\u8109\u7624', 2, 45, 818)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1456, '\u4e3b\u52a8\u8109\u5939\u5c42', '\u4e3b\u52a8\u8109\u5939\u5c42', 2, 45, 819)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1457, '\u9635\u53d1\u6027\u7761\u7720\u6027\u8840\u7ea2\u86cb\u767d\u5c3f', '\u9635\u53d1\u6027\u7761\u7720\u6027\u8840\u7ea2', 1, 37, 820)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1458, '\u513f\u7ae5\u4e2d\u8033\u708e', '\u513f\u7ae5\u4e2d\u8033\u708e', 5, 78, 821)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1459, '\u80eb\u8153\u9aa8\u5e72\u9aa8\u6298', '\u80eb\u8153\u9aa8\u5e72\u9aa8\u6298', 6, 95, 822)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1460, '\u5b50\u5bab\u9888\u606f\u8089', '\u5b50\u5bab\u9888\u606f\u8089', 3, 58, 823)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1461, '\u8f93\u5375\u7ba1\u708e', '\u8f93\u5375\u7ba1\u708e', 3, 58, 824)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1462, 'T\u7ec6\u80de\u6dcb\u5df4\u7624', 'T\u7ec6\u80de\u6dcb\u5df4\u7624', 1, 37, 825)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1463, '\u9644\u4ef6\u708e', '\u9644\u4ef6\u708e', 3, 58, 826)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1464, '\u53cd\u5e94\u6027\u5173\u8282\u708e', '\u53cd\u5e94\u6027\u5173\u8282\u708e', 1, 34, 827)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1465, '\u970d\u5947\u91d1\u6dcb\u5df4\u7624', '\u970d\u5947\u91d1\u6dcb\u5df4\u7624', 1, 37, 828)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1466, '\u7ec6\u83cc\u6027\u9634\u9053\u708e', '\u7ec6\u83cc\u6027\u9634\u9053\u708e', 3, 58, 829)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1467, '\u5c0f\u513f\u6025\u6027\u4e2d\u8033\u708e', '\u5c0f\u513f\u6025\u6027\u4e2d\u8033\u708e', 5, 78, 830)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1468, '\u96f7\u8bfa\u7efc\u5408\u5f81', '\u96f7\u8bfa\u7efc\u5408\u5f81', 1, 34, 831)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1469, '\u9f3b\u7596', '\u9f3b\u7596', 9, 127, 832)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1470, '\u8110\u5e26\u5f02\u5e38', '\u8110\u5e26\u5f02\u5e38', 3, 59, 833)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1471, '\u8f93\u5375\u7ba1\u598a\u5a20', '\u8f93\u5375\u7ba1\u598a\u5a20', 3, 59, 834)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1472, '\u9f3b\u7aa6\u7c98\u6db2\u56ca\u80bf', '\u9f3b\u7aa6\u7c98\u6db2\u56ca\u80bf', 9, 127, 835)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1473, '\u80ce\u513f\u5bab\u5185\u53d1\u80b2\u8fdf\u7f13', '\u80ce\u513f\u5bab\u5185\u53d1\u80b2\u8fdf\u7f13', 3, 59, 836)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1474, '\u6025\u6027\u80f0\u817a\u708e', '\u6025\u6027\u80f0\u817a\u708e', 1, 32, 837)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1475, '\u81ed\u6c57\u75c7', '\u81ed\u6c57\u75c7', 2, 47, 838)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1476, '\u5c3f\u9053\u4e0a\u88c2', '\u5c3f\u9053\u4e0a\u88c2', 2, 47, 839)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1477, '\u8179\u8154\u598a\u5a20', '\u8179\u8154\u598a\u5a20', 3, 59, 840)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1478, '\u63a5\u89e6\u6027\u76ae\u708e', '\u63a5\u89e6\u6027\u76ae\u708e', 1, 39, 841)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1479, '\u6025\u6027\u80c3\u708e', '\u6025\u6027\u80c3\u708e', 1, 32, 842)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1480, '\u598a\u5a20\u5408\u5e76\u80ba\u7ed3\u6838', '\u598a\u5a20\u5408\u5e76\u80ba\u7ed3\u6838', 3, 59, 843)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1481, '\u6025\u6027\u9f3b\u708e', '\u6025\u6027\u9f3b\u708e', 16, 161, 844)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1482, '\u816e\u817a\u6df7\u5408\u7624', '\u816e\u817a\u6df7\u5408\u7624', 2, 55, 845)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1483, '\u80c6\u6c41\u53cd\u6d41\u6027\u80c3\u708e', '\u80c6\u6c41\u53cd\u6d41\u6027\u80c3\u708e', 1, 32, 846)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1484, '\u826f\u6027\u5341\u4e8c\u6307\u80a0\u6de4\u6ede\u75c7', '\u826f\u6027\u5341\u4e8c\u6307\u80a0\u6de4\u6ede', 2, 55, 847)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1485, '\u786c\u8111\u819c\u5916\u8840\u80bf', '\u786c\u8111\u819c\u5916\u8840\u80bf', 2, 43, 848)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1486, '\u80ba\u66f2\u83cc\u75c5', '\u80ba\u66f2\u83cc\u75c5', 1, 35, 849)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1487, '\u9798\u819c\u79ef\u6db2', '\u9798\u819c\u79ef\u6db2', 2, 49, 850)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1488, '\u4e0d\u5b55\u75c7', '\u4e0d\u5b55\u75c7', 3, 60, 851)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1489, '\u9885\u9aa8\u9aa8\u6298', '\u9885\u9aa8\u9aa8\u6298', 2, 43, 852)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1490, '\u7532\u72b6\u820c\u7ba1\u56ca\u80bf', '\u7532\u72b6\u820c\u7ba1\u56ca\u80bf', 8, 116, 853)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1491, '\u80be\u764c', '\u80be\u764c', 2, 49, 854)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1492, '\u76ae\u80a4\u535f\u5549\u75c5', '\u76ae\u80a4\u535f\u5549\u75c5', 11, 136, 855)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1493, '\u514b\u96f7\u767d\u6746\u83cc\u80ba\u708e', '\u514b\u96f7\u767d\u6746\u83cc\u80ba\u708e', 1, 35, 856)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1494, '\u75c5\u6bd2\u6027\u80ba\u708e', '\u75c5\u6bd2\u6027\u80ba\u708e', 1, 35, 857)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1495, '\u7532\u72b6\u817a\u7ed3\u8282', '\u7532\u72b6\u817a\u7ed3\u8282', 2, 55, 858)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1496, '\u598a\u5a20\u5408\u5e76\u6dcb\u75c5', '\u598a\u5a20\u5408\u5e76\u6dcb\u75c5', 3, 59, 859)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1497, '\u624b\u90e8\u6e7f\u75b9', '\u624b\u90e8\u6e7f\u75b9', 11, 136, 860)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1498, '\u7761\u7720\u547c\u5438\u6682\u505c\u7efc\u5408\u5f81', '\u7761\u7720\u547c\u5438\u6682\u505c\u7efc\u5408', 1, 35, 861)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1499, '\u8111\u5ba4\u5185\u51fa\u8840\u4e0e\u8840\u80bf', '\u8111\u5ba4\u5185\u51fa\u8840\u4e0e\u8840\u80bf', 2, 43, 862)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1500, '\u8fdb\u884c\u6027\u591a\u7076\u6027\u767d\u8d28\u8111\u75c5', '\u8fdb\u884c\u6027\u591a\u7076\u6027\u767d\u8d28', 1, 31, 863)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1501, '\u65b0\u751f\u513f\u4f4e\u9499\u8840\u75c7', '\u65b0\u751f\u513f\u4f4e\u9499\u8840\u75c7', 5, 68, 864)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1502, '\u786c\u8111\u819c\u4e0b\u8840\u80bf', '\u786c\u8111\u819c\u4e0b\u8840\u80bf', 2, 43, 865)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1503, '\u7537\u6027\u8282\u80b2', '\u7537\u6027\u8282\u80b2', 2, 49, 866)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1504, '\u652f\u539f\u4f53\u80ba\u708e', '\u652f\u539f\u4f53\u80ba\u708e', 1, 35, 867)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1505, '\u840e\u7f29\u6027\u9f3b\u708e', '\u840e\u7f29\u6027\u9f3b\u708e', 9, 127, 868)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1506, '\u75c5\u6bd2\u6027\u8111\u819c\u708e', '\u75c5\u6bd2\u6027\u8111\u819c\u708e', 1, 31, 869)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1507, '\u80f0\u817a\u635f\u4f24', '\u80f0\u817a\u635f\u4f24', 2, 55, 870)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1508, '\u8111\u819c\u708e', '\u8111\u819c\u708e', 1, 31, 871)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1509, '\u5c0f\u513f\u5145\u8840\u6027\u5fc3\u529b\u8870\u7aed', '\u5c0f\u513f\u5145\u8840\u6027\u5fc3\u529b\u8870', 5, 73, 872)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1510, '\u5ba4\u7ba1\u819c\u7624', '\u5ba4\u7ba1\u819c\u7624', 2, 43, 873)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1511, '\u9885\u5185\u9759\u8109\u7aa6\u8840\u6813', '\u9885\u5185\u9759\u8109\u7aa6\u8840\u6813', 1, 31, 874)");
		// This row stores 0 as super_depart_id, as do rows 1538, 1545 and 1600.
		// getIllDepartParentId returns that same 0 when no row matches at all, so its result alone
		// cannot tell the two cases apart.
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1512, '\u4eba\u5de5\u6388\u7cbe', '\u4eba\u5de5\u6388\u7cbe', 0, 4, 875)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1513, '\u589e\u6b96\u578b\u5929\u75b1\u75ae', '\u589e\u6b96\u578b\u5929\u75b1\u75ae', 11, 136, 876)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1514, '\u5e94\u6fc0\u6027\u6e83\u75a1', '\u5e94\u6fc0\u6027\u6e83\u75a1', 2, 55, 877)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1515, '\u58f6\u8179\u5468\u56f4\u764c', '\u58f6\u8179\u5468\u56f4\u764c', 2, 50, 878)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1516, '\u4f2a\u804b', '\u4f2a\u804b', 9, 127, 879)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1517, '\u80f0\u817a\u56ca\u80bf', '\u80f0\u817a\u56ca\u80bf', 2, 50, 880)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1518, '\u4e18\u75b9\u6027\u8368\u9ebb\u75b9', '\u4e18\u75b9\u6027\u8368\u9ebb\u75b9', 11, 136, 881)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1519, '\u6865\u672c\u7532\u72b6\u817a\u708e', '\u6865\u672c\u7532\u72b6\u817a\u708e', 2, 55, 882)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1520, '\u5c0f\u513f\u8fc7\u65e9\u640f\u52a8', '\u5c0f\u513f\u8fc7\u65e9\u640f\u52a8', 5, 73, 883)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1521, '\u5206\u5a29', '\u5206\u5a29', 3, 59, 884)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1522, '\u598a\u5a20\u5408\u5e76\u7532\u4ea2', '\u598a\u5a20\u5408\u5e76\u7532\u4ea2', 1, 33, 885)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1523, '\u598a\u5a20\u5408\u5e76\u6162\u6027\u80be\u708e', '\u598a\u5a20\u5408\u5e76\u6162\u6027\u80be\u708e', 1, 36, 886)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1524, '\u539f\u53d1\u6027\u809d\u764c', '\u539f\u53d1\u6027\u809d\u764c', 2, 50, 887)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1525, '\u8111\u6e90\u6027\u6655\u53a5', '\u8111\u6e90\u6027\u6655\u53a5', 1, 31, 888)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1526, '\u9885\u5185\u8840\u80bf', '\u9885\u5185\u8840\u80bf', 2, 43, 889)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1527, '\u7c98\u6db2\u8868\u76ae\u6837\u764c', '\u7c98\u6db2\u8868\u76ae\u6837\u764c', 8, 116, 890)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1528, '\u7532\u72b6\u817a\u817a\u7624', '\u7532\u72b6\u817a\u817a\u7624', 2, 55, 891)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1529, '\u598a\u5a20\u5408\u5e76\u6025\u6027\u80be\u76c2\u80be\u708e', '\u598a\u5a20\u5408\u5e76\u6025\u6027\u80be\u76c2', 1, 36, 892)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1530, '\u65b0\u751f\u513f\u9501\u9aa8\u9aa8\u6298', '\u65b0\u751f\u513f\u9501\u9aa8\u9aa8\u6298', 5, 68, 893)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1531, '\u8102\u80aa\u7624', '\u8102\u80aa\u7624', 2, 55, 894)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1532, '\u5355\u7eaf\u6027\u7532\u72b6\u817a\u80bf', '\u5355\u7eaf\u6027\u7532\u72b6\u817a\u80bf', 1, 33, 895)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1533, '\u4e73\u817a\u5bfc\u7ba1\u5185\u4e73\u5934\u72b6\u7624', '\u4e73\u817a\u5bfc\u7ba1\u5185\u4e73\u5934\u72b6', 2, 48, 896)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1534, '\u5c0f\u513f\u8111\u80bf\u7624', '\u5c0f\u513f\u8111\u80bf\u7624', 5, 88, 897)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1535, '\u59cb\u57fa\u56ca\u80bf', '\u59cb\u57fa\u56ca\u80bf', 8, 116, 898)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1536, '\u5934\u76ae\u6495\u8131\u4f24', '\u5934\u76ae\u6495\u8131\u4f24', 2, 43, 899)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1537, '\u6025\u6027\u652f\u6c14\u7ba1\u708e', '\u6025\u6027\u652f\u6c14\u7ba1\u708e', 1, 35, 900)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1538, '\u6d41\u4ea7', '\u6d41\u4ea7', 0, 3, 901)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1539, '\u9634\u56ca\u6e7f\u75b9', '\u9634\u56ca\u6e7f\u75b9', 11, 136, 902)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1540, '\u5c0f\u513f\u6025\u6027\u767d\u8840\u75c5', '\u5c0f\u513f\u6025\u6027\u767d\u8840\u75c5', 5, 79, 903)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1541, '\u5c48\u5149\u53c2\u5dee', '\u5c48\u5149\u53c2\u5dee', 7, 111, 904)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1542, '\u6cea\u817a\u56ca\u6837\u817a\u764c', '\u6cea\u817a\u56ca\u6837\u817a\u764c', 7, 110, 905)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1543, '\u5bc4\u751f\u866b\u6027\u5fc3\u808c\u708e', '\u5bc4\u751f\u866b\u6027\u5fc3\u808c\u708e', 1, 30, 906)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1544, '\u5fc3\u810f\u9aa4\u505c', '\u5fc3\u810f\u9aa4\u505c', 1, 30, 907)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1545, '\u73bb\u7483\u4f53\u6df7\u6d4a', '\u73bb\u7483\u4f53\u6df7\u6d4a', 0, 7, 908)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1546, '\u5468\u56f4\u795e\u7ecf\u75c5\u635f', '\u5468\u56f4\u795e\u7ecf\u75c5\u635f', 1, 31, 909)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1547, '\u80a1\u9aa8\u9888\u9aa8\u6298', '\u80a1\u9aa8\u9888\u9aa8\u6298', 6, 95, 910)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1548, '\u827e\u68ee\u66fc\u683c\u7efc\u5408\u5f81', '\u827e\u68ee\u66fc\u683c\u7efc\u5408\u5f81', 5, 84, 911)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1549, '\u6861\u9aa8\u4e0b\u7aef\u9aa8\u6298', '\u6861\u9aa8\u4e0b\u7aef\u9aa8\u6298', 6, 95, 912)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1550, '\u53f3\u4f4d\u5fc3', '\u53f3\u4f4d\u5fc3', 5, 84, 913)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1551, '\u4f38\u76f4\u578b\u6861\u9aa8\u4e0b\u7aef\u9aa8\u6298', '\u4f38\u76f4\u578b\u6861\u9aa8\u4e0b\u7aef\u9aa8', 6, 95, 914)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1552, '\u5589\u70eb\u4f24', '\u5589\u70eb\u4f24', 9, 127, 915)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1553, '\u65e0\u9876\u51a0\u72b6\u9759\u8109\u7aa6\u7efc\u5408\u5f81', '\u65e0\u9876\u51a0\u72b6\u9759\u8109\u7aa6\u7efc', 5, 84, 916)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1554, '\u8033\u6e90\u6027\u8111\u8113\u80bf', '\u8033\u6e90\u6027\u8111\u8113\u80bf', 9, 127, 917)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1555, '\u6162\u6027\u5316\u8113\u6027\u4e2d\u8033\u708e', '\u6162\u6027\u5316\u8113\u6027\u4e2d\u8033\u708e', 9, 127, 918)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1556, '\u5916\u8033\u9053\u5916\u751f\u9aa8\u75a3', '\u5916\u8033\u9053\u5916\u751f\u9aa8\u75a3', 9, 127, 919)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1557, '\u5916\u8033\u9053\u80c6\u8102\u7624', '\u5916\u8033\u9053\u80c6\u8102\u7624', 9, 127, 920)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1558, '\u6162\u6027\u6241\u6843\u4f53\u708e', '\u6162\u6027\u6241\u6843\u4f53\u708e', 9, 127, 921)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1559, '\u80f8\u8170\u690e\u9aa8\u6298', '\u80f8\u8170\u690e\u9aa8\u6298', 6, 95, 922)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1560, '\u5fc3\u5185\u819c\u57ab\u7f3a\u635f', '\u5fc3\u5185\u819c\u57ab\u7f3a\u635f', 5, 84, 923)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1561, '\u539f\u53d1\u5b54\u578b\u623f\u95f4\u9694\u7f3a\u635f', '\u539f\u53d1\u5b54\u578b\u623f\u95f4\u9694\u7f3a', 5, 84, 924)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1562, '\u80a0\u606f\u8089', '\u80a0\u606f\u8089', 16, 167, 925)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1563, '\u7596', '\u7596', 11, 136, 926)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1564, '\u9f3b\u90e8\u6574\u5f62', '\u9f3b\u90e8\u6574\u5f62', 2, 47, 927)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1565, '\u80a1\u7663', '\u80a1\u7663', 11, 136, 928)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1566, '\u5148\u5929\u6027\u4e8c\u5c16\u74e3\u5173\u95ed\u4e0d\u5168', '\u5148\u5929\u6027\u4e8c\u5c16\u74e3\u5173\u95ed', 2, 45, 929)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1567, '\u5fc3\u810f\u642d\u6865', '\u5fc3\u810f\u642d\u6865', 2, 45, 930)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1568, '\u8dd6\u75a3', '\u8dd6\u75a3', 11, 136, 931)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1569, '\u4e0a\u988c\u7aa6\u764c', '\u4e0a\u988c\u7aa6\u764c', 8, 116, 932)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1570, '\u5730\u65b9\u6027\u6591\u75b9\u4f24\u5bd2', '\u5730\u65b9\u6027\u6591\u75b9\u4f24\u5bd2', 18, 176, 933)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1571, '\u5916\u9634\u6e7f\u75b9', '\u5916\u9634\u6e7f\u75b9', 16, 149, 934)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1572, '\u6025\u6027\u547c\u5438\u7a98\u8feb\u7efc\u5408\u5f81', '\u6025\u6027\u547c\u5438\u7a98\u8feb\u7efc\u5408', 1, 35, 935)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1573, '\u8548\u6837\u8089\u82bd\u80bf', '\u8548\u6837\u8089\u82bd\u80bf', 11, 136, 936)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1574, '\u5341\u4e8c\u6307\u80a0\u61a9\u5ba4', '\u5341\u4e8c\u6307\u80a0\u61a9\u5ba4', 2, 55, 937)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1575, '\u9885\u88c2', '\u9885\u88c2', 2, 43, 938)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1576, '\u65b0\u751f\u513f\u9762\u795e\u7ecf\u9ebb\u75f9', '\u65b0\u751f\u513f\u9762\u795e\u7ecf\u9ebb\u75f9', 5, 68, 939)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1577, '\u5f02\u4f4d\u80be', '\u5f02\u4f4d\u80be', 2, 49, 940)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1578, '\u53cc\u773c\u76ae\u4fee\u590d', '\u53cc\u773c\u76ae\u4fee\u590d', 2, 47, 941)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1579, '\u56ca\u6027\u80bf\u7624\u53ca\u56ca\u80bf', '\u56ca\u6027\u80bf\u7624\u53ca\u56ca\u80bf', 2, 55, 942)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1580, '\u5256\u8179\u4ea7', '\u5256\u8179\u4ea7', 3, 59, 943)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1581, '\u820c\u4e0b\u817a\u56ca\u80bf', '\u820c\u4e0b\u817a\u56ca\u80bf', 8, 116, 944)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1582, '\u9aa8\u56ca\u80bf', '\u9aa8\u56ca\u80bf', 5, 86, 945)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1583, '\u5c0f\u80a0\u7834\u88c2', '\u5c0f\u80a0\u7834\u88c2', 2, 55, 946)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1584, '\u8fdb\u884c\u6027\u810a\u808c\u840e\u7f29\u75c7', '\u8fdb\u884c\u6027\u810a\u808c\u840e\u7f29\u75c7', 1, 31, 947)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1585, '\u5934\u76ae\u88c2\u4f24', '\u5934\u76ae\u88c2\u4f24', 2, 43, 948)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1586, '\u9888\u52a8\u8109\u72ed\u7a84', '\u9888\u52a8\u8109\u72ed\u7a84', 2, 43, 949)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1587, '\u6ce8\u5c04\u7f8e\u5bb9', '\u6ce8\u5c04\u7f8e\u5bb9', 2, 47, 950)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1588, '\u9762\u90e8\u5438\u8102', '\u9762\u90e8\u5438\u8102', 2, 47, 951)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1589, '\u5c3f\u8def\u6897\u963b', '\u5c3f\u8def\u6897\u963b', 2, 49, 952)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1590, '\u5c0f\u513f\u7532\u72b6\u817a\u529f\u80fd\u51cf\u4f4e\u75c7', '\u5c0f\u513f\u7532\u72b6\u817a\u529f\u80fd\u51cf', 5, 75, 953)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1591, '\u5c0f\u53f6\u6027\u80ba\u708e', '\u5c0f\u53f6\u6027\u80ba\u708e', 1, 35, 954)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1592, '\u8fdf\u53d1\u6027\u8fd0\u52a8\u969c\u788d', '\u8fdf\u53d1\u6027\u8fd0\u52a8\u969c\u788d', 1, 31, 955)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1593, '\u7c7b\u764c', '\u7c7b\u764c', 10, 135, 956)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1594, '\u767d\u7ebf\u759d', '\u767d\u7ebf\u759d', 2, 55, 957)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1595, '\u7259\u632b\u4f24', '\u7259\u632b\u4f24', 8, 116, 958)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1596, '\u8180\u80f1\u80bf\u7624', '\u8180\u80f1\u80bf\u7624', 2, 49, 959)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1597, '\u77ed\u6682\u6027\u8111\u7f3a\u8840\u53d1\u4f5c', '\u77ed\u6682\u6027\u8111\u7f3a\u8840\u53d1\u4f5c', 1, 31, 960)");
		// The hyphen inside the quotes is stored as an ordinary character. short_name again stops
		// after eight characters, and the hyphen counts as one of them.
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1598, '\u86cb\u767d\u8d28-\u80fd\u91cf\u8425\u517b\u4e0d\u826f\u75c7', '\u86cb\u767d\u8d28-\u80fd\u91cf\u8425\u517b', 1, 33, 961)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1599, '\u8def\u6613\u4f53\u75f4\u5446', '\u8def\u6613\u4f53\u75f4\u5446', 1, 31, 962)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1600, '\u529f\u80fd\u6027\u80c3\u80a0\u75c5', '\u529f\u80fd\u6027\u80c3\u80a0\u75c5', 0, 16, 963)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1601, '\u7c9f\u4e18\u75b9', '\u7c9f\u4e18\u75b9', 11, 136, 964)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1602, '\u8111\u840e\u7f29', '\u8111\u840e\u7f29', 1, 31, 965)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1603, '\u5f00\u773c\u89d2', '\u5f00\u773c\u89d2', 2, 47, 966)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1604, '\u795e\u7ecf\u6027\u8d2a\u98df', '\u795e\u7ecf\u6027\u8d2a\u98df', 1, 32, 967)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1605, '\u9aa8\u8f6f\u9aa8\u7624', '\u9aa8\u8f6f\u9aa8\u7624', 10, 133, 968)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1606, '\u5207\u53e3\u759d', '\u5207\u53e3\u759d', 2, 55, 969)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1607, '\u5c0f\u513f\u7532\u72b6\u817a\u529f\u80fd\u4ea2\u8fdb', '\u5c0f\u513f\u7532\u72b6\u817a\u529f\u80fd\u4ea2', 5, 75, 970)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1608, '\u771f\u83cc\u6027\u76ae\u80a4\u75c5', '\u771f\u83cc\u6027\u76ae\u80a4\u75c5', 11, 136, 971)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1609, '\u80c3\u8089\u7624', '\u80c3\u8089\u7624', 2, 55, 972)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1610, '\u77ed\u80a0\u7efc\u5408\u5f81', '\u77ed\u80a0\u7efc\u5408\u5f81', 2, 55, 973)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1611, '\u8179\u8154\u8113\u80bf', '\u8179\u8154\u8113\u80bf', 2, 55, 974)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1612, '\u9885\u8111\u5148\u5929\u7578\u5f62', '\u9885\u8111\u5148\u5929\u7578\u5f62', 2, 43, 975)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1613, '\u5148\u5929\u6027\u51a0\u72b6\u52a8\u8109\u7624', '\u5148\u5929\u6027\u51a0\u72b6\u52a8\u8109\u7624', 2, 45, 976)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1614, '\u7ed3\u8282\u6027\u75d2\u75b9', '\u7ed3\u8282\u6027\u75d2\u75b9', 16, 149, 977)");
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1615, '\u8001\u5e74\u6591', '\u8001\u5e74\u6591', 11, 136, 978)");
		// Last link row: 1616, for ill 979. The gd_ills rows these links point to, 771 to 979, are
		// inserted after this block. That order only works while the database enforces no foreign
		// key from ill_id to gd_ills.
		db.execSQL("INSERT INTO `gd_depart_ill` VALUES (1616, '\u4ea8\u5ef7\u987f\u821e\u8e48\u75c7', '\u4ea8\u5ef7\u987f\u821e\u8e48\u75c7', 1, 31, 979)");

			// gd_ills rows 771 to 979, with no column list and three values each, in the order id,
			// ill_name, short_name. Each id here is the ill_id of exactly one link row above, and
			// that row's id is this id plus 637. For example, 771 pairs with 1408 and 979 with
			// 1616.
			db.execSQL("INSERT INTO `gd_ills` VALUES (771, '\u7279\u53d1\u6027\u80ba\u52a8\u8109\u9ad8\u538b', '\u7279\u53d1\u6027\u80ba\u52a8\u8109\u9ad8\u538b')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (772, '\u519b\u56e2\u83cc\u80ba\u708e', '\u519b\u56e2\u83cc\u80ba\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (773, '\u6162\u6027\u80be\u5c0f\u7403\u80be\u708e', '\u6162\u6027\u80be\u5c0f\u7403\u80be\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (774, '\u6162\u6027\u80f0\u817a\u708e', '\u6162\u6027\u80f0\u817a\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (775, '\u7d2b\u7ec0\u578b\u5148\u5929\u6027\u5fc3\u810f\u75c5', '\u7d2b\u7ec0\u578b\u5148\u5929\u6027\u5fc3\u810f')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (776, '\u65e0\u75c7\u72b6\u6027\u5fc3\u808c\u7f3a\u8840', '\u65e0\u75c7\u72b6\u6027\u5fc3\u808c\u7f3a\u8840')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (777, '\u623f\u5ba4\u4f20\u5bfc\u963b\u6ede', '\u623f\u5ba4\u4f20\u5bfc\u963b\u6ede')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (778, '\u4e73\u623f\u8089\u7624', '\u4e73\u623f\u8089\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (779, '\u988a\u764c', '\u988a\u764c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (780, '\u8840\u7ba1\u7f51\u72b6\u7ec6\u80de\u7624', '\u8840\u7ba1\u7f51\u72b6\u7ec6\u80de\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (781, '\u989e\u9aa8\u9aa8\u6298', '\u989e\u9aa8\u9aa8\u6298')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (782, '\u7cd6\u5c3f\u75c5\u916e\u75c7\u9178\u4e2d\u6bd2', '\u7cd6\u5c3f\u75c5\u916e\u75c7\u9178\u4e2d\u6bd2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (783, '\u7aa6\u6027\u5fc3\u52a8\u8fc7\u901f', '\u7aa6\u6027\u5fc3\u52a8\u8fc7\u901f')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (784, '\u6076\u6027\u7ec4\u7ec7\u7ec6\u80de\u75c5', '\u6076\u6027\u7ec4\u7ec7\u7ec6\u80de\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (785, '\u7ee7\u53d1\u6027\u809d\u764c', '\u7ee7\u53d1\u6027\u809d\u764c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (786, '\u598a\u5a20\u5408\u5e76\u5fc3\u810f\u75c5', '\u598a\u5a20\u5408\u5e76\u5fc3\u810f\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (787, '\u9aa8\u9ad3\u7ea4\u7ef4\u5316', '\u9aa8\u9ad3\u7ea4\u7ef4\u5316')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (788, '\u50ac\u4e73\u7d20\u7624', '\u50ac\u4e73\u7d20\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (789, '\u5fc3\u810f\u74e3\u819c\u7f6e\u6362\u672f', '\u5fc3\u810f\u74e3\u819c\u7f6e\u6362\u672f')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (790, '\u5361\u6c0f\u80ba\u56ca\u866b\u80ba\u708e', '\u5361\u6c0f\u80ba\u56ca\u866b\u80ba\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (791, '\u81ea\u53d1\u6027\u5fc3\u7ede\u75db', '\u81ea\u53d1\u6027\u5fc3\u7ede\u75db')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (792, '\u6025\u6027\u77ed\u6682\u6027\u7cbe\u795e\u969c\u788d', '\u6025\u6027\u77ed\u6682\u6027\u7cbe\u795e\u969c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (793, '\u52a8\u7269\u6027\u76ae\u80a4\u75c5', '\u52a8\u7269\u6027\u76ae\u80a4\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (794, '\u5047\u6027\u6e7f\u75a3', '\u5047\u6027\u6e7f\u75a3')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (795, '\u975e\u970d\u5947\u91d1\u6dcb\u5df4\u7624', '\u975e\u970d\u5947\u91d1\u6dcb\u5df4\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (796, '\u80ce\u76d8\u65e9\u5265', '\u80ce\u76d8\u65e9\u5265')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (797, '\u5c0f\u513f\u5316\u8113\u6027\u4e2d\u8033\u708e', '\u5c0f\u513f\u5316\u8113\u6027\u4e2d\u8033\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (798, '\u665a\u671f\u4ea7\u540e\u51fa\u8840', '\u665a\u671f\u4ea7\u540e\u51fa\u8840')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (799, '\u4e8c\u5c16\u74e3\u73af\u9499\u5316', '\u4e8c\u5c16\u74e3\u73af\u9499\u5316')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (800, '\u7259\u6298', '\u7259\u6298')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (801, '\u652f\u6c14\u7ba1\u817a\u7624', '\u652f\u6c14\u7ba1\u817a\u7624')");
			// The full name here runs to eleven characters and short_name keeps the first eight,
			// the same value stored in link row 1439.
			db.execSQL("INSERT INTO `gd_ills` VALUES (802, '\u598a\u5a20\u5408\u5e76\u5de8\u7ec6\u80de\u75c5\u6bd2\u611f\u67d3', '\u598a\u5a20\u5408\u5e76\u5de8\u7ec6\u80de\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (803, '\u5fc3\u623f\u6251\u52a8', '\u5fc3\u623f\u6251\u52a8')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (804, '\u4e3b\u52a8\u8109\u7aa6\u52a8\u8109\u7624\u7834\u88c2', '\u4e3b\u52a8\u8109\u7aa6\u52a8\u8109\u7624\u7834')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (805, '\u80c6\u7ba1\u708e\u6027\u72ed\u7a84', '\u80c6\u7ba1\u708e\u6027\u72ed\u7a84')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (806, '\u989e\u4e0b\u988c\u5173\u8282\u5f3a\u76f4', '\u989e\u4e0b\u988c\u5173\u8282\u5f3a\u76f4')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (807, '\u9acc\u9aa8\u8131\u4f4d', '\u9acc\u9aa8\u8131\u4f4d')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (808, '\u7259\u9ad3\u574f\u6b7b', '\u7259\u9ad3\u574f\u6b7b')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (809, '\u9aa8\u5316\u6027\u7ea4\u7ef4\u7624', '\u9aa8\u5316\u6027\u7ea4\u7ef4\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (810, '\u6d41\u884c\u6027\u8111\u810a\u9ad3\u819c\u708e', '\u6d41\u884c\u6027\u8111\u810a\u9ad3\u819c\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (811, '\u623f\u6027\u5fc3\u52a8\u8fc7\u901f', '\u623f\u6027\u5fc3\u52a8\u8fc7\u901f')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (812, '\u4e3b\u52a8\u8109\u5047\u6027\u52a8\u8109\u7624', '\u4e3b\u52a8\u8109\u5047\u6027\u52a8\u8109\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (813, '\u6d41\u884c\u6027\u51fa\u8840\u70ed', '\u6d41\u884c\u6027\u51fa\u8840\u70ed')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (814, '\u5fc3\u810f\u795e\u7ecf\u5b98\u80fd\u75c7', '\u5fc3\u810f\u795e\u7ecf\u5b98\u80fd\u75c7')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (815, '\u65b0\u751f\u513f\u547c\u5438\u7a98\u8feb\u7efc\u5408\u5f81', '\u65b0\u751f\u513f\u547c\u5438\u7a98\u8feb\u7efc')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (816, '\u591a\u74e3\u819c\u75c5', '\u591a\u74e3\u819c\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (817, '\u9f3b\u80bf\u7624', '\u9f3b\u80bf\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (818, '\u80f8\u4e3b\u52a8\u8109\u7624', '\u80f8\u4e3b\u52a8\u8109\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (819, '\u4e3b\u52a8\u8109\u5939\u5c42', '\u4e3b\u52a8\u8109\u5939\u5c42')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (820, '\u9635\u53d1\u6027\u7761\u7720\u6027\u8840\u7ea2\u86cb\u767d\u5c3f', '\u9635\u53d1\u6027\u7761\u7720\u6027\u8840\u7ea2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (821, '\u513f\u7ae5\u4e2d\u8033\u708e', '\u513f\u7ae5\u4e2d\u8033\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (822, '\u80eb\u8153\u9aa8\u5e72\u9aa8\u6298', '\u80eb\u8153\u9aa8\u5e72\u9aa8\u6298')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (823, '\u5b50\u5bab\u9888\u606f\u8089', '\u5b50\u5bab\u9888\u606f\u8089')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (824, '\u8f93\u5375\u7ba1\u708e', '\u8f93\u5375\u7ba1\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (825, 'T\u7ec6\u80de\u6dcb\u5df4\u7624', 'T\u7ec6\u80de\u6dcb\u5df4\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (826, '\u9644\u4ef6\u708e', '\u9644\u4ef6\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (827, '\u53cd\u5e94\u6027\u5173\u8282\u708e', '\u53cd\u5e94\u6027\u5173\u8282\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (828, '\u970d\u5947\u91d1\u6dcb\u5df4\u7624', '\u970d\u5947\u91d1\u6dcb\u5df4\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (829, '\u7ec6\u83cc\u6027\u9634\u9053\u708e', '\u7ec6\u83cc\u6027\u9634\u9053\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (830, '\u5c0f\u513f\u6025\u6027\u4e2d\u8033\u708e', '\u5c0f\u513f\u6025\u6027\u4e2d\u8033\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (831, '\u96f7\u8bfa\u7efc\u5408\u5f81', '\u96f7\u8bfa\u7efc\u5408\u5f81')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (832, '\u9f3b\u7596', '\u9f3b\u7596')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (833, '\u8110\u5e26\u5f02\u5e38', '\u8110\u5e26\u5f02\u5e38')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (834, '\u8f93\u5375\u7ba1\u598a\u5a20', '\u8f93\u5375\u7ba1\u598a\u5a20')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (835, '\u9f3b\u7aa6\u7c98\u6db2\u56ca\u80bf', '\u9f3b\u7aa6\u7c98\u6db2\u56ca\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (836, '\u80ce\u513f\u5bab\u5185\u53d1\u80b2\u8fdf\u7f13', '\u80ce\u513f\u5bab\u5185\u53d1\u80b2\u8fdf\u7f13')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (837, '\u6025\u6027\u80f0\u817a\u708e', '\u6025\u6027\u80f0\u817a\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (838, '\u81ed\u6c57\u75c7', '\u81ed\u6c57\u75c7')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (839, '\u5c3f\u9053\u4e0a\u88c2', '\u5c3f\u9053\u4e0a\u88c2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (840, '\u8179\u8154\u598a\u5a20', '\u8179\u8154\u598a\u5a20')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (841, '\u63a5\u89e6\u6027\u76ae\u708e', '\u63a5\u89e6\u6027\u76ae\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (842, '\u6025\u6027\u80c3\u708e', '\u6025\u6027\u80c3\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (843, '\u598a\u5a20\u5408\u5e76\u80ba\u7ed3\u6838', '\u598a\u5a20\u5408\u5e76\u80ba\u7ed3\u6838')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (844, '\u6025\u6027\u9f3b\u708e', '\u6025\u6027\u9f3b\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (845, '\u816e\u817a\u6df7\u5408\u7624', '\u816e\u817a\u6df7\u5408\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (846, '\u80c6\u6c41\u53cd\u6d41\u6027\u80c3\u708e', '\u80c6\u6c41\u53cd\u6d41\u6027\u80c3\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (847, '\u826f\u6027\u5341\u4e8c\u6307\u80a0\u6de4\u6ede\u75c7', '\u826f\u6027\u5341\u4e8c\u6307\u80a0\u6de4\u6ede')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (848, '\u786c\u8111\u819c\u5916\u8840\u80bf', '\u786c\u8111\u819c\u5916\u8840\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (849, '\u80ba\u66f2\u83cc\u75c5', '\u80ba\u66f2\u83cc\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (850, '\u9798\u819c\u79ef\u6db2', '\u9798\u819c\u79ef\u6db2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (851, '\u4e0d\u5b55\u75c7', '\u4e0d\u5b55\u75c7')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (852, '\u9885\u9aa8\u9aa8\u6298', '\u9885\u9aa8\u9aa8\u6298')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (853, '\u7532\u72b6\u820c\u7ba1\u56ca\u80bf', '\u7532\u72b6\u820c\u7ba1\u56ca\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (854, '\u80be\u764c', '\u80be\u764c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (855, '\u76ae\u80a4\u535f\u5549\u75c5', '\u76ae\u80a4\u535f\u5549\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (856, '\u514b\u96f7\u767d\u6746\u83cc\u80ba\u708e', '\u514b\u96f7\u767d\u6746\u83cc\u80ba\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (857, '\u75c5\u6bd2\u6027\u80ba\u708e', '\u75c5\u6bd2\u6027\u80ba\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (858, '\u7532\u72b6\u817a\u7ed3\u8282', '\u7532\u72b6\u817a\u7ed3\u8282')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (859, '\u598a\u5a20\u5408\u5e76\u6dcb\u75c5', '\u598a\u5a20\u5408\u5e76\u6dcb\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (860, '\u624b\u90e8\u6e7f\u75b9', '\u624b\u90e8\u6e7f\u75b9')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (861, '\u7761\u7720\u547c\u5438\u6682\u505c\u7efc\u5408\u5f81', '\u7761\u7720\u547c\u5438\u6682\u505c\u7efc\u5408')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (862, '\u8111\u5ba4\u5185\u51fa\u8840\u4e0e\u8840\u80bf', '\u8111\u5ba4\u5185\u51fa\u8840\u4e0e\u8840\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (863, '\u8fdb\u884c\u6027\u591a\u7076\u6027\u767d\u8d28\u8111\u75c5', '\u8fdb\u884c\u6027\u591a\u7076\u6027\u767d\u8d28')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (864, '\u65b0\u751f\u513f\u4f4e\u9499\u8840\u75c7', '\u65b0\u751f\u513f\u4f4e\u9499\u8840\u75c7')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (865, '\u786c\u8111\u819c\u4e0b\u8840\u80bf', '\u786c\u8111\u819c\u4e0b\u8840\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (866, '\u7537\u6027\u8282\u80b2', '\u7537\u6027\u8282\u80b2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (867, '\u652f\u539f\u4f53\u80ba\u708e', '\u652f\u539f\u4f53\u80ba\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (868, '\u840e\u7f29\u6027\u9f3b\u708e', '\u840e\u7f29\u6027\u9f3b\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (869, '\u75c5\u6bd2\u6027\u8111\u819c\u708e', '\u75c5\u6bd2\u6027\u8111\u819c\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (870, '\u80f0\u817a\u635f\u4f24', '\u80f0\u817a\u635f\u4f24')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (871, '\u8111\u819c\u708e', '\u8111\u819c\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (872, '\u5c0f\u513f\u5145\u8840\u6027\u5fc3\u529b\u8870\u7aed', '\u5c0f\u513f\u5145\u8840\u6027\u5fc3\u529b\u8870')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (873, '\u5ba4\u7ba1\u819c\u7624', '\u5ba4\u7ba1\u819c\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (874, '\u9885\u5185\u9759\u8109\u7aa6\u8840\u6813', '\u9885\u5185\u9759\u8109\u7aa6\u8840\u6813')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (875, '\u4eba\u5de5\u6388\u7cbe', '\u4eba\u5de5\u6388\u7cbe')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (876, '\u589e\u6b96\u578b\u5929\u75b1\u75ae', '\u589e\u6b96\u578b\u5929\u75b1\u75ae')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (877, '\u5e94\u6fc0\u6027\u6e83\u75a1', '\u5e94\u6fc0\u6027\u6e83\u75a1')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (878, '\u58f6\u8179\u5468\u56f4\u764c', '\u58f6\u8179\u5468\u56f4\u764c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (879, '\u4f2a\u804b', '\u4f2a\u804b')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (880, '\u80f0\u817a\u56ca\u80bf', '\u80f0\u817a\u56ca\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (881, '\u4e18\u75b9\u6027\u8368\u9ebb\u75b9', '\u4e18\u75b9\u6027\u8368\u9ebb\u75b9')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (882, '\u6865\u672c\u7532\u72b6\u817a\u708e', '\u6865\u672c\u7532\u72b6\u817a\u708e')");
			// gd_ills rows carry no department numbers. getIllDepartParentId and getIllDepartId
			// reach an illness only through its gd_depart_ill row, so an illness inserted here
			// without a link row would get 0 from both.
			db.execSQL("INSERT INTO `gd_ills` VALUES (883, '\u5c0f\u513f\u8fc7\u65e9\u640f\u52a8', '\u5c0f\u513f\u8fc7\u65e9\u640f\u52a8')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (884, '\u5206\u5a29', '\u5206\u5a29')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (885, '\u598a\u5a20\u5408\u5e76\u7532\u4ea2', '\u598a\u5a20\u5408\u5e76\u7532\u4ea2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (886, '\u598a\u5a20\u5408\u5e76\u6162\u6027\u80be\u708e', '\u598a\u5a20\u5408\u5e76\u6162\u6027\u80be\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (887, '\u539f\u53d1\u6027\u809d\u764c', '\u539f\u53d1\u6027\u809d\u764c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (888, '\u8111\u6e90\u6027\u6655\u53a5', '\u8111\u6e90\u6027\u6655\u53a5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (889, '\u9885\u5185\u8840\u80bf', '\u9885\u5185\u8840\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (890, '\u7c98\u6db2\u8868\u76ae\u6837\u764c', '\u7c98\u6db2\u8868\u76ae\u6837\u764c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (891, '\u7532\u72b6\u817a\u817a\u7624', '\u7532\u72b6\u817a\u817a\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (892, '\u598a\u5a20\u5408\u5e76\u6025\u6027\u80be\u76c2\u80be\u708e', '\u598a\u5a20\u5408\u5e76\u6025\u6027\u80be\u76c2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (893, '\u65b0\u751f\u513f\u9501\u9aa8\u9aa8\u6298', '\u65b0\u751f\u513f\u9501\u9aa8\u9aa8\u6298')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (894, '\u8102\u80aa\u7624', '\u8102\u80aa\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (895, '\u5355\u7eaf\u6027\u7532\u72b6\u817a\u80bf', '\u5355\u7eaf\u6027\u7532\u72b6\u817a\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (896, '\u4e73\u817a\u5bfc\u7ba1\u5185\u4e73\u5934\u72b6\u7624', '\u4e73\u817a\u5bfc\u7ba1\u5185\u4e73\u5934\u72b6')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (897, '\u5c0f\u513f\u8111\u80bf\u7624', '\u5c0f\u513f\u8111\u80bf\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (898, '\u59cb\u57fa\u56ca\u80bf', '\u59cb\u57fa\u56ca\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (899, '\u5934\u76ae\u6495\u8131\u4f24', '\u5934\u76ae\u6495\u8131\u4f24')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (900, '\u6025\u6027\u652f\u6c14\u7ba1\u708e', '\u6025\u6027\u652f\u6c14\u7ba1\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (901, '\u6d41\u4ea7', '\u6d41\u4ea7')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (902, '\u9634\u56ca\u6e7f\u75b9', '\u9634\u56ca\u6e7f\u75b9')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (903, '\u5c0f\u513f\u6025\u6027\u767d\u8840\u75c5', '\u5c0f\u513f\u6025\u6027\u767d\u8840\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (904, '\u5c48\u5149\u53c2\u5dee', '\u5c48\u5149\u53c2\u5dee')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (905, '\u6cea\u817a\u56ca\u6837\u817a\u764c', '\u6cea\u817a\u56ca\u6837\u817a\u764c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (906, '\u5bc4\u751f\u866b\u6027\u5fc3\u808c\u708e', '\u5bc4\u751f\u866b\u6027\u5fc3\u808c\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (907, '\u5fc3\u810f\u9aa4\u505c', '\u5fc3\u810f\u9aa4\u505c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (908, '\u73bb\u7483\u4f53\u6df7\u6d4a', '\u73bb\u7483\u4f53\u6df7\u6d4a')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (909, '\u5468\u56f4\u795e\u7ecf\u75c5\u635f', '\u5468\u56f4\u795e\u7ecf\u75c5\u635f')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (910, '\u80a1\u9aa8\u9888\u9aa8\u6298', '\u80a1\u9aa8\u9888\u9aa8\u6298')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (911, '\u827e\u68ee\u66fc\u683c\u7efc\u5408\u5f81', '\u827e\u68ee\u66fc\u683c\u7efc\u5408\u5f81')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (912, '\u6861\u9aa8\u4e0b\u7aef\u9aa8\u6298', '\u6861\u9aa8\u4e0b\u7aef\u9aa8\u6298')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (913, '\u53f3\u4f4d\u5fc3', '\u53f3\u4f4d\u5fc3')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (914, '\u4f38\u76f4\u578b\u6861\u9aa8\u4e0b\u7aef\u9aa8\u6298', '\u4f38\u76f4\u578b\u6861\u9aa8\u4e0b\u7aef\u9aa8')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (915, '\u5589\u70eb\u4f24', '\u5589\u70eb\u4f24')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (916, '\u65e0\u9876\u51a0\u72b6\u9759\u8109\u7aa6\u7efc\u5408\u5f81', '\u65e0\u9876\u51a0\u72b6\u9759\u8109\u7aa6\u7efc')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (917, '\u8033\u6e90\u6027\u8111\u8113\u80bf', '\u8033\u6e90\u6027\u8111\u8113\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (918, '\u6162\u6027\u5316\u8113\u6027\u4e2d\u8033\u708e', '\u6162\u6027\u5316\u8113\u6027\u4e2d\u8033\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (919, '\u5916\u8033\u9053\u5916\u751f\u9aa8\u75a3', '\u5916\u8033\u9053\u5916\u751f\u9aa8\u75a3')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (920, '\u5916\u8033\u9053\u80c6\u8102\u7624', '\u5916\u8033\u9053\u80c6\u8102\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (921, '\u6162\u6027\u6241\u6843\u4f53\u708e', '\u6162\u6027\u6241\u6843\u4f53\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (922, '\u80f8\u8170\u690e\u9aa8\u6298', '\u80f8\u8170\u690e\u9aa8\u6298')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (923, '\u5fc3\u5185\u819c\u57ab\u7f3a\u635f', '\u5fc3\u5185\u819c\u57ab\u7f3a\u635f')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (924, '\u539f\u53d1\u5b54\u578b\u623f\u95f4\u9694\u7f3a\u635f', '\u539f\u53d1\u5b54\u578b\u623f\u95f4\u9694\u7f3a')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (925, '\u80a0\u606f\u8089', '\u80a0\u606f\u8089')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (926, '\u7596', '\u7596')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (927, '\u9f3b\u90e8\u6574\u5f62', '\u9f3b\u90e8\u6574\u5f62')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (928, '\u80a1\u7663', '\u80a1\u7663')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (929, '\u5148\u5929\u6027\u4e8c\u5c16\u74e3\u5173\u95ed\u4e0d\u5168', '\u5148\u5929\u6027\u4e8c\u5c16\u74e3\u5173\u95ed')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (930, '\u5fc3\u810f\u642d\u6865', '\u5fc3\u810f\u642d\u6865')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (931, '\u8dd6\u75a3', '\u8dd6\u75a3')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (932, '\u4e0a\u988c\u7aa6\u764c', '\u4e0a\u988c\u7aa6\u764c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (933, '\u5730\u65b9\u6027\u6591\u75b9\u4f24\u5bd2', '\u5730\u65b9\u6027\u6591\u75b9\u4f24\u5bd2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (934, '\u5916\u9634\u6e7f\u75b9', '\u5916\u9634\u6e7f\u75b9')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (935, '\u6025\u6027\u547c\u5438\u7a98\u8feb\u7efc\u5408\u5f81', '\u6025\u6027\u547c\u5438\u7a98\u8feb\u7efc\u5408')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (936, '\u8548\u6837\u8089\u82bd\u80bf', '\u8548\u6837\u8089\u82bd\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (937, '\u5341\u4e8c\u6307\u80a0\u61a9\u5ba4', '\u5341\u4e8c\u6307\u80a0\u61a9\u5ba4')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (938, '\u9885\u88c2', '\u9885\u88c2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (939, '\u65b0\u751f\u513f\u9762\u795e\u7ecf\u9ebb\u75f9', '\u65b0\u751f\u513f\u9762\u795e\u7ecf\u9ebb\u75f9')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (940, '\u5f02\u4f4d\u80be', '\u5f02\u4f4d\u80be')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (941, '\u53cc\u773c\u76ae\u4fee\u590d', '\u53cc\u773c\u76ae\u4fee\u590d')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (942, '\u56ca\u6027\u80bf\u7624\u53ca\u56ca\u80bf', '\u56ca\u6027\u80bf\u7624\u53ca\u56ca\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (943, '\u5256\u8179\u4ea7', '\u5256\u8179\u4ea7')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (944, '\u820c\u4e0b\u817a\u56ca\u80bf', '\u820c\u4e0b\u817a\u56ca\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (945, '\u9aa8\u56ca\u80bf', '\u9aa8\u56ca\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (946, '\u5c0f\u80a0\u7834\u88c2', '\u5c0f\u80a0\u7834\u88c2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (947, '\u8fdb\u884c\u6027\u810a\u808c\u840e\u7f29\u75c7', '\u8fdb\u884c\u6027\u810a\u808c\u840e\u7f29\u75c7')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (948, '\u5934\u76ae\u88c2\u4f24', '\u5934\u76ae\u88c2\u4f24')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (949, '\u9888\u52a8\u8109\u72ed\u7a84', '\u9888\u52a8\u8109\u72ed\u7a84')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (950, '\u6ce8\u5c04\u7f8e\u5bb9', '\u6ce8\u5c04\u7f8e\u5bb9')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (951, '\u9762\u90e8\u5438\u8102', '\u9762\u90e8\u5438\u8102')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (952, '\u5c3f\u8def\u6897\u963b', '\u5c3f\u8def\u6897\u963b')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (953, '\u5c0f\u513f\u7532\u72b6\u817a\u529f\u80fd\u51cf\u4f4e\u75c7', '\u5c0f\u513f\u7532\u72b6\u817a\u529f\u80fd\u51cf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (954, '\u5c0f\u53f6\u6027\u80ba\u708e', '\u5c0f\u53f6\u6027\u80ba\u708e')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (955, '\u8fdf\u53d1\u6027\u8fd0\u52a8\u969c\u788d', '\u8fdf\u53d1\u6027\u8fd0\u52a8\u969c\u788d')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (956, '\u7c7b\u764c', '\u7c7b\u764c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (957, '\u767d\u7ebf\u759d', '\u767d\u7ebf\u759d')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (958, '\u7259\u632b\u4f24', '\u7259\u632b\u4f24')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (959, '\u8180\u80f1\u80bf\u7624', '\u8180\u80f1\u80bf\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (960, '\u77ed\u6682\u6027\u8111\u7f3a\u8840\u53d1\u4f5c', '\u77ed\u6682\u6027\u8111\u7f3a\u8840\u53d1\u4f5c')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (961, '\u86cb\u767d\u8d28-\u80fd\u91cf\u8425\u517b\u4e0d\u826f\u75c7', '\u86cb\u767d\u8d28-\u80fd\u91cf\u8425\u517b')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (962, '\u8def\u6613\u4f53\u75f4\u5446', '\u8def\u6613\u4f53\u75f4\u5446')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (963, '\u529f\u80fd\u6027\u80c3\u80a0\u75c5', '\u529f\u80fd\u6027\u80c3\u80a0\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (964, '\u7c9f\u4e18\u75b9', '\u7c9f\u4e18\u75b9')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (965, '\u8111\u840e\u7f29', '\u8111\u840e\u7f29')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (966, '\u5f00\u773c\u89d2', '\u5f00\u773c\u89d2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (967, '\u795e\u7ecf\u6027\u8d2a\u98df', '\u795e\u7ecf\u6027\u8d2a\u98df')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (968, '\u9aa8\u8f6f\u9aa8\u7624', '\u9aa8\u8f6f\u9aa8\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (969, '\u5207\u53e3\u759d', '\u5207\u53e3\u759d')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (970, '\u5c0f\u513f\u7532\u72b6\u817a\u529f\u80fd\u4ea2\u8fdb', '\u5c0f\u513f\u7532\u72b6\u817a\u529f\u80fd\u4ea2')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (971, '\u771f\u83cc\u6027\u76ae\u80a4\u75c5', '\u771f\u83cc\u6027\u76ae\u80a4\u75c5')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (972, '\u80c3\u8089\u7624', '\u80c3\u8089\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (973, '\u77ed\u80a0\u7efc\u5408\u5f81', '\u77ed\u80a0\u7efc\u5408\u5f81')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (974, '\u8179\u8154\u8113\u80bf', '\u8179\u8154\u8113\u80bf')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (975, '\u9885\u8111\u5148\u5929\u7578\u5f62', '\u9885\u8111\u5148\u5929\u7578\u5f62')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (976, '\u5148\u5929\u6027\u51a0\u72b6\u52a8\u8109\u7624', '\u5148\u5929\u6027\u51a0\u72b6\u52a8\u8109\u7624')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (977, '\u7ed3\u8282\u6027\u75d2\u75b9', '\u7ed3\u8282\u6027\u75d2\u75b9')");
			db.execSQL("INSERT INTO `gd_ills` VALUES (978, '\u8001\u5e74\u6591', '\u8001\u5e74\u6591')");
			// Final insert of the upgrade. Reaching the end of it without an exception means every
			// row listed above was added inside the platform's upgrade transaction.
			db.execSQL("INSERT INTO `gd_ills` VALUES (979, '\u4ea8\u5ef7\u987f\u821e\u8e48\u75c7', '\u4ea8\u5ef7\u987f\u821e\u8e48\u75c7')");

		} catch (SQLException e) {
			// Logs the exception message under the upgrade tag and prints the trace. Nothing is
			// rethrown, so the upgrade counts as finished: the version is stored and the rows
			// after the failing insert are not retried on the next launch.
			Log.d("dbupgrade","on upgrade"+e.toString());
			e.printStackTrace();
		}

	}
	
	/**
	 * Inserts one row through the shared handle with a null nullColumnHack, so a row with an empty
	 * ContentValues cannot be written. Returns the new row id, or -1 when SQLite rejects the row;
	 * SQLiteDatabase.insert logs that error instead of throwing it.
	 */
	public long insert(String table, ContentValues values) {
		long ret = db.insert(table, null, values);
		return ret;
	}

	/**
	 * Delegates to BodyPart.get with the shared handle. Unlike listCategories there is no retry
	 * here, so an empty or failing table shows up as whatever BodyPart.get returns or throws.
	 */
	public BodyPart getCategory(int id) {
		BodyPart ret = BodyPart.get(db, id);
		return ret;
	}
	
	/**
	 * Reads all categories and treats null, an empty list or an exception as a sign that the
	 * database content is missing. In that case it reruns onCreate on the shared handle and reads
	 * once more. Example: if the first read returns an empty list, the user table statement and
	 * the whole raw script run again, and the second read's result is returned whether or not it
	 * is empty. The retry inside the catch has no guard of its own, so an exception on the second
	 * read reaches the caller.
	 */
	public List<BodyPart> listCategories() {
		List<BodyPart> ret = null;
		try {
			ret = BodyPart.list(db);
			if (ret == null || ret.isEmpty()) {
				// onCreate is called directly here rather than by the platform. It therefore runs
				// outside the platform's creation transaction and does not change the stored
				// version.
				onCreate(db);
				ret = BodyPart.list(db);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onCreate(db);
			ret = BodyPart.list(db);
		}
		return ret;
	}
	
	/**
	 * Same recovery as the no-argument version, for the categories filtered by bodypartid. An
	 * empty result for a bodypartid that simply has no rows also triggers the rerun, and it does
	 * so on each such call.
	 */
	public List<BodyPart> listCategories(int bodypartid) {
		List<BodyPart> ret = null;
		try {
			ret = BodyPart.list(db, bodypartid);
			if (ret == null || ret.isEmpty()) {
				onCreate(db);
				ret = BodyPart.list(db, bodypartid);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onCreate(db);
			ret = BodyPart.list(db, bodypartid);
		}
		return ret;
	}
	
	/**
	 * Filters by a parent category and sex. Unlike the other listCategories methods, it does not
	 * retry through onCreate, so exceptions from BodyPart.list reach the caller.
	 */
	public List<BodyPart> listCategories(BodyPart category,int sex) {
		List<BodyPart> ret = BodyPart.list(db, category,sex);
		return ret;
	}
	
	/**
	 * Passes name_start unchanged to Symptom.list together with the shared handle, with no retry.
	 */
	public List<Symptom> listSymptoms(String name_start) {
		return Symptom.list(db, name_start);
	}
	
	/**
	 * Returns the array form of the areas under parent_id at the given level; getAreaList asks the
	 * same Area class for the list form.
	 */
	public Object[] listAreas(int parent_id, int area_type) {
		return Area.getArray(db, parent_id, area_type);
	}
	
	public List<Area> getAreaList(int parent_id, int area_type) {
		return Area.getList(db, parent_id, area_type);
	}
	
	/**
	 * This wrapper and the ones after it hand the shared db to a model class and add no caching,
	 * retry or error handling. Each call therefore reaches the database, and any exception
	 * propagates to the caller.
	 */
	public List<Depart> getDepartList() {
		return Depart.getList(db);
	}
	
	public List<Ill> getIllList(Depart dp) {
		return Ill.getList(db, dp);
	}
	
	public List<Jbbk> getJbbkList(String name_start) {
		return Jbbk.getList(db, name_start);
	}
	
	public List<Jbbk> getJbbkDefaultList() {
		return Jbbk.getDefaultList(db);
	}
	
	public Operation getOperation(int id) {
		return Operation.getOperation(db, id);
	}
	
	/**
	 * Catalog.getList runs twice: once to build the verbose log message and once for the return
	 * value. Each call therefore queries the database twice, and the logged list is a separate
	 * object from the one returned.
	 */
	public List<Catalog> getCatalogList(int m_id) {
		Log.v("getCatalogList",Catalog.getList(db, m_id).toString()+"----"+Integer.toString(m_id));
		return Catalog.getList(db, m_id);
	}
	
	/**
	 * Looks up one area's name by id, choosing the table from area_type; parent_id is compared
	 * with the table's ID column. Example: (5, AREA_TYPE_CITY) runs select name from gd_city where
	 * ID=5 and returns the first name found. Returns an empty string for AREA_TYPE_CHINA, for any
	 * other unlisted type, and when no row has that id. The id is an int concatenated into the
	 * text, so the statement can contain only digits and a minus sign in that position.
	 */
	public String getAreadetail(int parent_id, int area_type){
		String areaName = "";
		Cursor cursor = null;
		switch (area_type) {
		case GenericDAO.AREA_TYPE_PROINCE:
			// The appended empty string adds nothing to the statement; the province query has the
			// same shape as the city and county ones.
			cursor = db.rawQuery("select name from gd_province where ID=" + parent_id+"",
					null);
			break;
		case GenericDAO.AREA_TYPE_CITY:
			cursor = db.rawQuery("select name from gd_city where ID=" + parent_id,
					null);
			break;
		case GenericDAO.AREA_TYPE_COUNTY:
			cursor = db.rawQuery("select name from gd_county where ID=" + parent_id,
					null);
			break;
		default:
			break;
		}
		// no table for other area types
		if (cursor == null) {
			return areaName;
		}
		// On a fresh cursor, moveToNext moves to the first row, so only that row is read. With no
		// rows, the empty default stays.
		if(cursor.moveToNext()){
			areaName = cursor.getString(0);
		}
		// Each path that opened a cursor closes it here. The earlier null check returns before any
		// cursor exists.
		cursor.close();
		return areaName;
	}
	
	/**
	 * Returns the depart_name of the department whose id is parent_id, or an empty string when
	 * there is none. getDepartId matches on a column called name instead, so the two methods only
	 * reverse each other when both columns hold the same text.
	 */
	public String getDepartDetail(int parent_id){
		String departname= "";
		Cursor cursor = db.rawQuery("select depart_name from gd_departments where id="+parent_id, null);
		if(cursor.moveToNext()){
			departname = cursor.getString(0);
		}
		cursor.close();
		return departname;
	}
	
	/**
	 * Returns the parent_id stored for the department with this id, or 0 when no department has
	 * that id.
	 */
	public int getDepartParentId(int id){
		int parent_id = 0;
		Cursor cursor = db.rawQuery("select parent_id from gd_departments where id="+id, null);
		if(cursor.moveToNext()){
			parent_id = cursor.getInt(0);
		}
		cursor.close();
		return parent_id;
	}
	/**
	 * Returns the super_depart_id of the first gd_depart_ill row for this illness, or 0 when there
	 * is none. The query has no ORDER BY, so for an illness linked to several departments, the row
	 * SQLite returns first decides the answer.
	 */
	public int getIllDepartParentId(int id){
		int parent_id = 0;
		Cursor cursor = db.rawQuery("select super_depart_id from gd_depart_ill where ill_id="+id, null);
		if(cursor.moveToNext()){
			parent_id = cursor.getInt(0);
		}
		cursor.close();
		return parent_id;
	}
	/**
	 * Reads detail_depart_id from the first gd_depart_ill row for the illness, with 0 as the
	 * default. With the upgrade rows, ill 771 matches row 1408, so this returns 30 and
	 * getIllDepartParentId returns 1. Callers that need both values run two separate queries.
	 */
	public int getIllDepartId(int id){
		int parent_id = 0;
		Cursor cursor = db.rawQuery("select detail_depart_id from gd_depart_ill where ill_id="+id, null);
		if(cursor.moveToNext()){
			parent_id = cursor.getInt(0);
		}
		cursor.close();
		return parent_id;
	}
	
	/**
	 * Binds the name rather than concatenating it. String.valueOf turns a null name into the text
	 * null, so the query still runs and finds a match only if a row holds that literal text.
	 * Returns 0 when nothing matches.
	 */
	public int getDepartId(String name){
		int id = 0;
		Cursor cursor = db.rawQuery("select id from gd_departments where name=?", new String[] { String.valueOf(name) });
		if(cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	
	/**
	 * Unlike the other id lookups, this one falls back to 1 instead of 0 when no province has that
	 * Name. Callers therefore receive province ID 1 for an unknown name.
	 */
	public int getProvinceID(String name){
		int nProvinceId = 1;
		Cursor cursor = db.rawQuery("select ID from gd_province where Name=?", new String[] { String.valueOf(name) });
		if(cursor.moveToNext()){
			nProvinceId = cursor.getInt(0);
		}
		cursor.close();
		return nProvinceId;
	}
	
	/**
	 * Returns the id of the first gd_city row whose ProvinceID equals provinceId, or 0 when the
	 * province has no city. The number is quoted in the statement, for example ProvinceID='12'.
	 * When ProvinceID has numeric affinity, SQLite converts that text to 12 before comparing. With
	 * no ORDER BY, which city counts as first depends on the order in which SQLite returns the
	 * rows.
	 */
	public int getProvinceMainCityId(int provinceId){
		int id = 0;
		Cursor cursor = db.rawQuery("select id from gd_city where ProvinceID='"+provinceId+"'", null);
		if(cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	
	/**
	 * Looks up a city's ID by its Name, with the name bound the same way as in getDepartId;
	 * returns 0 when no city matches.
	 */
	public int getCityId(String cityName) {
		int nId = 0;
		Cursor cursor = db.rawQuery("SELECT ID FROM gd_city WHERE Name=?", new String[] { String.valueOf(cityName) });
		if(cursor.moveToNext()) {
			nId = cursor.getInt(0);
		}
		cursor.close();
		return nId;
	}
	
	/**
	 * Reverse of getCityId. The ID is quoted as text in the statement, as in getProvinceName, and
	 * an empty string is returned when no row has it.
	 */
	public String getCityName(int cityId) {
		String name = "";
		Cursor cursor = db.rawQuery("SELECT Name FROM gd_city WHERE ID='" +cityId+"'", null);
		if(cursor.moveToNext()) {
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}
	
	/**
	 * Runs the same query as getProvinceMainCityId but reads the id with getString. The result is
	 * the id's text form, for example "37", or an empty string rather than 0 when the province has
	 * no city.
	 */
	public String getProvinceCityId(int provinceId){
		String name = "";
		Cursor cursor = db.rawQuery("select id from gd_city where ProvinceID='"+provinceId+"'", null);
		if(cursor.moveToNext()){
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}
	
	/**
	 * Returns the Name of the province row with this ID, or an empty string. getProvinceID goes
	 * the other way but returns 1 for an unknown name, so an unknown name does not survive a
	 * name-to-ID-to-name round trip.
	 */
	public String getProvinceName(int provinceId) {
		String name = "";
		Cursor cursor = db.rawQuery("SELECT Name FROM gd_province WHERE ID='" +provinceId+"'", null);
		if(cursor.moveToNext()) {
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}
	
}
