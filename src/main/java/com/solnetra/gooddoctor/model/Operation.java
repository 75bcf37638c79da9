/*
 * Builds an Operation either from a local SQLite row or from an online reply, filling the same
 * five text fields either way. There are no setters, so only these two static factories can fill
 * an instance. Both return null when no operation is found, so callers must check before reading
 * any getter.
 */
package com.solnetra.gooddoctor.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnetra.gooddoctor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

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
        // The id is bound as a parameter string; only the first matching row is read, and the
        // column order in this SELECT fixes the indexes 0 to 4 used below.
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
        // The cursor is closed on both the found and the not-found path before the result is
        // returned.
        cursor.close();
        return operation;
    }

    /**
     * 在线的手术详情（tools/getJbbkCatalogDetail，type 2）：BIZDATA 为 {result: {price, unit,
     * charge_basis, is_insurance, description}}；没有 result 时为null
     */
    public static Operation getOperationOnline(String result) throws AppException {
        JSONObject biz = Result.parse(result);
        // A null from Result.parse and a missing or JSON-null "result" key both give null rather
        // than an empty Operation.
        if (biz == null || biz.isNull("result")) {
            return null;
        }
        try {
            JSONObject object = biz.getJSONObject("result");
            Operation operation = new Operation();
            // optString turns a missing key into an empty string, so these fields are not null
            // when the key is absent, unlike the local path where a NULL column reads as null.
            operation.price = object.optString("price");
            operation.unit = object.optString("unit");
            operation.charge_basis = object.optString("charge_basis");
            operation.is_insurance = object.optString("is_insurance");
            operation.description = object.optString("description");
            return operation;
        } catch (JSONException e) {
            // Reached when "result" is present but is not an object; the JSONException is rethrown
            // as AppException so callers deal with one failure type.
            throw AppException.json(e);
        }
    }
}
