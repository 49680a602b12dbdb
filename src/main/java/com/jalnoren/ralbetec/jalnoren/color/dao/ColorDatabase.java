/*
 * Stores published coloring works in a SQLite table keyed by creationId and serves them through a
 * CreationDao. The process-wide instance is created lazily with the module context. Every DAO
 * method runs its SQL on the caller's thread and returns the result directly, so the Kotlin
 * suspend calls complete without suspending and the continuation goes unused. toValues and read
 * convert between rows and entities, with the boolean isCloudDrawing stored as 0 or 1.
 */
package com.jalnoren.ralbetec.jalnoren.color.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnoren.ralbetec.jalnoren.color.data.entity.CreationImageTuple;
import com.jalnoren.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity;
import com.ralbetec.android.base.BBModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 涂色本地数据库（作品表 creations），CreationDao 的实现直接在调用线程读写并返回结果
 */
public class ColorDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "color_database.db";
    private static final int DB_VERSION = 1;
    /**
     * Volatile so the double-checked lock in get publishes a fully built instance to other
     * threads.
     */
    private static volatile ColorDatabase instance;

    /**
     * An inner-class implementation, so its queries use this helper's readable and writable
     * databases.
     */
    private final CreationDao creationDao = new CreationDaoImpl();

    public static ColorDatabase get() {
        // The first check skips locking once the instance exists; the second check, under the
        // lock, stops two threads from both creating one.
        if (instance == null) {
            synchronized (ColorDatabase.class) {
                if (instance == null) {
                    instance = new ColorDatabase(BBModuleManager.getContext());
                }
            }
        }
        return instance;
    }

    ColorDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // creationId is the primary key, which lets the REPLACE inserts below overwrite an
        // existing work instead of adding a duplicate.
        db.execSQL("CREATE TABLE IF NOT EXISTS creations (creationId TEXT NOT NULL PRIMARY KEY, categoryId INTEGER NOT NULL,"
                + " themeId TEXT NOT NULL, drawId TEXT NOT NULL, localImage TEXT NOT NULL, remoteImage TEXT NOT NULL,"
                + " imageWidth INTEGER NOT NULL, imageHeight INTEGER NOT NULL, likeNum INTEGER NOT NULL,"
                + " createTime INTEGER NOT NULL, remainTime INTEGER NOT NULL, isCloudDrawing INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CreationDao creationDao() {
        return creationDao;
    }

    /**
     * These column names must match the table created in onCreate and the names read back in read.
     */
    private static ContentValues toValues(PublishedCreationEntity e) {
        ContentValues v = new ContentValues();
        v.put("creationId", e.getCreationId());
        v.put("categoryId", e.getCategoryId());
        v.put("themeId", e.getThemeId());
        v.put("drawId", e.getDrawId());
        v.put("localImage", e.getLocalImage());
        v.put("remoteImage", e.getRemoteImage());
        v.put("imageWidth", e.getImageWidth());
        v.put("imageHeight", e.getImageHeight());
        v.put("likeNum", e.getLikeNum());
        v.put("createTime", e.getCreateTime());
        v.put("remainTime", e.getRemainTime());
        v.put("isCloudDrawing", e.isCloudDrawing() ? 1 : 0);
        return v;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
     * result, so the queries feeding this select every column with select *.
     */
    private static PublishedCreationEntity read(Cursor c) {
        return new PublishedCreationEntity(
                c.getString(c.getColumnIndexOrThrow("creationId")),
                c.getInt(c.getColumnIndexOrThrow("categoryId")),
                c.getString(c.getColumnIndexOrThrow("themeId")),
                c.getString(c.getColumnIndexOrThrow("drawId")),
                c.getString(c.getColumnIndexOrThrow("localImage")),
                c.getString(c.getColumnIndexOrThrow("remoteImage")),
                c.getInt(c.getColumnIndexOrThrow("imageWidth")),
                c.getInt(c.getColumnIndexOrThrow("imageHeight")),
                c.getLong(c.getColumnIndexOrThrow("likeNum")),
                c.getLong(c.getColumnIndexOrThrow("createTime")),
                c.getLong(c.getColumnIndexOrThrow("remainTime")),
                c.getInt(c.getColumnIndexOrThrow("isCloudDrawing")) != 0);
    }

    private List<PublishedCreationEntity> query(String sql, String[] args) {
        List<PublishedCreationEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even when read throws.
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        }
        return list;
    }

    /** "?,?,?" for n keys */
    private static String placeholders(int n) {
        // Keys are bound as arguments rather than spliced into the SQL. n = 0 would give an empty
        // string, which callers avoid by returning early on empty sets.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    private final class CreationDaoImpl implements CreationDao {

        @Override
        public Object getOne(String creationId, Continuation<? super PublishedCreationEntity> continuation) {
            // creationId is the primary key, so at most one row comes back; no row gives null.
            List<PublishedCreationEntity> list = query("select * from creations where creationId = ?", new String[]{creationId});
            return list.isEmpty() ? null : list.get(0);
        }

        @Override
        public Object getPage(int pageSize, int offset, Continuation<? super List<PublishedCreationEntity>> continuation) {
            // Newest first by createTime; e.g. pageSize 20 with offset 40 returns the 41st to 60th
            // newest works.
            return query("select * from creations order by createTime desc limit ? offset ?",
                    new String[]{String.valueOf(pageSize), String.valueOf(offset)});
        }

        @Override
        public Object getListByKeys(Set<String> keys, Continuation<? super List<PublishedCreationEntity>> continuation) {
            // An empty set returns early, since "in ()" is not valid SQL.
            if (keys.isEmpty()) {
                return new ArrayList<PublishedCreationEntity>();
            }
            // Keys with no stored row are simply absent from the result.
            return query("select * from creations where creationId in (" + placeholders(keys.size()) + ")", keys.toArray(new String[0]));
        }

        @Override
        public Object getImageTupleByKeys(Set<String> keys, Continuation<? super List<CreationImageTuple>> continuation) {
            List<CreationImageTuple> list = new ArrayList<>();
            if (keys.isEmpty()) {
                return list;
            }
            // Rows with an empty localImage are excluded. Columns are read by position, 0 for
            // creationId and 1 for localImage, matching the select list.
            try (Cursor c = getReadableDatabase().rawQuery("select creationId, localImage from creations where creationId in ("
                    + placeholders(keys.size()) + ") and localImage != ''", keys.toArray(new String[0]))) {
                while (c.moveToNext()) {
                    list.add(new CreationImageTuple(c.getString(0), c.getString(1)));
                }
            }
            return list;
        }

        @Override
        public Object batchInsert(List<PublishedCreationEntity> entities, Continuation<? super Unit> continuation) {
            SQLiteDatabase db = getWritableDatabase();
            // All inserts share one transaction. endTransaction in finally commits only if
            // setTransactionSuccessful was reached, so an exception mid-loop rolls back every row
            // of the batch.
            db.beginTransaction();
            try {
                for (PublishedCreationEntity e : entities) {
                    // REPLACE deletes any row with the same creationId and inserts the new one, so
                    // re-inserting a work updates it.
                    db.insertWithOnConflict("creations", null, toValues(e), SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Returning Unit.INSTANCE completes the suspend call with Unit.
            return Unit.INSTANCE;
        }

        @Override
        public Object insert(PublishedCreationEntity creationEntity, Continuation<? super Unit> continuation) {
            getWritableDatabase().insertWithOnConflict("creations", null, toValues(creationEntity), SQLiteDatabase.CONFLICT_REPLACE);
            return Unit.INSTANCE;
        }

        @Override
        public Object batchUpdate(List<PublishedCreationEntity> entities, Continuation<? super Unit> continuation) {
            // Same transaction handling as batchInsert: the updates all commit together or none
            // do.
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (PublishedCreationEntity e : entities) {
                    // Only the row whose creationId matches is changed; an entity with no stored
                    // row updates nothing.
                    db.updateWithOnConflict("creations", toValues(e), "creationId = ?", new String[]{e.getCreationId()}, SQLiteDatabase.CONFLICT_REPLACE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return Unit.INSTANCE;
        }

        @Override
        public Object update(PublishedCreationEntity entity, Continuation<? super Unit> continuation) {
            getWritableDatabase().updateWithOnConflict("creations", toValues(entity), "creationId = ?", new String[]{entity.getCreationId()}, SQLiteDatabase.CONFLICT_REPLACE);
            return Unit.INSTANCE;
        }

        @Override
        public Object updateLikeNum(String creationId, long likeNum, Continuation<? super Unit> continuation) {
            // Writes only likeNum and leaves the other columns as they are; an unknown id affects
            // no row.
            ContentValues v = new ContentValues();
            v.put("likeNum", likeNum);
            getWritableDatabase().update("creations", v, "creationId = ?", new String[]{creationId});
            return Unit.INSTANCE;
        }

        @Override
        public Object getLocalImage(String creationId, Continuation<? super String> continuation) {
            try (Cursor c = getReadableDatabase().rawQuery("select localImage from creations where creationId = ?", new String[]{creationId})) {
                // Gives null when no row matches. The value may still be an empty string, since
                // the column is only NOT NULL.
                return c.moveToFirst() ? c.getString(0) : null;
            }
        }
    }
}
