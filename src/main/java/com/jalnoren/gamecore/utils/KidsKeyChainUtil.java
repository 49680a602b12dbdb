/*
 * Keeps two maps of LocalGameInfo keyed by string, and moves each one from an older XML file into
 * preference storage the first time it is read. getData checks hasMigrate for the file path. If
 * the map is not yet migrated, it parses the XML, sets the KeyChainMigrate flag for that path and
 * saves through saveData, which then writes to preferences. A save made before migration goes back
 * to the XML file. Two more methods read and write a GameDownloadInfo map as JSON in a
 * cache-directory file.
 */
package com.jalnoren.gamecore.utils;

import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.color.utils.IOUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.crash.ExceptionManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class KidsKeyChainUtil {

    /**
     * Each path is both the legacy XML file location and the key of its own migration flag in
     * KeyChainMigrate.
     */
    private static final String PATH_GAME_RECORD_DATA = KidsFileUtils.getFileDir("game_resource/localInfo_record");
    private static final String PATH_GAME_INSTALLER_DATA = KidsFileUtils.getFileDir("game_resource/localInfo");

    @NonNull
    public static ConcurrentHashMap<String, LocalGameInfo> getGameInstallerData() {
        return getData(SpKey.GameInstallerData, PATH_GAME_INSTALLER_DATA, LocalGameInfo.class);
    }

    @NonNull
    public static ConcurrentHashMap<String, LocalGameInfo> getGameRecordData() {
        return getData(SpKey.GameRecordData, PATH_GAME_RECORD_DATA, LocalGameInfo.class);
    }

    /**
     * With isAsync true the write goes to KidsThreadUtil.executeSingle under the
     * KEYCHAIN_FILE_SAVE tag and the method returns at once; with false it runs on the caller's
     * thread.
     */
    public static void saveGameInstallerData(Map<String, LocalGameInfo> data, boolean isAsync) {
        if (isAsync) {
            saveDataAsync(SpKey.GameInstallerData, PATH_GAME_INSTALLER_DATA, data);
        } else {
            saveData(SpKey.GameInstallerData, PATH_GAME_INSTALLER_DATA, data);
        }
    }

    public static void saveGameRecordData(Map<String, LocalGameInfo> data, boolean isAsync) {
        if (isAsync) {
            saveDataAsync(SpKey.GameRecordData, PATH_GAME_RECORD_DATA, data);
        } else {
            saveData(SpKey.GameRecordData, PATH_GAME_RECORD_DATA, data);
        }
    }


    /**
     * Every path returns a non-null map. A missing or failed preference read gives an empty map,
     * and a failed XML parse gives an empty map that is then stored and marked migrated.
     */
    private static <T> ConcurrentHashMap<String, T> getData(SpKey spKey, String filePath, Class<T> clazz) {
        ConcurrentHashMap<String, T> data = new ConcurrentHashMap<>();
        if (hasMigrate(filePath)) {
            ConcurrentHashMap<String, T> spData = null;
            try {
                Type type = new TypeToken<ConcurrentHashMap<String, LocalGameInfo>>() {
                }.getType();
                spData = KidsSpUtil.getWithException(spKey, type);
            } catch (Exception e) {
                //此处获取异常会导致游戏数据丢失，需要记录线上这种情况的出现情况
                AioDevelopAppPoint.gameInstallRecordGsonError(filePath,
                        ExceptionManager.buildThrowableStack(e));
                KidsLogUtil.printStackTrace(e);
            }
            // Null covers both an absent entry and a read that threw; the failure has already been
            // reported with the path and stack.
            if (spData == null) {
                return data;
            } else {
                KidsLogUtil.d(KidsLogTag.GAME_LOG, "【数据迁移】获取已迁移数据：路径=%s，结果=%s", filePath, KidsGsonUtil.toJsonInLog(spData));
                return spData;
            }
        }
        ConcurrentHashMap<String, T> fileData = readKeyChainFile(filePath, clazz);

        if (fileData == null) {
            fileData = new ConcurrentHashMap<>();
        }

        // The flag must be set before saveData, so that saveData takes the preference branch
        // instead of rewriting the XML file.
        KidsSpUtil.set(SpKey.KeyChainMigrate, filePath, true);
        saveData(spKey, filePath, fileData);

        KidsLogUtil.d(KidsLogTag.GAME_LOG, "【数据迁移】迁移完成：路径=%s，结果=%s", filePath, KidsGsonUtil.toJsonInLog(fileData));

        return fileData;
    }

    /**
     * Data goes to preferences once the path is migrated, and otherwise to the legacy XML file, so
     * saves before the first getData keep the old format.
     */
    private static <T> void saveData(SpKey spKey, String filePath, Map<String, T> data) {
        if (hasMigrate(filePath)) {
            KidsSpUtil.set(spKey, data);
        } else {
            writeKeyChainFile(filePath, data);
        }
    }

    private static void saveDataAsync(SpKey spKey, String filePath, Map<String, ?> data) {
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.KEYCHAIN_FILE_SAVE, () -> saveData(spKey, filePath, data));
    }

    /**
     * New-install users, and installs at or above that version code, skip the per-path flag and
     * always count as migrated.
     */
    private static boolean hasMigrate(String filePath) {
        if (KidsAppUtil.isNewInstallUser()) {
            //新用户无需读取旧的 keychain 文件
            return true;
        } else if (KidsAppUtil.getInstallVersionCode() >= 8393480) {
            //该版本及以后安装的用户已迁移过数据，不需要再去读取迁移前的文件
            return true;
        }
        // The flag is kept per file path, so the installer and record maps migrate independently.
        return (boolean) KidsSpUtil.get(SpKey.KeyChainMigrate, filePath);
    }

    /**
     * 读取旧的 keychain XML 文件
     */
    @WorkerThread
    @Nullable
    private static <T> ConcurrentHashMap<String, T> readKeyChainFile(String file, Class<T> clazz) {
        // The expected layout is a keychain root whose child element names are map keys, with each
        // element's text holding the value as Gson JSON. A missing file yields an empty map, and
        // any Throwable is reported and yields null.
        try {
            File keyChainFile = new File(file);
            if (!keyChainFile.exists()) {
                return new ConcurrentHashMap<>();
            }
            FileInputStream fileInputStream = new FileInputStream(keyChainFile);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(fileInputStream, "UTF-8");
            int eventType = pullParser.getEventType();
            String name;
            T t;
            ConcurrentHashMap<String, T> mKeyChainMap = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                name = pullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // The map only exists after START_DOCUMENT, which is why the put below
                        // checks it for null.
                        mKeyChainMap = new ConcurrentHashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (name != null && !"keychain".equals(name)) {
                            // nextText consumes the element's text and leaves the parser on its
                            // end tag. Values that parse to null are dropped, and a repeated tag
                            // name overwrites the earlier entry.
                            t = KidsGsonUtil.fromJson(pullParser.nextText(), clazz);
                            if (mKeyChainMap != null && t != null) {
                                mKeyChainMap.put(name, t);
                            }
                        }
                        break;
                }
                eventType = pullParser.next();
            }
            IOUtil.close(fileInputStream);
            return mKeyChainMap;
        } catch (Throwable e) {
            AioDevelopAppPoint.gameInstallRecordException("ReadKeyChainFile: " + new File(file).getName()
                    + ";" + ExceptionManager.buildThrowableStack(e));
            KidsLogUtil.printStackTrace(e);
            return null;
        }
    }

    @WorkerThread
    private static void writeKeyChainFile(String file, Map<String, ?> data) {
        // The file is created or truncated and fully rewritten each call, so it always holds
        // exactly the given map.
        try {
            if (KidsAppUtil.isAppTestMode()) {
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【文件写入】writeKeyChainFile path=%s", file);
            }
            if (TextUtils.isEmpty(file)) {
                return;
            }
            File keyChainFile = new File(file);
            // Parent directories are created first so that opening the stream does not fail on a
            // fresh install.
            if (!keyChainFile.exists()) {
                keyChainFile.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(new File(file));
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", true);
            String rootKey = "keychain";
            serializer.startTag(null, rootKey);
            // Null or empty data still writes an empty keychain root, which reads back as an empty
            // map.
            if (data != null && !data.isEmpty()) {
                for (Map.Entry<String, ?> entry : data.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Each key becomes an element name and each value its Gson JSON text, the same
                    // layout readKeyChainFile parses.
                    serializer.startTag(null, key);
                    serializer.text(KidsGsonUtil.toJson(value));
                    serializer.endTag(null, key);
                }
            }
            serializer.endTag(null, rootKey);
            serializer.endDocument();
            fos.flush();
            fos.close();
        } catch (Throwable e) {
            AioDevelopAppPoint.gameInstallRecordException("WriteKeyChainFile: "
                    + ExceptionManager.buildThrowableStack(e));
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 获取游戏数据
     */
    public static ConcurrentHashMap<String, GameDownloadInfo> getGameDownInfoData() {
        Type type = new TypeToken<ConcurrentHashMap<String, GameDownloadInfo>>() {
        }.getType();
        // The file lives at cacheDir/downCacheByte/GameDownInfoData, the same path
        // saveGameDownInfoData writes.
        File sdCacheDir = new File(BBModuleManager.getContext().getCacheDir() + "/" + "downCacheByte");
        String json = KidsFileUtils.readFile(new File(sdCacheDir, "GameDownInfoData"), 83968);
        // Empty text from the read gives null rather than an empty map, so callers must handle
        // null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return KidsGsonUtil.fromJson(json, type);
    }

    /**
     * 保存游戏数据
     */
    public static void saveGameDownInfoData(ConcurrentHashMap<String, GameDownloadInfo> game) {
        File sdCacheDir = new File(BBModuleManager.getContext().getCacheDir() + "/" + "downCacheByte");
        // The whole map is serialized and written in one call, replacing the earlier content at
        // the path getGameDownInfoData reads.
        String json = KidsGsonUtil.toJson(game);

        KidsFileUtils.writeFile(new File(sdCacheDir, "GameDownInfoData"), json, false);
    }


}
