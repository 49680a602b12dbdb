/*
 * Runs the world main API calls. A lazily created WorldMainApiService issues each request, and
 * responses reach the caller's BaseObserver through the CachePresenter base. Cached calls first
 * build a key from the request URL and its parameters or body object, then pass the call,
 * observer, key and full Gson response type to subscribeCache. The update check, algorithm
 * recommendation and ident lookup use plain subscribe without a key. The recommendation call also
 * hands its key to WorldMainCacheManager before subscribing.
 */
package com.jalnoren.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.bean.AlgorithmRecommendResp;
import com.jalnoren.bean.PackageListBean;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.gamecore.bean.CheckUpdateRequestBean;
import com.jalnoren.gamecore.bean.CheckUpdateResponseBean;
import com.jalnoren.gamecore.bean.req.GetPackageFileInfoDataByIdentReq;
import com.jalnoren.gamecore.bean.req.GetPackageFileInfoDataReq;
import com.jalnoren.gamecore.bean.resp.GetPackageFileInfoDataResp;
import com.jalnoren.gamecore.manager.WorldMainCacheManager;
import com.jalnoren.net.cache.CachePresenter;
import com.jalnoren.net.cache.RequestKeyBuilder;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;

/**
 * @Des: 各站点的MainApi接口类
 */
public class WorldMainApiPresenter extends CachePresenter {

    private WorldMainApiService mWorldMainApiService;
    private static WorldMainApiPresenter INSTANCE;

    @NonNull
    private WorldMainApiService getApiService() {
        // The service is created once through KidsNetwork.create and reused for every later call.
        if (mWorldMainApiService == null) {
            mWorldMainApiService = KidsNetwork.getInstance().create(WorldMainApiService.class);
        }
        return mWorldMainApiService;
    }

    public static WorldMainApiPresenter getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WorldMainApiPresenter();
        }
        return INSTANCE;
    }

    /**
     * 单包数据
     */
    public void getPackageFileInfoData(GetPackageFileInfoDataReq req, BaseObserver<GetPackageFileInfoDataResp> baseObserver) {
        String cacheKey = RequestKeyBuilder.newBuilder()
                .path(UrlUtil.getWorldApiHost() + "Package/GetPackageFileInfoData")
                .paramObject(req)
                .build();
        // The anonymous TypeToken subclass keeps the generic
        // BaseResponse<GetPackageFileInfoDataResp> type at runtime, which a plain class literal
        // loses to erasure.
        subscribeCache(getApiService().getPackageFileInfoData(req), baseObserver, cacheKey, new TypeToken<BaseResponse<GetPackageFileInfoDataResp>>() {
        }.getType());
    }

    /**
     * 单包数据(ident)
     */
    public void getPackageFileInfoDataByIdent(GetPackageFileInfoDataByIdentReq req, BaseObserver<GetPackageFileInfoDataResp> baseObserver) {
        // This endpoint lives on the package host, so the full URL is built here. It is passed
        // through @Url and reused as the cache-key path, so the key and the request stay in step.
        String url = UrlUtil.getPackageHost() + "/PackageData/GetPackageFileInfoData";
        String cacheKey = RequestKeyBuilder.newBuilder()
                .path(url)
                .paramObject(req)
                .build();
        subscribeCache(getApiService().getPackageFileInfoDataByIdent(url, req), baseObserver, cacheKey, new TypeToken<BaseResponse<GetPackageFileInfoDataResp>>() {
        }.getType());
    }

    /**
     * 获取World推荐数据
     */
    public void getWorldMainData(int agetag, String resourceTypeCode, int pageIndex, int pageSize, int geVerID, BaseObserver<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>> baseObserver) {
        // Delegates with a null pageId; Retrofit leaves null query values out, so the request
        // carries no page ID.
        getWorldMainData(agetag, resourceTypeCode, pageIndex, pageSize, geVerID, null, baseObserver);
    }

    /**
     * 获取World推荐数据
     */
    public void getWorldMainData(int agetag, String resourceTypeCode, int pageIndex, int pageSize, int geVerID, @Nullable String pageId, BaseObserver<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>> baseObserver) {
        String cacheKey = RequestKeyBuilder.newBuilder()
                .path(UrlUtil.getWorldApiHost() + "Package/Recommend")
                .param("ageTag", String.valueOf(agetag))
                .param("resourceTypeCode", resourceTypeCode)
                .param("pageIndex", String.valueOf(pageIndex))
                .param("pageSize", String.valueOf(pageSize))
                .param("geVerID", String.valueOf(geVerID))
                .param("pageId", pageId)
                .build();
        WorldMainCacheManager.getInstance().updateCacheKey(cacheKey);
        // The service method takes geVerID and pageId before pageIndex and pageSize, unlike the
        // key order above, so keep positional arguments aligned when editing either one.
        subscribeCache(getApiService().getWorldMainData(agetag, resourceTypeCode, geVerID, pageId, pageIndex, pageSize), baseObserver, cacheKey, new TypeToken<BaseResponse<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>>>() {
        }.getType());
    }

    public void checkPackageUpdate(CheckUpdateRequestBean checkUpdateRequestBean, BaseObserver<CheckUpdateResponseBean> baseObserver) {
        subscribe(getApiService().checkPackageUpdate(checkUpdateRequestBean), baseObserver);
    }

    /**
     * 获取算法推荐数据
     * /AlgorithmRec/OverseasPackages
     */
    public void getAlgorithmRecommendData(BaseObserver<AlgorithmRecommendResp> baseObserver) {
        // Sends fixed values with no cache key: resource type X2, geVerID 1000000, page index 0
        // and page size 200.
        subscribe(getApiService().getAlgorithmRecommendData("X2", 1000000, 0, 200), baseObserver);
    }


    public void getPackageByIdent(String idents, BaseObserver<PackageListBean> baseObserver) {
        // Uses lowercase x2 as the resource type and geVerID 1000000, unlike the uppercase X2 in
        // the algorithm call.
        subscribe(getApiService().packageByIdent(idents, "x2", 1000000), baseObserver);
    }
}
