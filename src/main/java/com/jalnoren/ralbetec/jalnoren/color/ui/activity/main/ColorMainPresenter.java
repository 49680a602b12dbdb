/*
 * Loads the coloring home page's classify list for a ColorMainContract.View: it shows a cached
 * copy first, then fetches fresh page data from the server. Successful responses are cached under
 * a key built from the API path and PAGE_ID, converted, pointed at bundled asset paths where
 * possible, and handed to the view on the main thread through whenView. If the fetch fails and
 * there is no cache, it falls back to a built-in default page, or to only the user's local works
 * with an error view. Bus events retry after a network change, run forced refreshes that are
 * skipped when the response hash is unchanged, and move a painted theme to the front of the local
 * list.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.jalnoren.color.analytics.point.color.AioStartPoint;
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint;
import com.jalnoren.color.base.activity.mvp.BaseView;
import com.jalnoren.color.color.R;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.net.cache.KidsNetCacheManager;
import com.jalnoren.color.net.cache.RequestKeyBuilder;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.UrlUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeDataChangedEvent;
import com.jalnoren.ralbetec.jalnoren.color.api.ColorMainApiService;
import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorPageDataResp;
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper;
import com.jalnoren.ralbetec.jalnoren.color.manager.DefaultPageDataManager;
import com.jalnoren.ralbetec.jalnoren.color.manager.DefaultPageManager;
import com.jalnoren.ralbetec.jalnoren.color.util.DataConvertHelper;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Description：涂色首页presenter
 */
public class ColorMainPresenter extends BasePresenter<ColorMainContract.View> implements ColorMainContract.Presenter {
    // 接口请求标识
    public final static String PAGE_ID = "13a02a5346334eca8b5030df7a350999";
    // 页面接口的数据Hash值
    private String lastRespDataHashCode = "";
    // 本地分类对象
    private ColorThemeClassifyItem localThemeItemList = ThemeDataHelper.createLocalClassifyItem();
    // 标记请求是否成功
    private boolean requestSuccess;

    /**
     * 主页mainApi服务
     */
    private final ColorMainApiService mColorMainApiService;

    /**
     * Registers three bus listeners tied to this presenter; each one can start work at any time
     * after construction, even before getClassifyDataAsync is first called.
     */
    public ColorMainPresenter() {
        mColorMainApiService = KidsNetwork.getInstance().create(ColorMainApiService.class);
        // 监听网络状态，网络变化后，切换主页展示界面
        KidsRxBus.register(this, KidsEvent.NET_WIFI, event -> {
            // Once any fetch has succeeded, requestSuccess stays true, so later network changes no
            // longer trigger a fetch.
            if (!requestSuccess) {
                if (KidsNetUtil.isConnect()) {
                    // 请求Server接口
                    fetchServerData(getRequestKey(), false, false);
                }
            }
        });
        // 接口刷新
        KidsRxBus.register(this, KidsEvent.API_REFRESH, event -> {
            KidsLogUtil.i(KidsLogTag.DrawColor, "接口刷新 -> 首页接口刷新");
            // 有网状况进行加载
            if (KidsNetUtil.isConnect()) {
                // The loading view shown here is always replaced later: by the content view on
                // error or when the hash is unchanged, or through setClassifyList on new data.
                whenView(BaseView::showLoadingView);
                // 请求Server接口
                fetchServerData(getRequestKey(), false, true);
            }
        });
        // ThemeDataChangedEvent事件监听
        KidsRxBus.registerMain(this, ThemeDataChangedEvent.class, event -> {
            if (event.hasPaint) {
                handleLocalThemeDataChanged(localThemeItemList, event.themeId, true);
            }
        });
    }

