/*
 * Stores a list of string maps in one text column as a JSON string through Gson and reads it back,
 * mapping null to null in both directions.
 */
package com.android.recommend.db.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * List<Map<String, String>>类型的转化类
 */
public class ListMapStringConverter  implements PropertyConverter<List<Map<String, String>>, String> {

    @Override
    public List<Map<String, String>> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The TypeToken keeps the generic element types, so Gson builds a list of string maps;
        // e.g. the JSON [{"a":"b"}] becomes a one-element list holding a mapped to b.
        Type type = new TypeToken<List<Map<String, String>>>(){}.getType();
        return new Gson().fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(List<Map<String, String>> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            return new Gson().toJson(entityProperty);
        }
    }
}
