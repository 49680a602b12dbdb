/*
 * Downloads the home page's recommended themes in the background one at a time.
 * initSilentDownThemeList builds a queue from the cached recommended classify,
 * startSilentDownThemeList picks the next eligible item, and startSilentDown downloads it, unzips
 * it, fetches its cover and then calls back into startSilentDownThemeList to continue the chain.
 * All state is static and shared across threads, which is why the collections are concurrent ones.
 * isDownloading is the switch that pauseSilentDownThemeList turns off so the chain stops after the
 * current task. downIngThemeMap blocks a second start of the same theme id, and ignoreThemeMap
 * keeps themes whose unzip failed out of later runs.
 */
package com.jalnoren.ralbetec.jalnoren.color.helper;

import android.text.TextUtils;

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.color.download.PackageDownloadManager;
import com.jalnoren.color.download.theme.PackageDownloadParam;
import com.jalnoren.color.download.theme.ThemeDownloadAdaptHelper;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeFieldDataBean;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.ralbetec.jalnoren.base.BBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/**
 * Description:后台静默下载主题工具类
 */
public class ThemeSilentDownHelper {

    /**
     * 首页推荐分类中 静默下载的主题数据列表
     */
    private static final List<ColorThemeItem> silentThemeList = new CopyOnWriteArrayList<>();

    /**
     * 记录正在下载的主题信息Map，通过记录，防止主题重复下载，并用于暂停下载
     */
    private static final Map<String, ColorThemeItem> downIngThemeMap = new ConcurrentHashMap<>();

    /**
     * 遇解压失败忽略的主题Map，当出现异常时，自动忽略这些主题，不再静默下载这些主题
     */
    private static final Map<String, ColorThemeItem> ignoreThemeMap = new ConcurrentHashMap<>();



    /**
     * 当前使用的主题ID
     */
    private static String curThemeId;


    /**
     * Set true when a download starts and false on pause; the finish callback reads it on the
     * unzip thread to decide whether to chain to the next theme.
     */
    private static boolean isDownloading = false;

    /**
     * 初始化首页推荐主题列表信息
     */
    public static void initSilentDownThemeList(String curThemeIdNew) {
        // Without a network nothing is queued, and the previous silentThemeList is left as it was.
        if (!KidsNetUtil.isConnect()) {//未连接网络
            return;
        }

        //获取主题最大的下载数量
        int themeDownMaxCount = ConfigInitHelper.getInstance().getDevelopConfigBean().getThemeDownMaxCount();
        //当最大下载数量不大于0时，不开放主题静默下载功能，直接跳出该方法
        if (themeDownMaxCount <= 0) {
            return;
        }

        //获取首页的推荐分类ID
        int homeThemeClassifyId = ThemeDataHelper.getHomeThemeClassifyId();

        //当前皮肤
        curThemeId = curThemeIdNew;
        //获取本地的已缓存的 推荐分类主题列表数据
        List<ColorThemeItem> homeClassifyList = ThemeDataHelper.getClassifyItemList(homeThemeClassifyId);

        //执行数据过滤操作
        //保存已过滤的主题信息列表
        silentThemeList.clear();

        // Counts items examined, not items queued, so the limit covers only the first N entries of
        // the list: with a max of 3 and the second entry already downloaded, only the first and
        // third entries are queued.
        int silentDownIndex = 0;
        for (ColorThemeItem item : homeClassifyList) {

            //限制当前静默下载数量，当达到上限时，就不再添加
            if (themeDownMaxCount == silentDownIndex) {
                break;
            }
            silentDownIndex++;

            if(!ThemePathHelper.isDownloaded(item)){
                //当前主题并未下载，需要进行下载
                silentThemeList.add(item);
            }
        }

        //完成参数的重新初始化，开始下载静默后台的主题
        startSilentDownThemeList();
    }


