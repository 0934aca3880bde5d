/*
 * Lets callers pick a table with from and then run execute to get every stored row of it. Only
 * TrackerContent is backed by storage; any other table, or none, gives a new empty list.
 */
package com.android.logger.activeandroid.query;

import com.android.logger.db.TrackerContent;
import com.android.logger.db.TrackerDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询（只有埋点表）
 */
public class Select {
    private Class<?> table;

    public Select from(Class<?> table) {
        this.table = table;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> execute() {
        if (table == TrackerContent.class) {
            // Rows come from loadAll, so they arrive in ascending Id order.
            return (List<T>) TrackerDataManager.getInstance().loadAll();
        }
        return new ArrayList<>();
    }
}
