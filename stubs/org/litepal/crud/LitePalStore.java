// Part of the LitePal 1.x stand-in (not served by Maven Central): the SQLite store behind
// DataSupport. One table per model class, named after the class; one column per instance field of
// a plain type (String, numbers, boolean, char, Date), named after the field. A field named "id"
// is the row id. Tables are created on first use and gain columns when a model gains fields.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LitePalStore {

    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";
    private static LitePalStore sInstance;

    private final SQLiteOpenHelper mHelper;
    private final Set<Class<?>> mReadyTables = new HashSet<>();
    private final Map<Class<?>, List<Field>> mFields = new HashMap<>();

    private LitePalStore() {
        mHelper = new SQLiteOpenHelper(LitePalApplication.getContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static synchronized LitePalStore get() {
        if (sInstance == null) {
            sInstance = new LitePalStore();
        }
        return sInstance;
    }

    synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = table(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(quote(tableName(modelClass)), null, where(conditions), args(conditions),
                null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add(read(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    synchronized int count(Class<?> modelClass, String[] conditions) {
        SQLiteDatabase db = table(modelClass);
        String sql = "select count(1) from " + quote(tableName(modelClass));
        String where = where(conditions);
        if (where != null) {
            sql += " where " + where;
        }
        Cursor cursor = db.rawQuery(sql, args(conditions));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    synchronized int delete(Class<?> modelClass, String[] conditions) {
        return table(modelClass).delete(quote(tableName(modelClass)), where(conditions), args(conditions));
    }

    synchronized int update(Class<?> modelClass, ContentValues values, String[] conditions) {
        return table(modelClass).update(quote(tableName(modelClass)), values, where(conditions), args(conditions));
    }

    synchronized void saveAll(Collection<? extends DataSupport> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (DataSupport model : collection) {
                save(model);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts an unsaved object, or rewrites the row of one saved before. */
    private void save(DataSupport model) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = table(modelClass);
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(modelClass)) {
                put(values, field.getName(), field.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = quote(tableName(modelClass));
        if (model.baseObjId > 0) {
            db.update(table, values, ID + " = ?", new String[]{String.valueOf(model.baseObjId)});
        } else {
            model.baseObjId = db.insertOrThrow(table, null, values);
            setIdField(model, model.baseObjId);
        }
    }

    private SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (mReadyTables.contains(modelClass)) {
            return db;
        }
        String table = quote(tableName(modelClass));
        StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                .append(" (").append(ID).append(" integer primary key autoincrement");
        for (Field field : fields(modelClass)) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(columnType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        // A table made by an older model keeps its rows; the fields added since become new columns.
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : fields(modelClass)) {
            if (!columns.contains(field.getName().toLowerCase())) {
                db.execSQL("alter table " + table + " add column " + quote(field.getName()) + ' ' + columnType(field.getType()));
            }
        }
        mReadyTables.add(modelClass);
        return db;
    }

    private <T> T read(Class<T> modelClass, Cursor cursor) {
        T model = newInstance(modelClass);
        try {
            for (Field field : fields(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                field.set(model, value(field.getType(), cursor, index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        long rowId = cursor.getLong(cursor.getColumnIndex(ID));
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = rowId;
        }
        setIdField(model, rowId);
        return model;
    }

    /** Uses the no-argument constructor, or else the shortest one with default arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<?>[] constructors = modelClass.getDeclaredConstructors();
            Arrays.sort(constructors, (a, b) -> a.getParameterTypes().length - b.getParameterTypes().length);
            Constructor<?> constructor = constructors[0];
            constructor.setAccessible(true);
            Class<?>[] types = constructor.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                params[i] = defaultValue(types[i]);
            }
            return (T) constructor.newInstance(params);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return 0;
    }

    private void setIdField(Object model, long rowId) {
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (ID.equalsIgnoreCase(field.getName()) && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        if (field.getType() == long.class || field.getType() == Long.class) {
                            field.set(model, rowId);
                        } else if (field.getType() == int.class || field.getType() == Integer.class) {
                            field.set(model, (int) rowId);
                        }
                    } catch (IllegalAccessException ignored) {
                    }
                    return;
                }
            }
        }
    }

    private List<Field> fields(Class<?> modelClass) {
        List<Field> list = mFields.get(modelClass);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || ID.equalsIgnoreCase(field.getName()) || columnType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        mFields.put(modelClass, list);
        return list;
    }

    private static String columnType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) return "text";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) return "integer";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "real";
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) values.putNull(key);
        else if (value instanceof String) values.put(key, (String) value);
        else if (value instanceof Character) values.put(key, value.toString());
        else if (value instanceof Boolean) values.put(key, (Boolean) value ? 1 : 0);
        else if (value instanceof Date) values.put(key, ((Date) value).getTime());
        else if (value instanceof Float || value instanceof Double) values.put(key, ((Number) value).doubleValue());
        else values.put(key, ((Number) value).longValue());
    }

    private static Object value(Class<?> type, Cursor cursor, int index) {
        if (type == String.class) return cursor.getString(index);
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return TextUtils.isEmpty(s) ? '\0' : s.charAt(0);
        }
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        return null;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 || TextUtils.isEmpty(conditions[0]) ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
