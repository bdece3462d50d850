package com.telravo.ziniu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Local object store in SQLite. Each class gets its own table (named after the class) of rows
 * (id, json), the object being stored as Gson JSON; a higher id is newer.
 */
public class DBUtil {

    private static final Gson gson = new Gson();
    private static final Set<String> createdTables = new HashSet<String>();
    private static Helper helper;
    private static Context helperContext;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "ziniu.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are created per class on first use
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Opens the database and makes sure the table of cls exists; returns its name. */
    private static synchronized String table(Context context, Class<?> cls) {
        Context app = context.getApplicationContext();
        if (helper == null || helperContext != app) {
            // a new application instance (e.g. a new test) gets its own database
            if (helper != null)
                helper.close();
            helper = new Helper(app);
            helperContext = app;
            createdTables.clear();
        }
        String name = "t_" + cls.getName().replace('.', '_');
        if (createdTables.add(name))
            helper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
        return name;
    }

    /** Adds obj as the newest row of its class. */
    public static synchronized void save(Context context, Object obj) {
        String table = table(context, obj.getClass());
        ContentValues values = new ContentValues();
        values.put("json", gson.toJson(obj));
        helper.getWritableDatabase().insert(table, null, values);
    }

    /** Replaces whatever is stored for obj's class with obj. A null obj is ignored. */
    public static synchronized void saveSingleObject(Context context, Object obj) {
        if (obj == null)
            return;
        String table = table(context, obj.getClass());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            save(context, obj);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The newest stored object of cls, or null. */
    public static synchronized Object getSingleObject(Context context, Class<?> cls) {
        List<?> list = query(context, cls, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Up to three stored objects of cls, newest first. */
    public static synchronized <T> List<T> getLastThreeObjects(Context context, Class<T> cls) {
        return query(context, cls, 3);
    }

    public static synchronized void deleteAll(Context context, Class<?> cls) {
        String table = table(context, cls);
        helper.getWritableDatabase().delete(table, null, null);
    }

    private static <T> List<T> query(Context context, Class<T> cls, int limit) {
        String table = table(context, cls);
        List<T> list = new ArrayList<T>();
        Cursor c = helper.getReadableDatabase().query(table, new String[]{"json"}, null, null,
                null, null, "id DESC", String.valueOf(limit));
        try {
            while (c.moveToNext())
                list.add(gson.fromJson(c.getString(0), cls));
        } finally {
            c.close();
        }
        return list;
    }
}
