/*
 * Stores events that failed to post in one SQLite table so they can be sent later. Each row gets
 * an autoincrement id and the time in milliseconds when it was stored. queryForAllByUpdateTime
 * reads the rows oldest first, and delete removes rows by those ids. The instance is shared and
 * each data method synchronizes on it, so inserts from network callbacks do not interleave with
 * reads and deletes.
 */
package com.jalsania.yunwei.netkite.core.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;

import java.util.ArrayList;
import java.util.List;

/**
 * The cache of events that could not be sent, in the database "netkite.db".
 */
public class QiniuEventDataDao extends SQLiteOpenHelper {
    private static final String TABLE = "qiniu_event";
    private static QiniuEventDataDao instance;

    private QiniuEventDataDao(Context context) {
        // The application context keeps the shared instance from holding on to an activity.
        super(context.getApplicationContext(), "netkite.db", null, 1);
    }

    /**
     * The first caller's context builds the instance; later contexts are ignored.
     */
    public static synchronized QiniuEventDataDao getInstance(Context context) {
        if (instance == null) {
            instance = new QiniuEventDataDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, qiniu_data TEXT, sdk_imei TEXT, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(QiniuEventData data) {
        ContentValues values = new ContentValues();
        values.put("qiniu_data", data.getQiNiuData());
        values.put("sdk_imei", data.getSdk_imei());
        values.put("update_time", System.currentTimeMillis());
        // The new row id, or -1 if the insert failed, is written back; delete later matches rows
        // on it.
        data.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    /** Every cached event, oldest first. */
    public synchronized List<QiniuEventData> queryForAllByUpdateTime() {
        List<QiniuEventData> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "qiniu_data", "sdk_imei", "update_time"},
                null, null, null, null, "update_time ASC, id ASC")) {
            while (cursor.moveToNext()) {
                QiniuEventData data = new QiniuEventData();
                data.setId(cursor.getLong(0));
                data.setQiNiuData(cursor.getString(1));
                data.setSdk_imei(cursor.getString(2));
                data.setUpdateTime(cursor.getLong(3));
                list.add(data);
            }
        }
        return list;
    }

    public synchronized void delete(List<QiniuEventData> list) {
        for (QiniuEventData data : list) {
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(data.getId())});
        }
    }
}
