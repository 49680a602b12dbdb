/*
 * Keeps a singleton's gray list of per-config usage entries and black list of timestamped configs,
 * stores each as JSON in a file, and decides whether a banner ad config may still be used. The
 * check methods pass a limit callback to filterBanner. filterBanner rejects blacklisted configs,
 * finds or creates the config's gray entry, asks the callback whether the limit is reached, and if
 * so moves the config to the black list. After changing a list, each method serializes it and
 * passes the JSON to setGrayList or setBlackList, which reparse it into a new cached list and
 * rewrite the file. loadLists restores both lists from those files, and removeExpiredBlackItems
 * releases black-list entries older than ten minutes.
 */
package com.jalnoren.plugin.admanager.logic.banner;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import android.text.TextUtils;

import com.jalnoren.color.app.C;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.analysis.AnalysisUtil;
import com.jalnoren.plugin.admanager.helper.AdTypeNames;
import com.jalnoren.plugin.admanager.util.BannerUtil;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.ExtendBBFileUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description : 防止banner相关类
 */
public class PreventBannerManger {
    /**
     * The holder class delays creating the singleton until getInstance first runs, and JVM class
     * initialization runs that creation once.
     */
    private static class InstanceHolder {
        private static final PreventBannerManger instance = new PreventBannerManger();
    }
    public static PreventBannerManger getInstance() {
        return InstanceHolder.instance;
    }

    // ========================================================================


    // ##存储##===========================灰名单数据==============================
    // key
    public static final String PREVENT_BANNER_DEBUG_KEY = "SP_DEBUG_KEY_PREVENT_BANNER";
    // Banner防刷 debug开关
    public boolean preventBannerDebug = PreferenceHelper.getInstance("Cocos2dxPrefsFile").getBoolean(PREVENT_BANNER_DEBUG_KEY, false);
    // 灰名单文件名
    public static final String GREY_LIST_FILE_NAME = "grey_list.txt";
    // 灰名单
    // 存储策略：每次更改灰名单，都会更新本地文件
    private List<GrayBannerBean> grayList = new ArrayList<>();

    // ----黑名单------
    // 黑名单文件名
    public static final String BLACK_LIST_FILE_NAME = "black_list.txt";
    // 黑名单
    private List<BlackBannerBean> blackList = new ArrayList<>();
    // -----------

    // 获取灰名单，为空时换成新的空列表
    @IPCAnnotation
    public static List<GrayBannerBean> getGrayList() {
        // Returns the live cached list, not a copy, so callers such as filterBanner add and remove
        // entries on it directly.
        List<GrayBannerBean> grayList = getInstance().grayList;
        // An empty list is swapped for a new one stored on the singleton, so entries a caller adds
        // to the returned list stay in the cache.
        if (CollectionUtil.isEmpty(grayList)) {
            grayList = new ArrayList<>();
            getInstance().grayList = grayList;
        }
        return grayList;
    }

    @IPCAnnotation
    public static void setGrayList(String json) {
        List<GrayBannerBean> grayBannerBeanList = null;

        // Empty input and unparseable JSON both end with an empty cached list and an empty string
        // written to the file, so the file matches what was cached.
        if (!TextUtils.isEmpty(json)) {
            try {
                // The TypeToken subclass carries the full generic type, which Gson needs because a
                // plain List class would lose the element type.
                grayBannerBeanList = new Gson().fromJson(json,
                        new GrayListTypeToken().getType());
            } catch (JsonSyntaxException e) {
                KidsLogUtil.printStackTrace(e);
                json = "";
            }
        } else {
            json = "";
        }

        if (CollectionUtil.isEmpty(grayBannerBeanList)) {
            grayBannerBeanList = new ArrayList<>();
        }

        // The cache is replaced by the freshly parsed list, so a list taken earlier from
        // getGrayList is no longer the cached one after this call.
        getInstance().grayList = grayBannerBeanList;
        // Rewrites the gray-list file under getBasePath with the same JSON text that produced the
        // cache.
        ExtendBBFileUtil.saveData(json, getBasePath(), GREY_LIST_FILE_NAME);
    }

    /**
     * 获取黑名单，为空时换成新的空列表
     */
    @IPCAnnotation
    public static List<BlackBannerBean> getBlackList() {
        List<BlackBannerBean> blackList = getInstance().blackList;
        // Same rule as getGrayList: the live list is returned, and an empty one is replaced on the
        // singleton.
        if (CollectionUtil.isEmpty(blackList)) {
            blackList = new ArrayList<>();
            getInstance().blackList = blackList;
        }
        return blackList;
    }

