/*
 * Stores a string map in one text column as a JSON string through Gson and reads it back; null
 * stays null in both directions.
 */
package com.android.recommend.db.converter;

import com.google.gson.Gson;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Map<String, String> 类型的转换类
 */
public class MapStringConverter  implements PropertyConverter<Map<String, String>, String> {
    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        Map<String, String> map = null;
        if (databaseValue != null) {
            // Parses against the raw Map type, so the value types come from the JSON text itself;
            // text written by convertToDatabaseValue holds string values.
            map = new Gson().fromJson(databaseValue, Map.class);
        }
        return map;
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        String databaseValue = null;
        if (entityProperty != null) {
            databaseValue = new Gson().toJson(entityProperty);
        }
        return databaseValue;
    }
}
