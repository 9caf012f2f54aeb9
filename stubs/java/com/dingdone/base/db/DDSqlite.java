// Stand-in for the maker's SDK: bean-per-table SQLite store (com.dingdone.base.db).
package com.dingdone.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一个 bean 类一张表，列为 bean 的 public 字段（字符串、long）；
 * 条件语句里的值用 ? 占位，随参数传入。
 */
public class DDSqlite {

    private static final String DB_NAME = "dingdone.db";

    private static DDSqlite instance;

    private final Context appContext;
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DDSqlite(Context context) {
        appContext = context.getApplicationContext();
        db = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized DDSqlite create(Context context) {
        // 应用实例换了（如测试里重建应用）就重新打开
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DDSqlite(context);
        }
        return instance;
    }

    public synchronized void save(Object bean) {
        checkTable(bean.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(bean.getClass())) {
                Object value = field.get(bean);
                if (value instanceof Long) {
                    values.put(field.getName(), (Long) value);
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(tableName(bean.getClass()), null, values);
    }

    /** where 为 null 时取全部 */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        checkTable(clazz);
        List<T> list = new ArrayList<T>();
        List<Field> fields = columns(clazz);
        Cursor cursor = db.query(tableName(clazz), null, where, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                T bean = clazz.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (!cursor.isNull(index)) {
                        field.set(bean, field.getType() == long.class ? (Object) cursor.getLong(index) : cursor.getString(index));
                    }
                }
                list.add(bean);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public synchronized void deleteByWhere(Class<?> clazz, String where, String... args) {
        checkTable(clazz);
        db.delete(tableName(clazz), where, args);
    }

    private void checkTable(Class<?> clazz) {
        if (tables.contains(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableName(clazz)).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(clazz)) {
            sql.append(", \"").append(field.getName()).append(field.getType() == String.class ? "\" TEXT" : "\" INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        tables.add(clazz);
    }

    private static String tableName(Class<?> clazz) {
        return "\"" + clazz.getName().replace('.', '_') + "\"";
    }

    /** 可存的列：非静态 public 字段中的字符串和 long */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getFields()) {
            Class<?> type = field.getType();
            if (!Modifier.isStatic(field.getModifiers()) && (type == String.class || type == long.class)) {
                fields.add(field);
            }
        }
        return fields;
    }
}