    /**
     * 设置黑名单
     */
    @IPCAnnotation
    public static void setBlackList(String json) {
        List<BlackBannerBean> blackBannerBeanList = null;

        // Same parse-or-empty rules as setGrayList, using the black-list token and file.
        if (!TextUtils.isEmpty(json)) {
            try {
                blackBannerBeanList = new Gson().fromJson(json,
                        new BlackListTypeToken().getType());
            } catch (JsonSyntaxException e) {
                KidsLogUtil.printStackTrace(e);
                json = "";
            }
        } else {
            json = "";
        }

        if (CollectionUtil.isEmpty(blackBannerBeanList)) {
            blackBannerBeanList = new ArrayList<>();
        }

        // Replaces the cached black list, so lists obtained earlier from getBlackList are detached
        // from the cache.
        getInstance().blackList = blackBannerBeanList;
        ExtendBBFileUtil.saveData(json, getBasePath(), BLACK_LIST_FILE_NAME);
        AppLogger.e("====newAdTag====", "banner瀑布流,黑名单信息：" + json);
    }

    /**
     * 获取基础路径
     */
    @IPCAnnotation
    public static String getBasePath() {
        // Uses the external-storage folder when the app may write there, otherwise the app's own
        // folder; loadLists appends the file name directly to this string, while the setters pass
        // it to saveData separately.
        return AppUtil.getDefault().isWriteSDCard() ? C.Path.SD_BANNER_PREVENT_PATH : C.Path.SELF_BANNER_PREVENT_PATH;
    }

    /**
     * 从本地读取配置写入灰名单和黑名单
     */
    public void loadLists() {
        // Both files are read from the current base path, so the restored state follows the same
        // storage choice the setters write to.
        String grayListJson = ExtendBBFileUtil.getData(getBasePath() + PreventBannerManger.GREY_LIST_FILE_NAME);
        String blackListJson = ExtendBBFileUtil.getData(getBasePath() + PreventBannerManger.BLACK_LIST_FILE_NAME);

        // The setters reparse this text to fill the caches and then write the same text back to
        // the files.
        PreventBannerManger.setGrayList(grayListJson);
        PreventBannerManger.setBlackList(blackListJson);

    }

    /**
     * 清除黑名单中超过10分钟的广告配置
     *
     * @return 每个通道过期的类型
     */
    public List<AdConfigItemBean> removeExpiredBlackItems() {
        // Collects the config of each expired entry, in black-list order, so the caller learns
        // which configs may be used again.
        List<AdConfigItemBean> expiredTypeArray = new ArrayList<>();

        List<BlackBannerBean> blackList = getBlackList();


        // 黑名单为空
        if (CollectionUtil.isEmpty(blackList)) {
            return expiredTypeArray;
        }

        // One timestamp is taken for the whole pass, so every entry is judged against the same
        // moment.
        long nowTime = System.currentTimeMillis();
        Iterator<BlackBannerBean> it = blackList.iterator();
        while (it.hasNext()) {
            BlackBannerBean blackBerBeanItem = it.next();
            // 当前时间 - 加入黑名单时的时间
            if (nowTime - blackBerBeanItem.getAddTime() > TimeUnit.MINUTES.toMillis(10)) {
                // An entry expires only when strictly older than 600000 ms: one added at T is
                // removed at T+600001 ms but kept at exactly T+600000. Removing through the
                // iterator lets the live list shrink during the loop.
                it.remove();
                expiredTypeArray.add(blackBerBeanItem.getAdConfigItemBean());
            }
        }

        // Saves the shortened list and replaces the cache with a reparsed copy; this runs even
        // when nothing expired.
        setBlackList(new Gson().toJson(blackList));

        return expiredTypeArray;
    }

