/*
 * Loads a world page's data by page id, showing cached data first and then data from the network.
 * getPageData shows the loading view, builds one PageDataReq and asks KidsNetCacheManager for a
 * cached copy. In that callback, any cached bean is delivered, then the same request is sent
 * through subscribeCache under a key made from the same parameters. A network result is saved to
 * the cache and delivered too, so the view may receive onPageDataSuccess twice. A network error is
 * shown only when no cached bean existed, and every delivery is posted to the main thread by
 * onPageDataResult.
 */
package com.ralbetec.jalnoren.world.activity.page;

import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.net.WorldMainApiService;
import com.jalnoren.net.cache.CachePresenter;
import com.jalnoren.net.cache.KidsNetCacheManager;
import com.jalnoren.net.cache.RequestKeyBuilder;
import com.jalnoren.net.cache.req.PageDataReq;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public class WorldPageDataPresenter extends CachePresenter<WorldPageDataContract.View> implements WorldPageDataContract.Present {

    /**
     * Created once in the constructor from KidsNetwork and reused for every request.
     */
    private WorldMainApiService apiService;

    public WorldPageDataPresenter() {
        apiService = KidsNetwork.getInstance().create(WorldMainApiService.class);
    }

    /**
     * Does nothing when no view is attached or the bean is null; otherwise the view is called
     * later on the main thread.
     */
    private void onPageDataResult(PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean> pageServerBean) {
        if (getView() == null || pageServerBean == null) {
            return;
        }
        //主线程更新UI
        KidsThreadUtil.executeMain(() -> {
            // getView() is read again on the main thread and null-checked there, so a view
            // detached between the posting and the run is skipped.
            WorldPageDataContract.View view = getView();
            if (view != null) {
                view.onPageDataSuccess(pageServerBean);
            }
        });
    }

    @Override
    public void getPageData(String pageId) {
        // Without an attached view, nothing is loaded and no loading view is shown.
        if (getView() == null) {
            return;
        }
        getView().showLoadingView();

        //获取参数
        PageDataReq req = new PageDataReq();
        req.setAgeTag(0);//年龄分层id,0所有年龄
        req.setResourceTypeCode("X2");//资源类型id
        req.setGeVerID(1000000);//游戏id(企业号)
        req.setPageIndex(0);//页码
        req.setPageSize(30);//单页数量
        req.setPageID(pageId);
        //子线程获取数据列表
        KidsNetCacheManager.getInstance().getDataAsync(req, new TypeToken<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>>() {
        }.getType(), (PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean> bean) -> {
            // A cached bean is delivered at once; the network request below is sent whether or not
            // one was found.
            if (bean != null) {
                onPageDataResult(bean);
            }
            // The key combines the host path with all six request parameters, so a different
            // pageId gives a different key.
            String cacheKey = RequestKeyBuilder.newBuilder()
                    .path(UrlUtil.getWorldApiHost() + "Package/Recommend")
                    .param("ageTag", String.valueOf(req.getAgeTag()))
                    .param("pageID", req.getPageID())
                    .param("resourceTypeCode", req.getResourceTypeCode())
                    .param("geVerID", String.valueOf(req.getGeVerID()))
                    .param("pageIndex", String.valueOf(req.getPageIndex()))
                    .param("pageSize", String.valueOf(req.getPageSize()))
                    .build();
            subscribeCache(apiService.getWorldMainData(req.getAgeTag(),
                            req.getResourceTypeCode()
                            , req.getGeVerID()
                            , req.getPageID()
                            , req.getPageIndex()
                            , req.getPageSize()), new BaseObserver<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>>() {
                @Override
                public void onError(ErrorEntity errorEntity) {
                    if (getView() == null) {
                        return;
                    }
                    //通知更新UI
                    if (bean == null) {
                        // bean is the cached result captured from the outer callback. When it was
                        // delivered, a network failure leaves that data on screen and reports no
                        // error.
                        getView().onPageDataError(errorEntity.errMsg);
                    }
                }

                @Override
                public void onData(BaseResponse<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>> t) {
                    //通知更新UI
                    if (getView() == null || t.getData() == null) {
                        return;
                    }
                    // The fresh data is written back to the cache under the same request before it
                    // is delivered.
                    KidsNetCacheManager.getInstance().saveDataAsync(req, t.getData());
                    onPageDataResult(t.getData());
                }

                @Override
                public void onAfter() {

                }
            }, cacheKey, new TypeToken<BaseResponse<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>>>() {
            }.getType());
        });
    }
}