    /**
     * 请求Server接口
     *
     * @param requestKey 缓存Key
     * @param hasCache   是否有缓存数据
     * @param isRefresh  是否为接口刷新
     */
    private void fetchServerData(String requestKey, final boolean hasCache,final boolean isRefresh) {
        // hasCache and isRefresh decide what a failure does; a success always caches the data and
        // rebuilds the list.
        BaseObserver<ColorPageDataResp> responseObserver = new BaseObserver<ColorPageDataResp>() {

            @Override
            public void onError(ErrorEntity err) {
                KidsLogUtil.d(KidsLogTag.Network, err.message);
                // 没缓存 出Error态，出用默认包
                if (!hasCache && getView() != null && !isRefresh) {
                    // 走默认包或本地数据
                    handleDefaultPageOrLocal();
                } else if (isRefresh) {
                    whenView(BaseView::showContentView);
                }
            }

            @Override
            public void onData(@NonNull BaseResponse<ColorPageDataResp> response) {
                // 接口返回的数据hash
                String dataHashCode = response.getSign();
                // 刷新逻辑
                if (isRefresh) {
                    KidsLogUtil.d(KidsLogTag.DrawColor, "【首页】接口返回 dataHashCode = %s, lastRespDataHashCode = %s", dataHashCode
                            , lastRespDataHashCode);
                    // The sign is the hash of the response JSON set in the map step below, so
                    // identical content on refresh gives equal values and the list is not rebuilt.
                    // The first refresh is compared against the initial empty string.
                    if (Objects.equals(dataHashCode, lastRespDataHashCode)) {
                        KidsLogUtil.d(KidsLogTag.DrawColor, "【首页】接口返回，接口内容一致，不刷新首页列表");
                        whenView(BaseView::showContentView);
                        if (KidsAppUtil.isAppTestMode()) {
                            KidsToastUtil.showToastLong("接口内容一致，不刷新首页列表");
                        }
                        return;
                    }else {
                        lastRespDataHashCode = dataHashCode;
                    }
                }
                // 默认加载逻辑
                if (response.getData() == null) {
                    // An empty body shows the error view even when a cached list is already
                    // displayed.
                    getView().showErrorView(BBHelper.getAppContext().getString(R.string.color_load_error_request_empty_text));
                    return;
                }
                // 标记请求成功
                requestSuccess = true;
                lastRespDataHashCode = dataHashCode;
                // 存接口服务器json数据
                KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.KEYCHAIN_FILE_SAVE, () -> {
                    ColorPageDataResp pageServerBean = response.getData();
                    KidsNetCacheManager.getInstance().saveData(requestKey, pageServerBean);
                    // Runs after the save, so the cache already holds the data the view is about
                    // to show.
                    handleClassifyList(pageServerBean);
                });
            }

            @Override
            public void onAfter() {
            }
        };
        // The map step runs before the observer, so every non-empty response arrives with a sign
        // derived from its own content rather than a server value.
        subscribe(mColorMainApiService.getPageData(PAGE_ID, 0, 30).map(response -> {
            if (response.getData() != null) {
                String json = KidsGsonUtil.toJson(response.getData());
                response.setSign(String.valueOf(json.hashCode()));
            }
            return response;
        }), responseObserver);
    }

    /**
     * 加载分类列表数据
     */
    private void getClassifyData() {
        ColorPageDataResp pageServerBean;
        boolean hasCache;
        String requestKey = getRequestKey();
        // The same key is used by fetchServerData to save, so a cached response from the last
        // success is read back here.
        if (KidsNetCacheManager.getInstance().hasData(requestKey)) {
            pageServerBean = KidsNetCacheManager.getInstance().getData(requestKey, new TypeToken<ColorPageDataResp>() {
            }.getType());
        } else {
            pageServerBean = null;
        }
        hasCache = pageServerBean != null;
        // The server fetch runs whether or not a cache exists; hasCache only changes how a failure
        // is handled.
        if (hasCache){
            // 有缓存先展示缓存数据
            handleClassifyList(pageServerBean);
        }
        // 请求Server接口
        fetchServerData(requestKey, hasCache, false);
    }

    /**
     * 构建缓存的key
     *
     * @return 返回缓存的key
     */
    private String getRequestKey() {
        // The key depends only on the API host, the path and PAGE_ID, so every load and refresh
        // reads and writes one cache entry.
        return RequestKeyBuilder.newBuilder()
                .path(UrlUtil.getMatrixDataApiHost() + "PageCenter/PageData")
                .paramObject(PAGE_ID)
                .build();
    }

    /**
     * 页面列表数据处理
     *
     * @param pageServerBean 页面列表数据服务器数据
     */
    private void handleClassifyList(ColorPageDataResp pageServerBean) {
        // Conversion is skipped entirely when no view is attached, so nothing is shown or reported
        // for this response.
        if (getView() == null) {
            return;
        }

        // 1、列表数据前置处理
        // 服务器数据进行服务器bean对象转要显示的设现类对象
        ColorThemeClassifyList classifyList = DataConvertHelper.convertClassifyList(pageServerBean);
        // 本地分类数据，并上报本地作品数量和作画记录总数
        AioStartPoint.reportLocalCount(initLocalClassify(classifyList), DrawRecordManager.getInstance().getTotalRecordCount());
        // 数据中网络图片地址转成assets路径
        for (ColorThemeClassifyItem classifyItem : classifyList) {
            // 设置分类默认图标的assets图片路径
            String replaceDefaultIconUrl = DefaultPageDataManager.getAssetsUrlByHttpUrl(classifyItem.getDefaultIcon());
            // An empty lookup result means no bundled asset matches, so the original network URL
            // is kept. The same rule applies to the three fields below.
            if (!TextUtils.isEmpty(replaceDefaultIconUrl)) {
                classifyItem.setDefaultIcon(replaceDefaultIconUrl);
            }
            // 设置分类选中图标的assets图片路径
            String replaceSelectIconUrl = DefaultPageDataManager.getAssetsUrlByHttpUrl(classifyItem.getSelectIcon());
            if (!TextUtils.isEmpty(replaceSelectIconUrl)) {
                classifyItem.setSelectIcon(replaceSelectIconUrl);
            }
            // 设置主题列表中显示数据资源为assets图片路径
            ArrayList<ColorThemeItem> themeBeanList = classifyItem.getThemeBeanList();
            if (themeBeanList != null) {
                for (ColorThemeItem themeItem : themeBeanList) {
                    String replaceUrl = DefaultPageDataManager.getAssetsUrlByHttpUrl(themeItem.getPicUrl());
                    if (!TextUtils.isEmpty(replaceUrl)) {
                        themeItem.setPicUrl(replaceUrl);
                    }
                    String coverReplaceUrl = DefaultPageDataManager.getAssetsUrlByHttpUrl(themeItem.getCoverDynamicUrl());
                    if (!TextUtils.isEmpty(coverReplaceUrl)) {
                        themeItem.setCoverDynamicUrl(coverReplaceUrl);
                    }
                }
            }
        }
        // 2、分类数据列表显示
        whenView(view -> view.setClassifyList(classifyList, () -> whenView(BaseView::showContentView)));
    }

    /**
     * 走本地默认配置或本地用户作画列表
     */
    private void handleDefaultPageOrLocal() {
        // 标记使用默认配置
        DefaultPageManager.getInstance().setUseDefaultPage(true);
        // 默认配置统计
        MainSharjahPoint.enterDefaultPage();
        // The default data arrives through a callback; a null or empty result falls back to
        // showing only the user's local works.
        DefaultPageManager.getInstance().buildDefaultPageData(defaultClassify -> {
            if (defaultClassify == null || defaultClassify.isEmpty()) {
                // 本地用户作画列表
                handleLocalClassifyList();
            } else {
                // 本地分类数据
                initLocalClassify(defaultClassify);
                // 主页展示默认配置列表数据
                whenView(view -> view.setClassifyList(defaultClassify, () -> whenView(BaseView::showContentView)));
            }

        });
    }

    /**
     * 处理本地分类列表数据
     * 显示失败View
     */
    private void handleLocalClassifyList() {
        // 分类数据中添加本地分类
        initLocalClassify(new ColorThemeClassifyList());
        // 页面UI处理
        whenView(BaseView::showErrorView);
    }

    /**
     * 本地主题数据变化
     * 重新排序，按更新时间倒序排列
     */
    private void handleLocalThemeDataChanged(@NonNull ColorThemeClassifyItem mLocalClassifyItem, String themeId, boolean hasPaint) {
        // Fetches a fresh copy of the theme; an unknown id is logged and leaves the list
        // unchanged.
        ColorThemeItem newThemeItem = ThemeDataHelper.getThemeItem(themeId);
        if (newThemeItem == null) {
            KidsLogUtil.d(KidsLogTag.DrawColor, "onThemeDataChanged > %s", themeId);
            return;
        }
        // 清空动态封面地址
        newThemeItem.setCoverDynamicUrl("");
        ArrayList<ColorThemeItem> themeBeanList = mLocalClassifyItem.getThemeBeanList();
        // Edits a copy and assigns it back at the end, so the item's list is replaced as a whole
        // rather than changed in place.
        ArrayList<ColorThemeItem> newList = new ArrayList<>(themeBeanList);

        ColorThemeItem needUpdateThemeItem = null;
        for (ColorThemeItem mTheme : newList) {
            if (mTheme != null && TextUtils.equals(mTheme.getThemeId(), themeId)) {
                needUpdateThemeItem = mTheme;
                break;
            }
        }
        // If no entry matched, needUpdateThemeItem is null, and ArrayList.remove(null) drops the
        // first null entry, if there is one.
        newList.remove(needUpdateThemeItem);
        // With hasPaint false, the existing instance is kept instead of the fresh copy; the bus
        // listener always passes true.
        if (needUpdateThemeItem != null && !hasPaint) {
            newThemeItem = needUpdateThemeItem;
        }
        newList.add(0, newThemeItem);
        // Stamping the current time makes the changed theme sort first. For example, times 300 and
        // 100 with now = 500 give the order 500, 300, 100.
        newThemeItem.setUpdateTime(System.currentTimeMillis());
        // 按更新时间倒序排列
        Collections.sort(newList, (mThemeItem1, mThemeItem2) //
                -> Long.compare(mThemeItem2.getUpdateTime(), mThemeItem1.getUpdateTime()));
        mLocalClassifyItem.setThemeBeanList(newList);
        whenView(view -> view.onLocalThemeItemListUpdate(mLocalClassifyItem));
    }

    /**
     * 设置本地分类数据
     */
    private int initLocalClassify(ColorThemeClassifyList classifyList) {
        // 获取本地图片数据
        ColorThemeClassifyItem localItemList = ThemeDataHelper.getLocalThemeItemList(classifyList);
        // Stored so that later ThemeDataChangedEvent handling updates the list produced by the
        // latest load.
        localThemeItemList = localItemList;
        whenView(view -> view.onLocalThemeItemListUpdate(localItemList));
        // The count is taken from the list that was just built, so callers get the size that was
        // pushed to the view.
        return localItemList.getThemeBeanList().size();
    }

    @Override
    public void getClassifyDataAsync(boolean showLoading) {
        // 线程池加载分类数据
        KidsThreadUtil.executeMore(() -> {
            if (showLoading) {
                whenView(BaseView::showLoadingView);
            }
            // 数据加载
            getClassifyData();
        }, "loadClassifyData");
    }

    /**
     * The view is checked when the posted task runs, not when it is posted, so calls made after
     * the view detaches are dropped.
     */
    private void whenView(Consumer<ColorMainContract.View> consumer) {
        KidsThreadUtil.runOnMainThread(() -> {
            if (getView() != null) {
                consumer.accept(getView());
            }
        });
    }
}