    /**
     * 检查/筛选出 满足条件的 该广告配置的广告
     *
     * @param bannerName
     * @param bannerConfigItem
     * @param kegACallBackI    判断是否达到上限及达到上限后的回调
     * @return 该条配置是否受限（true为不可用）
     */
    public boolean filterBanner(String bannerName, AdConfigItemBean bannerConfigItem, BannerLimitCallback kegACallBackI) {
        // A missing config or callback counts as not limited, so the banner stays usable.
        if (bannerConfigItem == null || kegACallBackI == null) {
            return false;
        }


        // 在黑名单里的 直接不能用, 返回true
        List<BlackBannerBean> blackList = getBlackList();
        // A blacklisted config is rejected at once without touching its gray entry.
        boolean isInBlacklist = isInBlackList(blackList, bannerConfigItem);
        if (isInBlacklist) {
            AppLogger.e("====newAdTag====", "已在黑名单中。" + "广告商: " + AdTypeNames.getAdvertiserName(bannerConfigItem.getAdvertiserType()) + "   广告类型：" + BannerUtil.getAdTypeName(bannerConfigItem));
            return true;
        }


        // 获得灰名单广告配置数据
        List<GrayBannerBean> grayList = getGrayList();


        // 找到灰名单中这个配置的灰名单广告Bean
        GrayBannerBean grayBannerBeanItem =
                findGrayBean(grayList, bannerConfigItem);


        // 没有找到 新建 并加入灰名单集合
        if (grayBannerBeanItem == null) {
            // A config seen for the first time gets a new gray entry, added to the live cached
            // list so the setGrayList call at the end saves it.
            grayBannerBeanItem = new GrayBannerBean(bannerConfigItem);
            if (grayList != null) {
                try {
                    grayList.add(grayBannerBeanItem);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        }

        // From here every path ends in setGrayList, limited or not, which persists whatever the
        // callback changed on the entry.
        boolean result = false;

        // 是否达到上限
        boolean isLimit = kegACallBackI.isLimitReached(grayBannerBeanItem);

        // 已达上限
        if (isLimit) {

            // 将这个广告加入到黑名单中
            boolean isAdded = addToBlackList(bannerConfigItem);
            // onLimitReached fires only when a new black-list entry was created, so the log and
            // analytics event are not repeated for a config already listed.
            if (isAdded) {
                kegACallBackI.onLimitReached(bannerName);
            }

            // 移除
            if (grayList != null) {
                try {
                    // On reaching the limit, the gray entry is dropped, so once the black-list
                    // entry expires the next check creates a new gray entry for this config.
                    grayList.remove(grayBannerBeanItem);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }

            result = true;
        }

        // 内部已经更新完灰名单了，这里重新覆盖设置一下灰名单，更新缓存
        setGrayList(new Gson().toJson(grayList));

        return result;
    }
    /**
     * Lets each check method supply its own limit test and reaction, while filterBanner does the
     * list bookkeeping.
     */
    public interface BannerLimitCallback {
        // 回调是否用达到上限了，将判断上限的代码放到外面
        boolean isLimitReached(GrayBannerBean item);
        // 已达到上限的回调
        void onLimitReached(String bannerName);
    }

    // 是否能：请求/点击
    // 如果达到上限删除这个广告 最终返回true不让用，否则允许使用
    public Boolean checkRequestLimit(String bannerName, AdConfigItemBean bannerConfigItem) {
        // The request limit is judged by GrayBannerBean.handleRequestTimes; true means the config
        // must not be used.
        return filterBanner(bannerName, bannerConfigItem, new PreventBannerManger.BannerLimitCallback() {
            @Override
            public boolean isLimitReached(GrayBannerBean item) {
                return item.handleRequestTimes();
            }
            @Override
            public void onLimitReached(String bannerName) {
                AppLogger.e("====newAdTag====", "请求频率已达限制，加入黑名单。" + "广告商: " + AdTypeNames.getAdvertiserName(bannerConfigItem.getAdvertiserType()) + "   广告类型：" + BannerUtil.getAdTypeName(bannerConfigItem));
                AnalysisUtil.sendBannerPreventRequestUnusualEvent("请求量过多", bannerName);
            }
        });
    }

    public Boolean checkFailRequestLimit(String bannerName, AdConfigItemBean bannerConfigItem) {
        // Same flow, with the failed-request limit judged by handleFailRequestTimes.
        return filterBanner(bannerName, bannerConfigItem, new PreventBannerManger.BannerLimitCallback() {
            @Override
            public boolean isLimitReached(GrayBannerBean item) {
                return item.handleFailRequestTimes();
            }
            @Override
            public void onLimitReached(String bannerName) {
                AppLogger.e("====newAdTag====", "连续请求失败已达限制，加入黑名单。" + "广告商: " + AdTypeNames.getAdvertiserName(bannerConfigItem.getAdvertiserType()) + "   广告类型：" + BannerUtil.getAdTypeName(bannerConfigItem));
                AnalysisUtil.sendBannerPreventRequestUnusualEvent("请求失败量过多", bannerName);
            }
        });
    }

    public Boolean checkClickLimit(String bannerName, AdConfigItemBean bannerConfigItem) {
        // Same flow for clicks; in the analytics event, configs with bannerType 1 are reported
        // under the single name "bannerB" instead of bannerName.
        return filterBanner(bannerName, bannerConfigItem, new PreventBannerManger.BannerLimitCallback() {
            @Override
            public boolean isLimitReached(GrayBannerBean item) {
                return item.handleClickTimes();
            }
            @Override
            public void onLimitReached(String bannerName) {
                AppLogger.e("====newAdTag====", "展示时累计被点击已达限制，加入黑名单。" + "广告商: " + AdTypeNames.getAdvertiserName(bannerConfigItem.getAdvertiserType()) + "   广告类型：" + BannerUtil.getAdTypeName(bannerConfigItem));
                // B类banner上报统一名称
                AnalysisUtil.sendBannerPreventRequestUnusualEvent("点击量过多", bannerConfigItem.getBannerType() == 1 ? "bannerB" : bannerName);
            }
        });
    }

    // 更新展示时间
    public void recordShow(AdConfigItemBean bannerConfigItem) {
        // A null config records and saves nothing.
        if (bannerConfigItem == null) {
            return;
        }
        // 获得灰名单广告配置数据
        List<GrayBannerBean> grayList = getGrayList();

        // 找到灰名单中这个配置的灰名单广告Bean
        GrayBannerBean grayBannerBeanItem =
                findGrayBean(grayList, bannerConfigItem);
        // Only an existing gray entry is updated; a config not yet seen by filterBanner gets no
        // entry here, but the list is still rewritten below.
        if (grayBannerBeanItem != null) {
            grayBannerBeanItem.handleShow();
        }
        // 更新完毕，覆盖设置一下灰名单，更新缓存
        setGrayList(new Gson().toJson(grayList));
    }

    /**
     * 获取灰名单中 该广告配置的灰名单广告Bean
     *
     * @param grayList
     * @param bannerConfigItem
     */
    public GrayBannerBean findGrayBean(List<GrayBannerBean> grayList, AdConfigItemBean bannerConfigItem) {
        // Returns the first entry whose config matches by AdConfigItemBean.isEqual, skipping null
        // entries; null when the list is empty or the config is null.
        if (CollectionUtil.isEmpty(grayList)) {
            return null;
        }

        if (bannerConfigItem == null) {
            return null;
        }

        // in grayList
        GrayBannerBean result = null;
        for (GrayBannerBean grayBerBeanItem : grayList) {
            if (grayBerBeanItem != null && AdConfigItemBean.isEqual(grayBerBeanItem.getAdConfigItemBean(), bannerConfigItem)) {
                result = grayBerBeanItem;
                break;
            }
        }
        return result;
    }

    /**
     * 是否在黑名单中
     *
     * @param blackList
     * @param bannerConfigItem
     */
    public boolean isInBlackList(List<BlackBannerBean> blackList, AdConfigItemBean bannerConfigItem) {
        // Uses the same matching as findGrayBean, but only reports whether a match exists.
        if (CollectionUtil.isEmpty(blackList)) {
            return false;
        }

        if (bannerConfigItem == null) {
            return false;
        }


        boolean result = false;
        for (BlackBannerBean blackBerBeanItem : blackList) {
            if (blackBerBeanItem != null && AdConfigItemBean.isEqual(blackBerBeanItem.getAdConfigItemBean(), bannerConfigItem)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * 是否能加入到黑名单中
     *
     * @param bannerConfigItem
     */
    // 检查黑名单中是否有这个广告配置对象，用AdConfigItemBean.isEqual进行比较。
    // 如果没有 就新建一个 加入到黑名单中
    // 返回是否成功加入
    private boolean addToBlackList(AdConfigItemBean bannerConfigItem) {
        if (bannerConfigItem == null) {
            return false;
        }

        // 当前黑名单
        List<BlackBannerBean> blackList = getBlackList();

        // 为空
        if (CollectionUtil.isEmpty(blackList)) {
            // This replacement only changes the local variable; the new entry reaches the cache
            // through setBlackList below, which reparses this list.
            blackList = new ArrayList<>();
        }

        // in blackList
        BlackBannerBean foundItem = null;
        for (BlackBannerBean item : blackList) {
            if (item != null && AdConfigItemBean.isEqual(item.getAdConfigItemBean(), bannerConfigItem)) {
                foundItem = item;
                break;
            }
        }

        // 没找到，则加入到黑名单中
        if (foundItem == null) {
            // 新建
            BlackBannerBean blackBannerBeanItem = new BlackBannerBean(System.currentTimeMillis(), bannerConfigItem);
            // The add time recorded in the new entry is what removeExpiredBlackItems compares
            // against, so the config stays blocked for just over ten minutes.
            if (blackList != null) {
                try {
                    // 加入
                    blackList.add(blackBannerBeanItem);
                    // 重新更新缓存中的黑名单
                    setBlackList(new Gson().toJson(blackList));
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Private, so the only instance is the one held by InstanceHolder; its lists start empty until
     * loadLists or the setters fill them.
     */
    private PreventBannerManger() {
    }
}
