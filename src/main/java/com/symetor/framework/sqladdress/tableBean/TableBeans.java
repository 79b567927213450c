/*
 * Reflection helpers shared by the row beans. Field names serve as column names and JSON keys, and
 * an IllegalAccessException is rethrown as IllegalStateException.
 */
package com.symetor.framework.sqladdress.tableBean;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Copies a table bean's public String fields from a cursor row or into a JSON object, by column
 * name.
 */
final class TableBeans {

    private TableBeans() {
    }

    static void read(Object bean, Cursor cursor) {
        try {
            for (Field field : bean.getClass().getFields()) {
                // getColumnIndex returns -1 for a column absent from the cursor, and that field
                // keeps its current value.
                int index = cursor.getColumnIndex(field.getName());
                if (field.getType() == String.class && index >= 0) {
                    field.set(bean, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject toJson(Object bean) {
        JSONObject json = new JSONObject();
        try {
            for (Field field : bean.getClass().getFields()) {
                // Every public field is written, not only Strings. Android's JSONObject.put
                // removes the key when the value is null, so a null field leaves no key.
                json.put(field.getName(), field.get(bean));
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
