package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnetra.gooddoctor.util.LetterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A city for the city picker. letter is the first letter of the name's pinyin, used to sort
 * and index the list.
 */
public class Place extends Base {
    private int id;
    private String name;
    private String letter;

    public int getId() {
        return id;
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

    public String getLetter() {
        return letter;
    }

    /**
     * Every city of gd_city, in table order.
     */
    public static List<Place> listCityAll(SQLiteDatabase db) {
        List<Place> list = new ArrayList<Place>();
        Cursor cursor = db.rawQuery("SELECT ID,Name FROM gd_city", null);
        if (cursor.moveToFirst()) {
            do {
                Place place = new Place();
                place.id = cursor.getInt(0);
                place.name = cursor.getString(1);
                place.letter = LetterUtils.getFirstLetter(place.name);
                list.add(place);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }
}
