/*
 * A single per-process SQLite helper that owns area.db. The first time the database is opened,
 * onCreate builds four tables and fills them from nested JSON in assets: provinces hold cities,
 * cities hold counties, and top departments hold children. Each child row stores its parent's id.
 * Lookups are single-value queries on the readable database that return 0 or an empty string when
 * nothing matches; some delegate to Area's static helpers with the same database.
 */
package com.solnetra.gooddoctor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnetra.gooddoctor.model.Area;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 地区（省、市、区县）和科室数据库。首次打开时建表，并从 assets/areas.json 导入数据
 */
public class AreaManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "area.db";
    private static final String DATA_FILE = "areas.json";

    private static AreaManager instance;

    private final Context context;

    private AreaManager(Context context) {
        // Version 1 with no cursor factory; getReadableDatabase calls onCreate only when area.db
        // does not exist yet.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    public static synchronized AreaManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context because the helper lives as long as the process.
            instance = new AreaManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE gd_province(ID INTEGER PRIMARY KEY, Name VARCHAR)");
        db.execSQL("CREATE TABLE gd_city(ID INTEGER PRIMARY KEY, Name VARCHAR, ProvinceID INTEGER)");
        db.execSQL("CREATE TABLE gd_county(ID INTEGER PRIMARY KEY, Name VARCHAR, CityID INTEGER)");
        db.execSQL("CREATE TABLE gd_departments(id INTEGER PRIMARY KEY, depart_name VARCHAR, parent_id INTEGER)");
        // SQLiteOpenHelper runs onCreate inside a transaction, so when any JSON read or insert
        // fails, the RuntimeException below rolls back the tables too, and the next open retries
        // the whole import.
        try {
            JSONObject data = new JSONObject(readDataFile());
            JSONArray provinces = data.getJSONArray("provinces");
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                // ID is the primary key, so a repeated province, city or county id makes the
                // insert throw and aborts the whole import.
                db.execSQL("INSERT INTO gd_province(ID,Name) VALUES(?,?)",
                        new Object[]{province.getInt("id"), province.getString("name")});
                JSONArray cities = province.getJSONArray("cities");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    db.execSQL("INSERT INTO gd_city(ID,Name,ProvinceID) VALUES(?,?,?)",
                            new Object[]{city.getInt("id"), city.getString("name"), province.getInt("id")});
                    JSONArray counties = city.getJSONArray("counties");
                    for (int k = 0; k < counties.length(); k++) {
                        JSONObject county = counties.getJSONObject(k);
                        db.execSQL("INSERT INTO gd_county(ID,Name,CityID) VALUES(?,?,?)",
                                new Object[]{county.getInt("id"), county.getString("name"), city.getInt("id")});
                    }
                }
            }
            JSONArray departments = data.getJSONArray("departments");
            for (int i = 0; i < departments.length(); i++) {
                JSONObject department = departments.getJSONObject(i);
                db.execSQL("INSERT INTO gd_departments(id,depart_name,parent_id) VALUES(?,?,?)",
                        new Object[]{department.getInt("id"), department.getString("name"), 0});
                JSONArray children = department.getJSONArray("children");
                for (int j = 0; j < children.length(); j++) {
                    JSONObject child = children.getJSONObject(j);
                    db.execSQL("INSERT INTO gd_departments(id,depart_name,parent_id) VALUES(?,?,?)",
                            new Object[]{child.getInt("id"), child.getString("name"), department.getInt("id")});
                }
            }
        } catch (Exception e) {
            // Wraps the cause so the failure surfaces from getReadableDatabase, with the asset
            // name in the message.
            throw new RuntimeException("无法导入地区数据 " + DATA_FILE, e);
        }
    }

    /**
     * Empty: with the version fixed at 1 this is never called, so a device keeps the data imported
     * when area.db was created, even if areas.json changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads the whole asset into memory in 4 KB chunks and decodes it as UTF-8 only at the end, so
     * multi-byte characters split across chunks stay intact.
     */
    private String readDataFile() throws Exception {
        InputStream in = context.getAssets().open(DATA_FILE);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * 查询第一列的整数，没有结果时返回0
     */
    private int queryInt(String sql, String arg) {
        // arg is bound as text; SQLite applies the column's integer affinity to it, so
        // String.valueOf(12) matches ID 12.
        Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{arg});
        int result = 0;
        // Only the first row is read; a real value of 0 returns the same as no match, so callers
        // cannot tell the two apart.
        if (cursor.moveToFirst()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * 城市所属省份的id
     */
    public int getProvinceId(int cityId) {
        return queryInt("SELECT ProvinceID FROM gd_city WHERE ID = ?", String.valueOf(cityId));
    }

    /**
     * 省份名称对应的id
     */
    public int getProvinceId(String provinceName) {
        // Same lookup as getAreaId; both pass the name to Area together with this helper's
        // database.
        return Area.getAreaIdByName(getReadableDatabase(), provinceName);
    }

    /**
     * 地区（省份）名称对应的id
     */
    public int getAreaId(String areaName) {
        return Area.getAreaIdByName(getReadableDatabase(), areaName);
    }

    public int getCityId(String cityName) {
        // Names need not be unique; with duplicates, the first row SQLite returns is used.
        return queryInt("SELECT ID FROM gd_city WHERE Name = ?", cityName);
    }

    public int getCountyId(String countyName) {
        return queryInt("SELECT ID FROM gd_county WHERE Name = ?", countyName);
    }

    public String getCityName(int cityId) {
        return Area.getCityNameById(getReadableDatabase(), cityId);
    }

    /**
     * 某地区下级地区列表，area_type 见 Area.AREA_TYPE_*
     */
    public List<Area> getAreas(int parentId, int areaType) {
        return Area.getList(getReadableDatabase(), parentId, areaType);
    }

    /**
     * 科室id对应的名称，没有时为空串
     */
    public String getDepartmentName(String departId) {
        // departId is matched against the integer id in the same way as in queryInt; an unknown id
        // gives an empty string, not null.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT depart_name FROM gd_departments WHERE id = ?",
                new String[]{departId});
        String name = "";
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }
}