    /**
     * 用于处理暂停动作
     */
    public static void pauseSilentDownThemeList() {
        // isDownloading is cleared first so that a finish callback still running after the pause
        // sees false and does not chain; exceptions are only printed, so the caller never gets
        // one.
        try {
            isDownloading = false;
            //步骤1 : 暂停下载
            for (Map.Entry<String, ColorThemeItem> entry : downIngThemeMap.entrySet()) {
                ColorThemeItem item = entry.getValue();
                PackageDownloadManager.getInstance().pause(item.getFileUrl());
            }
            // Clearing the map lets the same themes be started again by a later init call.
            downIngThemeMap.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 静默下载单个主题包，下载完成后解压并下载封面，再继续下载下一个主题
     *
     * @param item 待下载的主题包信息
     */
    private static void startSilentDown(final ColorThemeItem item) {
        //如果当前主题已在下载中，则直接返回
        if (downIngThemeMap.containsKey(item.getThemeId())) {
            return;
        }
        //记录当前正在下载的主题
        downIngThemeMap.put(item.getThemeId(), item);
        //标明当前处于下载状态
        isDownloading = true;

        // Only the first entry's URL and MD5 are used for the package.
        ArrayList<ColorThemeFieldDataBean.FileUrlData> fileUrlData = item.getFileUrlData();

        if (CollectionUtil.isEmpty(fileUrlData)) {
            KidsToastUtil.showToastLong("Url Empty!");
        } else {
            String zipFileUrl = fileUrlData.get(0).fileUrl;
            String zipFileMD5 = fileUrlData.get(0).fileMD5;
            final int version = item.getVersion();
            final String themeId = item.getThemeId();
            File zipDir = new File(ThemePathHelper.getThemeDownPath());
            // The local file name is the last path segment of the URL, e.g. .../pkg/theme_12.zip
            // becomes theme_12.zip under the theme download directory; a URL with no slash uses
            // the whole string.
            File zipFile = new File(zipDir, zipFileUrl.substring(zipFileUrl.lastIndexOf("/") + 1));
            PackageDownloadParam param = new PackageDownloadParam.Builder()
                    .setThemeId(themeId)
                    .setDownloadUrl(zipFileUrl)
                    .setFileMd5(zipFileMD5)
                    .setTitle("主题下载")
                    .setDownloadPath(zipFile.getAbsolutePath())
                    .setVersion(version)
                    .build();

            //执行下载操作
            ThemeDownloadAdaptHelper.get().download(param)
                    //执行下载任务的回调
                    .setOnFinishListener((task, packageDownloadFile) -> {

                        // Unzip and cover fetch run on the single GAME_UNZIP executor, so work
                        // from successive themes is processed one after another.
                        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_UNZIP, () -> {
                            //执行解压操作
                            boolean unZipStatus = ThemeDataHelper.unThemeZip(packageDownloadFile, zipFileMD5, version, themeId, !task.isBundle());
                            // A failed unzip only marks the theme as ignored; the cover fetch and
                            // the chaining below still run.
                            if (!unZipStatus) {
                                //主题解压并未成功，忽略该主题，后续不再静默下载该主题
                                ignoreThemeMap.put(themeId, item);
                            }


                            //不需要再更新本地数据提供上层回调，因为主题下载执行静默下载操作，不需要有先关回调事件
                            //同时也需要下载主题的封面信息
                            String picUrl = item.getPicUrl();
                            if (!TextUtils.isEmpty(picUrl) && picUrl.startsWith("http")) {
                                // downloadOnly caches the image file without a target view, with
                                // immediate priority and a 10000 ms timeout.
                                RequestBuilder<File> load = Glide.with(BBHelper.getAppContext()).downloadOnly().priority(Priority.IMMEDIATE)
                                        .timeout(10000).load(picUrl);
                                try {
                                    // submit().get() blocks the unzip thread until the cover is
                                    // cached or fails; failures are printed and do not stop the
                                    // chain.
                                    File file = load.submit().get();
                                    KidsLogUtil.d(KidsLogTag.Network, "startSilentDownThemeList 下载文件路径=%s picUrl=%s", file.getAbsolutePath(), item.getPicUrl());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            //完成当前主题的下载动作，开始下载链表中，下一个未下载的主题包信息
                            if (isDownloading) {
                                // Chaining from here keeps downloads sequential: the next theme
                                // starts only after this one's unzip and cover steps are done.
                                startSilentDownThemeList();
                            } else {
                                KidsLogUtil.e(KidsLogTag.Network, "startSilentDownThemeList 当前非画作界面，取消继续下载动作！");
                            }

                        });


                        // The listener is a Kotlin function type, so it returns Unit.INSTANCE; the
                        // actual work continues asynchronously on the executor.
                        return Unit.INSTANCE;
                    }).execute();
        }
    }


    /**
     * 执行静默下载相关主题，执行下载动作，确保在当前链表中，顺序执行主题的下载
     */
    private static void startSilentDownThemeList() {
        // Takes the first item that is not downloaded, is not the current theme and is not
        // ignored, and starts only that one; a theme that just finished is passed over only if
        // isDownloaded now reports it or it was added to ignoreThemeMap.
        for (ColorThemeItem item : silentThemeList) {
            //判断当前主题包是否是未下载中的
            if (!ThemePathHelper.isDownloaded(item) && !TextUtils.equals(curThemeId, item.getThemeId())) {
                //当前主题并未被下载
                //当前主题包并不是正在使用中的主题

                //当前主题并非被忽略主题信息，可以进行后续下载
                if (!ignoreThemeMap.containsKey(item.getThemeId())) {

                    //执行主题的下载操作
                    startSilentDown(item);
                    //每次只启动一个主题的下载
                    break;
                }
            }
        }
    }



}
