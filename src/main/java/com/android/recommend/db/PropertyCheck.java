/*
 * Builds an equality condition for a greenDAO query, matching a null value as an empty string
 * instead of handing null to Property.eq.
 */
package com.android.recommend.db;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

public class PropertyCheck {
    public static WhereCondition eq(Property property, Object value) {
        if (value == null) {
            value = "";
        }
        return property.eq(value);
    }
}
