// Stand-in for LitePal 1.x org.litepal.crud.DataSupport (not served by Maven Central). Models extend
// it; each model class is one SQLite table whose columns are the model's fields (see LitePalStore).
// Conditions follow LitePal: the first string is the where clause, the rest fill its '?' marks.
package org.litepal.crud;

import android.content.ContentValues;

import java.util.Collection;

public class DataSupport {

    /** Row id of this object once saved or read back; 0 while unsaved. */
    long baseObjId;

    public static synchronized ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static synchronized ClusterQuery limit(int value) {
        ClusterQuery query = new ClusterQuery();
        query.mLimit = String.valueOf(value);
        return query;
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.get().delete(modelClass, conditions);
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePalStore.get().update(modelClass, values, conditions);
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        LitePalStore.get().saveAll(collection);
    }
}
