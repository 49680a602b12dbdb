/*
 * Keeps the app-wide theme catalogue in static fields: the category list with a derived map from
 * theme id to category ids, the asset list of bundled picture zips, and the last two updated theme
 * ids. Lookups by theme id search the category list first, then the local default list.
 * getLocalThemeItemList rebuilds the "我的" category from saved theme paths and draw records.
 * unLocalZip and unThemeZip unpack zips and record where the results live through
 * DefaultPageDataManager and ThemePathHelper. checkBundleFastFollow feeds installed zips through
 * unThemeZip and posts a ThemeSaveEvent for each success.
 */
package com.jalnoren.ralbetec.jalnoren.color.helper;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.color.analytics.point.color.AioClickPoint;
import com.jalnoren.color.color.R;
import com.jalnoren.color.download.theme.ThemeDownloadAdaptHelper;
import com.jalnoren.color.utils.AssetsUtil;
import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.KidsPathHelper;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.utils.ZipUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKeyTheme;
import com.jalnoren.ralbetec.jalnoren.color.core.bean.ThemeRecordBean;
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.jalnoren.ralbetec.jalnoren.color.manager.DefaultPageDataManager;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.BBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThemeDataHelper {

    private static List<ColorThemeItem>                      themeDefaultBeanList  ;
    private static List<String>                              localThemePicDirList  ;
    private static ColorThemeClassifyList                    classifyList          ;
    /**
     * Replaced as a whole by setClassifyList rather than edited in place; a theme listed under
     * several categories maps to all of their ids.
     */
    private static Map<String, Set<Integer/*categoryId*/>>   sThemeId2Category    = new HashMap<>(0); // 主题属于哪些分类
    private static String                                    lastUpdateThemeId     ;
    private static String                                    preUpdateThemeId      ;
    /**
     * Set from the first category of each non-empty list passed to setClassifyList; a null or
     * empty list keeps the old value.
     */
    private static int                                       homeThemeClassifyId   = 0;//首页主题的分类id
    /**
     * Lazily creates the list once and returns the same instance on every call, so it stays empty
     * unless a caller adds to the returned list.
     */
    @WorkerThread
    public static List<ColorThemeItem> getLocalDefaultThemeList () {
        if ( themeDefaultBeanList == null ) {
            themeDefaultBeanList = new ArrayList<>();
        }

        return themeDefaultBeanList;
    }
    /**
     * On the first call, parses the asset res_theme/localThemePicDir.json as a JSON string array
     * and caches it; a null parse result caches an empty list, so the asset is not read again.
     */
    @WorkerThread
    public static List<String> getLocalThemePicDirList () {
        if ( localThemePicDirList == null ) {
            String result = AssetsUtil.getAssetsContent(BBHelper.getAppContext(), "res_theme/localThemePicDir.json");

            localThemePicDirList = KidsGsonUtil.fromJson(result, new TypeToken<List<String>>() {}.getType());

            if ( localThemePicDirList == null ) {
                localThemePicDirList = new ArrayList<>();
            }
        }
        return localThemePicDirList;
    }
    /**
     * Releases the previous list before swapping in the new one, then rebuilds the
     * theme-to-category map. Example: themes "a" and "b" in category 5 and "a" in category 7 give
     * {"a"=[5,7], "b"=[5]}. Category id 0, categories without a theme list and themes with an
     * empty id are skipped.
     */
    public static void setClassifyList (ColorThemeClassifyList classifyList) {
        if (ThemeDataHelper.classifyList != null) {
            ThemeDataHelper.classifyList.release();
        }
        ThemeDataHelper.classifyList = classifyList;

        if (classifyList != null && classifyList.size() > 0) {
            homeThemeClassifyId = classifyList.get(0).getCategoryId();
        }

        // 计算主题id与分类id的映射关系
        Map<String, Set<Integer>> themeId2Category = new HashMap<>();
        // A null classifyList clears the mapping and registers no events.
        if (classifyList == null) {
            sThemeId2Category = themeId2Category;
            return;
        }
        for (ColorThemeClassifyItem item :classifyList) {
            int categoryId = item.getCategoryId();
            if (categoryId == 0)
                continue;

            ArrayList<ColorThemeItem> themeList = item.getThemeBeanList();
            if (themeList == null) {
                continue;
            }

            for (ColorThemeItem themeItem : themeList){
                String themeId = themeItem.getThemeId();
                if (TextUtils.isEmpty(themeId))
                    continue;

                Set<Integer> categoryIds = themeId2Category.get(themeId);
                if (categoryIds == null){
                    categoryIds = new HashSet<>(2);
                    themeId2Category.put(themeId, categoryIds);
                }
                categoryIds.add(categoryId);
            }
        }
        // The map is built locally and assigned in one step, so getThemeInCategories never reads a
        // partly filled map.
        sThemeId2Category = themeId2Category;
        classifyList.registerEvent();
    }
    public static ColorThemeClassifyList getClassifyList () {
        return classifyList;

    }
    /**
     * Scans the categories by id; returns "All" both when no list is set and when no category
     * matches.
     */
    public static String getCategoryString (int categoryId) {
        ColorThemeClassifyList list = getClassifyList();
        if (list == null) {
            return "All";
        }
        for (ColorThemeClassifyItem item : list) {
            if (item.getCategoryId() == categoryId) {
                return item.getTitle();
            }
        }
        return "All";
    }
    /**
     * Returns the matching category's own theme list rather than a copy, or an immutable empty
     * list when the list is unset or nothing matches.
     */
    public static List<ColorThemeItem> getClassifyItemList (int categoryId) {
        ColorThemeClassifyList list = classifyList;
        if (list == null) {
            return Collections.emptyList();
        }
        for (ColorThemeClassifyItem item : list) {
            if (item.getCategoryId() == categoryId) {
                return item.getThemeBeanList();
            }
        }
        return Collections.emptyList();
    }
    @Nullable
    public static ColorThemeItem getThemeItem (String themeId) {
        return getThemeItem(classifyList, themeId);
    }
    /**
     * The first match wins, scanning categories in list order, so a theme in several categories
     * resolves to its entry in the earliest one. Local defaults are scanned only when no category
     * matches; a local hit gets its draw record applied to the shared instance before it is
     * returned. Null means neither source holds the id.
     */
    @Nullable
    public static ColorThemeItem getThemeItem (ColorThemeClassifyList classifyList, String themeId) {

        if (classifyList != null){
            for (ColorThemeClassifyItem classifyBean : classifyList) {
                ArrayList<ColorThemeItem> beanList = classifyBean.getThemeBeanList();

                if (beanList == null || beanList.isEmpty()) {
                    continue;
                }

                for (ColorThemeItem bean : beanList) {
                    if (TextUtils.equals(bean.getThemeId(), themeId)) {
                        return bean;
                    }
                }
            }
        }
        List<ColorThemeItem> localThemeList = getLocalDefaultThemeList();
        if (localThemeList != null && !localThemeList.isEmpty()) {
            for (ColorThemeItem bean : localThemeList) {
                if (TextUtils.equals(bean.getThemeId(), themeId)) {
                    ThemeRecordBean recordBean = DrawRecordManager
                            .getInstance()
                            .getDrawRecord(bean.getThemeId());
                    bean.updateRecord(recordBean);
                    return bean;
                }
            }
        }


        return null;
    }

    /**
     * 根据已保存的主题路径，生成"我的"分类及其中有绘制记录的主题
     */
    @NonNull
    public static ColorThemeClassifyItem getLocalThemeItemList (ColorThemeClassifyList classifyList) {
        ColorThemeClassifyItem localItem = createLocalClassifyItem();
        ArrayList<ColorThemeItem> localList = new ArrayList<>();
        IPersistAvatars sp = KidsSpUtil.getInstance(SpKeyTheme.getThemeSpFileName());
        String[] keys = sp.allKeys();
        KidsLogUtil.releaseLogI("Bundle#getLocalThemeItemList#result = " + Arrays.toString(keys));
        if (keys != null && keys.length > 0) {
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i];
                // Only keys of the form "ThemeDataPath<themeId>" whose stored path still passes
                // ThemePathHelper.isPathValid qualify; e.g. the key "ThemeDataPath42" yields theme
                // id "42".
                if (!key.startsWith("ThemeDataPath") || !ThemePathHelper.isPathValid(sp.get(key, ""))) {
                    continue;
                }

                ColorThemeItem themeItem = getThemeItem(classifyList, key.replace("ThemeDataPath", ""));
                if (themeItem == null) {
                    continue;
                }

                // Works on a clone so the record, picture URL and cleared dynamic cover set below
                // do not alter the item held in the category list; a null clone just drops the
                // theme.
                ColorThemeItem copyItem = themeItem.clone();
                if (copyItem == null) {
                    continue;
                }

                ThemeRecordBean recordBean = DrawRecordManager.getInstance().getDrawRecord(copyItem.getThemeId());
                // Themes without a draw record, or whose record has no canvas previews, are left
                // out, so this category lists only themes that have been drawn.
                if (recordBean != null && !recordBean.getCanvasPreviewList().isEmpty()) {
                    copyItem.updateRecord(recordBean);
                    // Uses the asset URL that DefaultPageDataManager maps from the HTTP picture
                    // URL when one exists; otherwise the HTTP URL is kept.
                    String assetsUrl = DefaultPageDataManager.getAssetsUrlByHttpUrl(copyItem.getPicUrl());
                    if (!TextUtils.isEmpty(assetsUrl)) {
                        copyItem.setPicUrl(assetsUrl);
                    }
                    copyItem.setCoverDynamicUrl("");
                    localList.add(copyItem);
                }
            }
        }

        // 按更新时间倒序
        Collections.sort(localList, (o1, o2) -> Long.compare(o2.getUpdateTime(), o1.getUpdateTime()));
        localItem.setThemeBeanList(localList);
        return localItem;
    }

    /**
     * Returns the set stored in the map itself, or an immutable empty set for an empty or unknown
     * id.
     */
    @NonNull
    public static Set<Integer> getThemeInCategories(String themeId) {
        if (TextUtils.isEmpty(themeId))
            return Collections.emptySet();

        Set<Integer> categories = sThemeId2Category.get(themeId);

        return categories != null ? categories :  Collections.emptySet() ;
    }

    /**
     * Moves the current id into the previous slot before storing the new one. Only the latest id
     * is persisted, so the previous id starts as null in each process until this is called.
     */
    public static void setLastUpdateThemeId (String themeId) {
        preUpdateThemeId = lastUpdateThemeId;
        lastUpdateThemeId = themeId;
        KidsSpUtil.set(SpKeyTheme.LastUpdateThemeId, themeId);

    }
    public static String getLastUpdateThemeId () {

        // Falls back to the persisted id when the in-memory one is empty, and caches whatever it
        // reads.
        return TextUtils.isEmpty(lastUpdateThemeId) ? (lastUpdateThemeId = (String) KidsSpUtil.get(SpKeyTheme.LastUpdateThemeId)) : lastUpdateThemeId;
    }
    public static String getPreUpdateThemeId () {
        return preUpdateThemeId;
    }
    /**
     * Builds a fresh local category on each call with an empty, mutable theme list;
     * getLocalThemeItemList replaces that list.
     */
    public static ColorThemeClassifyItem createLocalClassifyItem() {
        ColorThemeClassifyItem localItem = new ColorThemeClassifyItem();
        localItem.setAreaID("localAreaID");
        localItem.setTitle("我的");

        localItem.setDefaultIconRes(R.drawable.color_ic_tab_own_default);
        localItem.setSelectIconRes(R.drawable.color_ic_tab_own_selected);

        localItem.setLocalThemeClassify(true);
        localItem.setThemeBeanList(new ArrayList<ColorThemeItem>());
        return localItem;
    }

    public static int getHomeThemeClassifyId () {
        return homeThemeClassifyId;
    }

    /**
     * 将包内的主题图片zip复制到本地目录并解压，再登记解压出的文件地址
     */
    public static void unLocalZip() {
        List<String> localThemePicDirList = getLocalThemePicDirList();
        if (localThemePicDirList == null || localThemePicDirList.isEmpty()) {
            return;
        }

        for (int i = 0; i < localThemePicDirList.size(); i++) {
            String dirName = localThemePicDirList.get(i);
            // Each entry must start with "res_theme/", whose length is cut off without a check.
            // Example: "res_theme/pics.zip" gives pics.zip, copied to <localPicDir>/pics.zip and
            // unpacked into <localPicDir>/pics.
            String zipFileName = dirName.substring("res_theme/".length());
            String targetMainDir = ThemePathHelper.getThemeLocalPicDir();
            String targetFile = KidsPathHelper.getCombinedPath(targetMainDir, zipFileName);
            String unzipFile = targetFile.replace(".zip", "");
            // An existing unpacked folder skips the copy and unzip, so this work runs once per
            // zip; the copied zip is deleted after a successful unpack.
            if (!FileUtils.isFileExists(unzipFile)) {
                try {
                    AssetsUtil.copy(BBHelper.getAppContext(), dirName, ThemePathHelper.getThemeLocalPicDir(), zipFileName);
                    ZipUtil.unZipFolder(targetFile, unzipFile);
                    FileUtils.delete(targetFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            File unzipDir = new File(unzipFile);

            if (!unzipDir.exists() || !unzipDir.isDirectory()) {
                continue;
            }

            File[] files = unzipDir.listFiles();

            if (files == null || files.length <= 0) {
                continue;
            }

            for (int j = 0; j < files.length; j++) {
                //登记本地文件地址
                DefaultPageDataManager.setPicResAssetsUrl("file://" + files[j].getAbsolutePath());
            }
        }
    }

    /**
     * 解压包内主题zip
     */
    public static boolean unThemeZip(File bundleZipFile, String fileMd5, int oldVersion, String themeId, boolean deleteFlag) {
        // Unpacks into <themeRes/themeId>/<zip name without .zip>, then searches that folder for a
        // directory holding the required images. Returns false when the zip is missing, when the
        // unzip throws, or when no such directory is found.
        boolean result = false;
        if (bundleZipFile.exists()) {
            File fileResBase = new File(ThemePathHelper.getThemeUnzipResPath(themeId));
            File file = new File(fileResBase, bundleZipFile.getName().replace(".zip", ""));

            try {
                ZipUtil.unZipFolder(bundleZipFile.getAbsolutePath(), file.getAbsolutePath());

                result = true;

                // 保存本地路径
                String themePath = ThemePathHelper.getPathByUnZipPath(file.getAbsolutePath());
                // An archive without a valid image folder is reported and shown in an error toast,
                // and nothing is saved.
                if (TextUtils.isEmpty(themePath)) {
                    AioClickPoint.reportItemClickResult("其他：主题格式错误", themeId);
                    KidsToastUtil.showToastLong("Error:Empty");
                    result = false;
                } else {
                    // Records version, MD5 and path so that ThemePathHelper.isDownloaded
                    // recognises this theme later; the zip is deleted only when deleteFlag is set.
                    ThemePathHelper.savePath(themeId, fileMd5, oldVersion, themePath);

                    if (deleteFlag) {
                        FileUtils.delete(bundleZipFile);
                    }
                    result = true;
                }

            } catch (Exception e) {
                KidsToastUtil.showToastLong("unzip: " + e.getMessage());
                AioClickPoint.reportItemClickResult("其他：解压失败" + e.getMessage(), themeId);
                e.printStackTrace();
            }
        }

        return result;
    }

    @MainThread
    public static void checkBundleFastFollow() {
        // The callback receives the installed zips. Each zip already recorded with a matching
        // version or MD5 and a valid path is skipped, so repeated calls unpack only new or changed
        // zips.
        ThemeDownloadAdaptHelper.get().getInstalledFastFollowAsync(fastFollows -> {
            for (ThemeDownloadAdaptHelper.InstalledFastFollow f : fastFollows) {
                String themeId = f.getThemeId();
                String fileMd5 = f.getZipFileMd5();
                int fileVersion = f.getVersion();

                if (ThemePathHelper.isDownloaded(themeId, fileVersion, fileMd5)) {
                    continue;
                }

                File zip = new File(f.getBundleInstallZipPath());
                // Passes false for deleteFlag, so the installed zip stays where it is.
                boolean result = ThemeDataHelper.unThemeZip(zip, fileMd5, fileVersion, themeId, false);

                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle解压】result = %s, themeId = %s, zip = %s", result, themeId, zip);
                if (result) {
                    // Only successful unpacks are announced on the bus.
                    KidsRxBus.post(new ThemeSaveEvent(themeId, true));
                }
            }
        });
    }
}
