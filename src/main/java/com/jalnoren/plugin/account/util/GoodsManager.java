/*
 * Returns catalogue entries for requested product IDs. A cached catalogue in preferences is used
 * when it matches the request exactly; otherwise the server package list is fetched, cached whole
 * and filtered to the requested IDs.
 */
package com.jalnoren.plugin.account.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.bean.pay.GoodsBean;
import com.jalnoren.plugin.account.bean.resp.GetVipPackageResp;
import com.jalnoren.plugin.account.net.AccountApiPresenter;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyAccount;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoodsManager {

    private static GoodsManager INSTANCE;

    public interface CallBack {

        void onSuccess(@Nullable List<GoodsBean> list);

        void onFail(String msg);
    }

    public static GoodsManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GoodsManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoodsManager();
                }
            }
        }
        return INSTANCE;
    }

    private GoodsManager() {
    }

    /**
     * With no IDs the whole cached list is returned, which may be null. Otherwise each ID takes
     * the first cached entry whose product ID equals it.
     */
    public void getGoods(List<String> productIDList, CallBack callBack) {
        List<GoodsBean> cacheGoods = KidsSpUtil.get(SpKeyAccount.GoodsList, new TypeToken<List<GoodsBean>>() {
        }.getType());
        if (productIDList != null && !productIDList.isEmpty()) {
            // 有缓存数据
            if (cacheGoods != null) {
                List<GoodsBean> goodsBeans = new ArrayList<>();
                for (String productID : productIDList) {
                    for (GoodsBean cacheGood : cacheGoods) {
                        if (TextUtils.equals(productID, cacheGood.getApple_ProductID())) {
                            goodsBeans.add(cacheGood);
                            break;
                        }
                    }
                }
                // 缓存的商品数与匹配到的商品数相同，直接使用缓存
                if (cacheGoods.size() == goodsBeans.size()) {
                    callBack.onSuccess(goodsBeans);
                    return;
                }
            }
            AccountApiPresenter.getInstance().getVipPackage(new BaseObserver<GetVipPackageResp>() {
                @Override
                public void onData(BaseResponse<GetVipPackageResp> response) {
                    GetVipPackageResp getVipPackageResp = response.getData();
                    if (getVipPackageResp != null && getVipPackageResp.getPackageInfoList() != null) {
                        List<GoodsBean> goodsBeans = getVipPackageResp.getPackageInfoList();
                        // 缓存商品列表
                        KidsSpUtil.set(SpKeyAccount.GoodsList, goodsBeans);
                        // 过滤产品，只显示通过参数限制的
                        Iterator<GoodsBean> iterator = goodsBeans.iterator();
                        while (iterator.hasNext()) {
                            GoodsBean goodsBean = iterator.next();
                            // Filtering keeps the server's order rather than the order of the
                            // requested IDs.
                            if (!productIDList.contains(goodsBean.getApple_ProductID())) {
                                iterator.remove();
                            }
                        }
                        callBack.onSuccess(goodsBeans);
                    } else {
                        // A response with no data or no package list is reported as a failure with
                        // an empty message.
                        callBack.onFail("");
                    }
                }

                @Override
                public void onError(ErrorEntity errorEntity) {
                    // errMsg is preferred, and message is used when errMsg is empty.
                    String msg = !TextUtils.isEmpty(errorEntity.errMsg) ? errorEntity.errMsg : errorEntity.message;
                    callBack.onFail(msg);
                }

                @Override
                public void onAfter() {

                }
            });
        } else {
            callBack.onSuccess(cacheGoods);
        }
    }

}
