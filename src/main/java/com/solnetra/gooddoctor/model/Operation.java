package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;

/**
 * 手术：价格及计价单位、收费依据、是否医保、说明；本地的在gd_operation表中
 */
public class Operation implements Serializable {

    private String price;
    private String unit;
    private String charge_basis;
    private String is_insurance;
    private String description;

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getCharge_basis() {
        return charge_basis;
    }

    public String getIs_insurance() {
        return is_insurance;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 本地的手术id；没有时为null
     */
    public static Operation getOperation(SQLiteDatabase db, int id) {
        Operation operation = null;
        Cursor cursor = db.rawQuery("SELECT price,unit,charge_basis,is_insurance,description"
                + " FROM gd_operation WHERE id = ?", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            operation = new Operation();
            operation.price = cursor.getString(0);
            operation.unit = cursor.getString(1);
            operation.charge_basis = cursor.getString(2);
            operation.is_insurance = cursor.getString(3);
            operation.description = cursor.getString(4);
        }
        cursor.close();
        return operation;
    }
}
