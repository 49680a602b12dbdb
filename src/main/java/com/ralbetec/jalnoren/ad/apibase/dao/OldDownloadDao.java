/*
 * Reads download records from an older ad database table named AdDownloadBean and maps each row
 * into an AdDownloadBean object. The Table class holds the table and column names that the query
 * reads by. exists checks whether a database file named after the table is present, and queryAll
 * returns every row. Both methods are static and synchronized on the class, so concurrent callers
 * run one at a time. Both also swallow errors, returning false or a possibly partial list instead
 * of throwing.
 */
package com.ralbetec.jalnoren.ad.apibase.dao;

import android.content.Context;
import android.database.Cursor;

import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdDownloadBean;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OldDownloadDao {


    /**
     * These names must match the stored table's columns, because queryAll looks up each column
     * index by these strings.
     */
    public static class Table {
        public static final String TABLE_NAME = "AdDownloadBean";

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
    }

    /* **************************** 数据操作 ********************************* */

    /**
     * 是否存在
     */
    public static synchronized boolean exists(Context context) {
        try {
            // Returns true only if a database file named after the table exists in the app's
            // database directory; any exception gives false.
            return context.getDatabasePath(Table.TABLE_NAME).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询全部
     */
    public static synchronized List<AdDownloadBean> queryAll(Context context) {
        // The list is returned on every path. Callers get an empty list when there are no rows or
        // the query fails at once, and keep the rows already added if a later row fails.
        List<AdDownloadBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AdDatabaseHelper.getDefault(context).query(Table.TABLE_NAME, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AdDownloadBean adDownloadBean = new AdDownloadBean();
                    // Each column is looked up by name, so the order of columns in the table does
                    // not matter.
                    int type = cursor.getInt(cursor.getColumnIndex(Table.TYPE));
                    String uniqueId = cursor.getString(cursor.getColumnIndex(Table.UNIQUE_ID));
                    long downloadId = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_ID));
                    String downloadUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOAD_URL));
                    String path = cursor.getString(cursor.getColumnIndex(Table.PATH));
                    int state = cursor.getInt(cursor.getColumnIndex(Table.STATE));
                    long downloadTime = cursor.getLong(cursor.getColumnIndex(Table.DOWNLOAD_TIME));
                    String startDownloadUrl = cursor.getString(cursor.getColumnIndex(Table.START_DOWNLOAD_URL));
                    String downloadedUrl = cursor.getString(cursor.getColumnIndex(Table.DOWNLOADED_URL));
                    String startInstallUrl = cursor.getString(cursor.getColumnIndex(Table.START_INSTALL_URL));
                    String installedUrl = cursor.getString(cursor.getColumnIndex(Table.INSTALLED_URL));
                    adDownloadBean.type = type;
                    adDownloadBean.uniqueId = uniqueId;
                    adDownloadBean.downloadId = downloadId;
                    adDownloadBean.downloadUrl = downloadUrl;
                    adDownloadBean.path = path;
                    adDownloadBean.state = state;
                    adDownloadBean.downloadTime = downloadTime;
                    adDownloadBean.startDownloadUrl = startDownloadUrl;
                    adDownloadBean.downloadedUrl = downloadedUrl;
                    adDownloadBean.startInstallUrl = startInstallUrl;
                    adDownloadBean.installedUrl = installedUrl;
                    list.add(adDownloadBean);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Exceptions are logged under the same tag as other errors, and the rows read so far
            // are still returned.
            LogUtil.e(() -> "DownloadDao", e);
        } catch (OutOfMemoryError e) {
            //如果内存溢出，尝试触发GC
            System.gc();
        } catch (Throwable e) {
            // Any other Error is logged in the same way as an exception.
            LogUtil.e(() -> "DownloadDao", e);
        } finally {
            // The finally block closes the cursor on every path, and its own try keeps a close
            // error from escaping.
            if (cursor != null){
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
