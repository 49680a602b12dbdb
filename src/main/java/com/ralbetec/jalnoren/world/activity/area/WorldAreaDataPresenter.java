/*
 * Loads an area's data for the bound view. It first delivers any copy held in the local cache,
 * then requests fresh data from the network through subscribeCache, using a key built from the
 * same request fields. Network data that arrives is saved to the cache asynchronously and
 * delivered, always on the main thread. Errors go to the analytics point and reach the view only
 * when no cached copy was shown. Each step checks the view again, since it can detach while a
 * request is pending.
 */
package com.ralbetec.jalnoren.world.activity.area;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.net.WorldMainApiService;
import com.jalnoren.net.cache.CachePresenter;
import com.jalnoren.net.cache.KidsNetCacheManager;
import com.jalnoren.net.cache.RequestKeyBuilder;
import com.jalnoren.net.cache.req.AreaDataReq;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public class WorldAreaDataPresenter extends CachePresenter<WorldAreaDataContract.View> implements WorldAreaDataContract.Present {

    /**
     * Created once per presenter from the shared network instance and reused by every getAreaData
     * call.
     */
    private final WorldMainApiService apiService;

    public WorldAreaDataPresenter() {
        super();
        apiService = KidsNetwork.getInstance().create(WorldMainApiService.class);
    }

    /**
     * Drops the result when the view is gone or the data is null. Otherwise it runs the success
     * callback at once if already on the main thread, or posts it there. The view is fetched again
     * inside the runnable because it may detach before a posted task runs.
     */
    private void onAreaDataResult(AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean> data) {
        if (getView() == null || data == null) {
            return;
        }

        final Runnable runnable = () -> {
            WorldAreaDataContract.View view = getView();
            if (view != null) {
                view.onAreaDataSuccess(data);
            }
        };
        if (KidsThreadUtil.isMainThread()) {
            runnable.run();
        } else {
            KidsThreadUtil.executeMain(runnable);
        }
    }

    @Override
    public void getAreaData(String areaID) {
        if (getView() == null) {
            return;
        }
        // Loading is shown before the cache read, so it appears even when cached data is delivered
        // right after.
        getView().showLoadingView();

        // The same request object is the cache key for getData and saveDataAsync and the source of
        // the API arguments, which keeps the cached and fetched data tied to identical parameters.
        AreaDataReq req = new AreaDataReq();
        req.setAgeTag(0);
        req.setResourceTypeCode("X2");
        req.setGeVerID(1000000);
        req.setPageIndex(0);
        req.setPageSize(30);
        req.setAreaID(areaID);
        String host = UrlUtil.getWorldApiHost();
        String url = host + "Package/AreaPage";

        // Show cached data first, then refresh from the network
        AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean> responseData =
                (AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean>) KidsNetCacheManager.getInstance()
                .getData(req, new TypeToken<AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean>>() {
                }.getType());
        if (responseData != null) {
            onAreaDataResult(responseData);
        }

        // The key lists the API call's fields plus isAreaStyle=1, which matches the final argument
        // 1 passed below. Changing one without the other would make the key describe a different
        // request than the one sent.
        String requestKey = RequestKeyBuilder.newBuilder()
                .path(url)
                .param("ageTag", String.valueOf(req.getAgeTag()))
                .param("areaID", req.getAreaID())
                .param("resourceTypeCode", req.getResourceTypeCode())
                .param("geVerID", String.valueOf(req.getGeVerID()))
                .param("pageIndex", String.valueOf(req.getPageIndex()))
                .param("pageSize", String.valueOf(req.getPageSize()))
                .param("isAreaStyle", "1")
                .build();

        subscribeCache(
                apiService.getAreaData(req.getAgeTag(), req.getAreaID(), req.getResourceTypeCode(), req.getGeVerID(), req.getPageIndex(), req.getPageSize(), 1),
                new BaseObserver<AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean>>() {

                    @Override
                    public void onError(ErrorEntity errorEntity) {
                        // Logged before the view check, so failures are recorded even after the
                        // view detaches.
                        AioDevelopAppPoint.apiError("Package/AreaPage", errorEntity.errMsg + errorEntity.message);
                        if (getView() == null) {
                            return;
                        }
                        // responseData is the cached result read above. When it was shown, the
                        // error is suppressed so the cached content stays on screen.
                        if (responseData == null) {
                            getView().onAreaDataError(errorEntity.errMsg);
                        }
                    }

                    @Override
                    public void onAfter() {

                    }

                    @Override
                    public void onData(BaseResponse<AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean>> response) {
                        // Data is cached and delivered only while a view is attached. A null
                        // payload or a detached view is logged as an API error instead.
                        if (getView() != null && response.getData() != null) {
                            KidsNetCacheManager.getInstance().saveDataAsync(req, response.getData());
                            onAreaDataResult(response.getData());
                        } else {
                            AioDevelopAppPoint.apiError("Package/AreaPage", "\u63a5\u53e3\u65e0\u6570\u636e");
                        }

                    }
                }, requestKey, new TypeToken<BaseResponse<AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean>>>() {
                }.getType()
        );
    }
}
