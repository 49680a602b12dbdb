/*
 * Records downloads in an ad_download table keyed by an autoincrement _id, with a numeric type,
 * unique id, download-manager id, file path, timestamp, state and four tracking URLs. Inserts come
 * either from explicit arguments plus a SystemDownloadBean or from a prepared AdDownloadBean.
 * Lookups go by uniqueId or download URL, and updates by downloadId or _id. deleteVideoMoreThan3
 * prunes type-1 rows and their files so that only the last three stay. Most methods lock the
 * shared instance; the two update methods and the pruning read do not.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDao;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteException;

public class DownloadDao extends BaseDao {

    /**
     * Lazily created singleton; the helper from the first call is kept for the process.
     */
    private static DownloadDao instance;

    public DownloadDao(BaseDBHelper mSQLiteOpenHelper) {
        super(mSQLiteOpenHelper);
    }

    public static DownloadDao getInstance(BaseDBHelper mSQLiteOpenHelper) {
        if (instance == null) {
            instance = new DownloadDao(mSQLiteOpenHelper);
        }
        return instance;
    }

    /**
     * Removes rows of the given type whose downloadTime is at or before the cutoff. The block
     * locks this, the same monitor the synchronized methods use.
     */
    public void delete(int type, long downloadTime) {
        synchronized (this) {
            try {
                if (getWritableDatabase() == null) {
                    return;
                }
                String whereClause = Table.TYPE + " like ?" + " and " + Table.DOWNLOAD_TIME + " <= ?";
                String[] whereArgs = new String[]{String.valueOf(type), String.valueOf(downloadTime)};
                getWritableDatabase().delete(Table.TABLE_NAME, whereClause, whereArgs);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * For type-1 rows, when more than three exist it starts at the fourth-from-last row in query
     * order and walks back to the first, deleting each existing file. With 5 rows it visits
     * positions 1 and 0, then removes rows whose time is at or before position 1's time. The read
     * runs without the lock; only the final delete takes it.
     */
    public void deleteVideoMoreThan3() {
        long downloadTime = 0;
        Cursor cursor = null;
        String selection = Table.TYPE + " like ?";
        String[] selectionArgs = new String[]{String.valueOf(1)};
        try {
            cursor = getReadableDatabase().query(Table.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor != null && 3 < cursor.getCount() && cursor.moveToPosition(cursor.getCount() - 4)) {
                do {
                    // Zero marks "not yet read", so the cutoff is the time of the first row
                    // visited, the newest row to be pruned.
                    if (0 == downloadTime) {
                        downloadTime = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_TIME));
                    }
                    String path = cursor.getString(cursor.getColumnIndex(Table.PATH));
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } while (cursor.moveToPrevious());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Rows are removed only after their files, and only when a nonzero cutoff was found.
        if (0 != downloadTime) {
            delete(1, downloadTime);
        }
    }

    /**
     * 插入一条下载记录
     *
     * @return _id
     */
    public synchronized long insert(int type, String uniqueId, long downloadId, String downloadUrl, String path, SystemDownloadBean systemDownloadBean) {
        if (getWritableDatabase() == null || systemDownloadBean == null) {
            return -1;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put(Table.TYPE, type);
            cv.put(Table.UNIQUE_ID, uniqueId);
            cv.put(Table.DOWNLOAD_ID, downloadId);
            cv.put(Table.DOWNLOAD_URL, downloadUrl);
            cv.put(Table.PATH, path);
            cv.put(Table.DOWNLOAD_TIME, System.currentTimeMillis());

            cv.put(Table.START_DOWNLOAD_URL, systemDownloadBean.getStartDownloadUrl());
            cv.put(Table.DOWNLOADED_URL, systemDownloadBean.getDownloadedUrl());
            cv.put(Table.START_INSTALL_URL, systemDownloadBean.getStartInstallUrl());
            cv.put(Table.INSTALLED_URL, systemDownloadBean.getInstalledUrl());

            return getWritableDatabase().insert(Table.TABLE_NAME, null, cv);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return -1;
    }

    /**
     * 插入一条下载记录
     *
     * @return _id
     */
    public synchronized long insert(AdDownloadBean bean) {
        if (getWritableDatabase() == null || bean == null) {
            return -1;
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put(Table.TYPE, bean.type);
            cv.put(Table.UNIQUE_ID, bean.uniqueId);
            cv.put(Table.DOWNLOAD_ID, bean.downloadId);
            cv.put(Table.DOWNLOAD_URL, bean.downloadUrl);
            cv.put(Table.PATH, bean.path);
            cv.put(Table.DOWNLOAD_TIME, bean.downloadTime);

            cv.put(Table.START_DOWNLOAD_URL, bean.startDownloadUrl);
            cv.put(Table.DOWNLOADED_URL, bean.downloadedUrl);
            cv.put(Table.START_INSTALL_URL, bean.startInstallUrl);
            cv.put(Table.INSTALLED_URL, bean.installedUrl);

            return getWritableDatabase().insert(Table.TABLE_NAME, null, cv);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return -1;
    }

    /**
     * 优先使用uniqueId，再使用downloadUrl做匹配
     *
     * @return {@link AdDownloadBean}
     */
    public synchronized AdDownloadBean queryAdDownloadBean(int type, String uniqueId, String downloadUrl) {
        AdDownloadBean beanInfo = null;
        Cursor cursor = null;
        String selection = Table.TYPE + " like ?" + " and " + Table.UNIQUE_ID + " like ?";
        String value = uniqueId;
        if (TextUtils.isEmpty(value)) {
            selection = Table.TYPE + " like ?" + " and " + Table.DOWNLOAD_URL + " like ?";
            value = downloadUrl;
        }
        String[] selectionArgs = new String[]{String.valueOf(type), value};
        try {
            cursor = getReadableDatabase().query(Table.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToLast()) {
                beanInfo = new AdDownloadBean();
                beanInfo.uniqueId = cursor.getString(cursor.getColumnIndex(Table.UNIQUE_ID));
                beanInfo.downloadId = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_ID));
                beanInfo.downloadUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOAD_URL));
                beanInfo.path = cursor.getString(cursor.getColumnIndex(Table.PATH));
                beanInfo.startDownloadUrl = cursor.getString(cursor.getColumnIndex(Table.START_DOWNLOAD_URL));
                beanInfo.downloadedUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOADED_URL));
                beanInfo.startInstallUrl = cursor.getString(cursor.getColumnIndex(Table.START_INSTALL_URL));
                beanInfo.installedUrl = cursor.getString(cursor.getColumnIndex(Table.INSTALLED_URL));
                beanInfo.state = cursor.getInt(cursor.getColumnIndex(Table.STATE));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return beanInfo;
    }

    /**
     * Fills only type, downloadId, path, downloadedUrl and startInstallUrl on each bean. Always
     * returns a list, which is empty when the table is empty or reading fails.
     */
    public synchronized List<AdDownloadBean> queryAll() {
        List<AdDownloadBean> beanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(Table.TABLE_NAME, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AdDownloadBean bean = new AdDownloadBean();
                    int type = cursor.getInt(cursor.getColumnIndex(Table.TYPE));
                    long downloadId = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_ID));
                    String path = cursor.getString(cursor.getColumnIndex(Table.PATH));
                    String downloadedUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOADED_URL));
                    String startInstallUrl = cursor.getString(cursor.getColumnIndex(Table.START_INSTALL_URL));

                    bean.type = type;
                    bean.downloadId = downloadId;
                    bean.path = path;
                    bean.downloadedUrl = downloadedUrl;
                    bean.startInstallUrl = startInstallUrl;
                    beanList.add(bean);
                }
            }
        } catch (Exception e) {
            LogUtil.e(() -> "DownloadDao", e);
        } catch (OutOfMemoryError ignored) {
            System.gc();
        } catch (Throwable throwable) {
            LogUtil.e(() -> "DownloadDao", throwable);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return beanList;
    }

    /**
     * 按downloadId更新下载记录
     */
    public void updateAdDownloadBean(long downloadId, ContentValues values) {
        String selection = Table.DOWNLOAD_ID + " like ?";
        String[] selectionArgs = new String[]{String.valueOf(downloadId)};
        try {
            getWritableDatabase().update(Table.TABLE_NAME, values, selection, selectionArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            LogUtil.e(() -> "getWritableDatabase() returns null");
            e.printStackTrace();
        }
    }

    /**
     * 按主键_id更新下载记录
     */
    public void updateAdDownloadBeanWithPk(long _id, ContentValues values) {
        String selection = Table.ID + " like ?";
        String[] selectionArgs = new String[]{String.valueOf(_id)};
        try {
            getWritableDatabase().update(Table.TABLE_NAME, values, selection, selectionArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            LogUtil.e(() -> "getWritableDatabase() returns null");
            e.printStackTrace();
        }
    }

    /**
     * _id is generated by SQLite and is the value both insert methods return; downloadTime holds
     * epoch milliseconds.
     */
    public static class Table {
        public static final String TABLE_NAME = "ad_download";

        public static final String ID = "_id";
        public static final String TYPE = "type";
        public static final String UNIQUE_ID = "uniqueId";
        public static final String DOWNLOAD_ID = "downloadId";
        public static final String DOWNLOAD_URL = "downloadUrl";
        public static final String PATH = "path";
        public static final String STATE = "state";
        public static final String DOWNLOAD_TIME = "downloadTime";

        public static final String START_DOWNLOAD_URL = "startDownloadUrl";
        public static final String DOWNLOADED_URL = "downloadedUrl";
        public static final String START_INSTALL_URL = "startInstallUrl";
        public static final String INSTALLED_URL = "installedUrl";

        public static final String TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + ID + " integer primary key autoincrement not null, "
                + TYPE + " integer, "
                + UNIQUE_ID + " TEXT, "
                + DOWNLOAD_ID + " integer, "
                + DOWNLOAD_URL + " TEXT, "
                + PATH + " TEXT, "
                + STATE + " integer, "
                + DOWNLOAD_TIME + " integer, "
                + START_DOWNLOAD_URL + " TEXT, "
                + DOWNLOADED_URL + " TEXT, "
                + START_INSTALL_URL + " TEXT, "
                + INSTALLED_URL + " TEXT "
                + ")";
    }
}
