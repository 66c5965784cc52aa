// Stand-in for LitePal 1.x org.litepal.crud.ClusterQuery (not served by Maven Central): the query
// chain DataSupport.where/limit start, ending in find or count against the SQLite store.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] mConditions;
    String mOrderBy;
    String mLimit;

    ClusterQuery() {
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.get().query(modelClass, mConditions, mOrderBy, mLimit);
    }

    public int count(Class<?> modelClass) {
        return LitePalStore.get().count(modelClass, mConditions);
    }
}
