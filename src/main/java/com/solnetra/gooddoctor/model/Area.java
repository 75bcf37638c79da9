/*
 * Reads the province, city and county tables of a local SQLite database into Area rows. getList
 * picks the table by area_type, and uses parent_id to filter cities by ProvinceID and counties by
 * CityID. getArray wraps getList as an array, and both return null for any other type, including
 * AREA_TYPE_CHINA. Two lookups map a province name to its ID and a city ID to its name, and each
 * returns a fixed value when no row matches. Cursor columns are read by position: ID, Name, then
 * the parent column.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Area extends Base {
    // 查询的地区类型
    public static final int AREA_TYPE_CHINA = 0x0;
    public static final int AREA_TYPE_PROINCE = 0x1;
    public static final int AREA_TYPE_CITY = 0x2;
    public static final int AREA_TYPE_COUNTY = 0x3;

    public int id;
    public String name;
    public int parent_id;
    public int area_type;

    public static List<Area> getList(SQLiteDatabase db, int parent_id, int area_type) {
        List<Area> list = new ArrayList<Area>();
        Cursor cursor;
        switch (area_type) {
            case AREA_TYPE_PROINCE:
                // The province table has no parent column here, so a constant 0 fills the third
                // position and toArea sets parent_id to 0. The parent_id argument is ignored for
                // this type.
                cursor = db.rawQuery("SELECT ID,Name,0 FROM gd_province ", null);
                break;
            case AREA_TYPE_CITY:
                cursor = db.rawQuery("SELECT ID,Name,ProvinceID FROM gd_city "
                        + "WHERE ProvinceID = " + parent_id, null);
                break;
            case AREA_TYPE_COUNTY:
                cursor = db.rawQuery("SELECT  ID,Name,CityID FROM gd_county "
                        + " WHERE CityID  = " + parent_id, null);
                break;
            default:
                return null;
        }
        // moveToFirst is false on an empty result, so a query with no rows gives an empty list,
        // not null.
        if (cursor.moveToFirst()) {
            do {
                list.add(toArea(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * 返回的地区显示id
     * @param db
     * @param provinceName province name
     * @return province id
     */
    public static int getAreaIdByName(SQLiteDatabase db, String provinceName){
        Cursor cursor = db.rawQuery("SELECT ID FROM gd_province where name = ?",
                new String[]{provinceName});

        if(cursor.getCount() == 0){
            cursor.close();
            Log.d("Area", "不存在该省？？？？");
            // When the name has no match, the result is the constant AREA_TYPE_PROINCE (1), not an
            // ID read from the table.
            return AREA_TYPE_PROINCE;
        }

        if(cursor.moveToFirst()){
            // If several provinces share the name, only the first row's ID is returned.
            int provinceId = cursor.getInt(0);
            cursor.close();
            return provinceId;

        }else {
            return AREA_TYPE_PROINCE;
        }

    }

    public static String getCityNameById(SQLiteDatabase db, int cityId){
        Cursor cursor = db.rawQuery("SELECT name FROM gd_city where id = '"
                + cityId + "'", null);
        if(cursor.getCount() == 0){
            cursor.close();
            // Any id without a row yields the literal "unknown", never null.
            return "unknown";
        }

        if(cursor.moveToFirst()){
            String cityName = cursor.getString(0);
            cursor.close();
            return cityName;

        }else {
            return "unknown";
        }
    }

    public static Area[] getArray(SQLiteDatabase db, int parent_id, int area_type) {
        List<Area> list = getList(db, parent_id, area_type);
        // A null here means the area_type is not supported, and it is passed on as null rather
        // than turned into an empty array.
        if (list == null) {
            return null;
        }
        return list.toArray(new Area[list.size()]);
    }

    private static Area toArea(final Cursor cursor) {
        Area area = new Area();
        area.id = cursor.getInt(0);
        area.name = cursor.getString(1);
        area.parent_id = cursor.getInt(2);
        return area;
    }

    @Override
    public String toString() {
        // For example, id 3, name "X" and parent_id 1 give "3,X,1". area_type is not part of the
        // text.
        return id + "," + name + "," + parent_id;
    }
}
