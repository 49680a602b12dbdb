/*
 * Keeps the catalog returned by Play Billing in two forms. In-memory maps hold the latest
 * ProductDetails and SkuDetails by ID, and converted beans are persisted through KidsSpUtil both
 * as a list of the latest query and as a map built up across queries. getProductIDList picks which
 * IDs to query, the save methods take query results, and the getters read either memory or
 * storage. saveSkuDetail ends by calling saveProductDetail with an empty list, which clears the
 * in-memory product details and the current product list.
 */
package com.jalnoren.plugin.googlepay.core;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.VipPkgExtConfigBean;
import com.jalnoren.plugin.googlepay.util.GooglePayUtil;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGoogle;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleProductManager {

    /**
     * Fallback product IDs, used only when the config supplies no package SKUs.
     */
    private static final String PRODUCT_ID_MONTH = "subs_vip_month_20211216";
    private static final String PRODUCT_ID_YEAR = "subs_vip_year_20211216";

    private static GoogleProductManager INSTANCE;
    /**
     * Replaced wholesale by each saveProductDetail call; getAppProductDetailMap hands out this
     * same instance.
     */
    private final ConcurrentHashMap<String, ProductDetails> productDetailMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, SkuDetails> skuDetailMap = new ConcurrentHashMap<>();
    /**
     * Cached product bean list: null until getProductList first loads it or saveProductDetail sets
     * it.
     */
    private List<GoogleProductBean> curProductBeanList;

    private GoogleProductManager() {

    }

    public static GoogleProductManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GoogleProductManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoogleProductManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取所有商品信息
     */
    @NonNull
    public Map<String, GoogleProductBean> getAllProductMap() {
        // Never returns null: a missing stored map becomes an empty HashMap.
        Map<String, GoogleProductBean> productBeanMap = KidsSpUtil.get(SpKeyGoogle.GooglePayProductMap, new TypeToken<Map<String, GoogleProductBean>>() {
        }.getType());
        if (productBeanMap == null) {
            productBeanMap = new HashMap<>();
        }
        return productBeanMap;
    }

    /**
     * 获取所有SkuId的扩展信息
     */
    @NonNull
    public Map<String, GoogleSkuDetail> getAllSkuDetailMap() {
        Map<String, GoogleSkuDetail> skuDetailMap = KidsSpUtil.get(SpKeyGoogle.GooglePaySkuDetailMap, new TypeToken<Map<String, GoogleSkuDetail>>() {
        }.getType());
        if (skuDetailMap == null) {
            skuDetailMap = new HashMap<>();
        }
        return skuDetailMap;
    }

    /**
     * 获取App内当前的商品列表
     */
    @NonNull
    public List<GoogleProductBean> getAppProductList() {
        // Built from the in-memory details, not storage, so it stays empty until saveProductDetail
        // runs in this process. Details that convert to null are skipped.
        if (productDetailMap.isEmpty()) {
            return new ArrayList<>();
        }
        List<GoogleProductBean> productBeanList = new ArrayList<>();
        for (ProductDetails details : productDetailMap.values()) {
            GoogleProductBean productBean = GooglePayUtil.buildProductBean(details);
            if (productBean != null) {
                productBeanList.add(productBean);
            }
        }
        return productBeanList;
    }

    /**
     * 获取商品ID列表
     */
    @NonNull
    public List<String> getProductIDList() {
        List<String> skuIDList = new ArrayList<>();
        List<VipPkgExtConfigBean> vipPkgExtConfigBeanList = ConfigInitHelper.getInstance().getVipPkgExtConfigBeanList();
        // Keeps distinct package SKUs in config order. Example: config SKUs [a, b, a] give [a, b].
        if (vipPkgExtConfigBeanList != null && !vipPkgExtConfigBeanList.isEmpty()) {
            for (VipPkgExtConfigBean vipPkgExtBean : vipPkgExtConfigBeanList) {
                if (!skuIDList.contains(vipPkgExtBean.getPackageSku())) {
                    skuIDList.add(vipPkgExtBean.getPackageSku());
                }
            }
        }
        if (skuIDList.isEmpty()) {
            skuIDList.add(PRODUCT_ID_MONTH);
            skuIDList.add(PRODUCT_ID_YEAR);
        }
        return skuIDList;
    }

    /**
     * 获取商品列表
     */
    @NonNull
    public List<GoogleProductBean> getProductList() {
        // Once loaded, the cached list is returned as is; only saveProductDetail replaces it.
        if (curProductBeanList != null) {
            return curProductBeanList;
        }
        List<GoogleProductBean> productBeanList = KidsSpUtil.get(SpKeyGoogle.GooglePayProductList, new TypeToken<List<GoogleProductBean>>() {
        }.getType());
        if (productBeanList == null) {
            productBeanList = new ArrayList<>();
        }
        curProductBeanList = productBeanList;
        return productBeanList;
    }

    /**
     * 获取SKU详情列表
     */
    @NonNull
    public List<GoogleSkuDetail> getSkuDetailList() {
        List<GoogleSkuDetail> skuDetailList = KidsSpUtil.get(SpKeyGoogle.GooglePaySkuDetailList, new TypeToken<List<GoogleSkuDetail>>() {
        }.getType());
        if (skuDetailList == null) {
            skuDetailList = new ArrayList<>();
        }
        return skuDetailList;
    }

    /**
     * 保存商品
     */
    public void saveProductDetail(@NonNull List<ProductDetails> list) {
        // Memory map and current list hold exactly this call's items, while the stored map is
        // merged. Example: stored {m, y} plus list [m'] gives map {m', y} and list [m'].
        productDetailMap.clear();
        List<GoogleProductBean> productBeanList = new ArrayList<>();
        Map<String, GoogleProductBean> productBeanMap = getAllProductMap();
        for (ProductDetails productDetails : list) {
            productDetailMap.put(productDetails.getProductId(), productDetails);
            GoogleProductBean productBean = GooglePayUtil.buildProductBean(productDetails);
            if (productBean != null) {
                productBeanList.add(productBean);
                productBeanMap.put(productBean.getId(), productBean);
            }
        }
        curProductBeanList = productBeanList;
        KidsSpUtil.set(SpKeyGoogle.GooglePayProductList, productBeanList);
        KidsSpUtil.set(SpKeyGoogle.GooglePayProductMap, productBeanMap);
    }

    /**
     * 保存SKU详情
     */
    public void saveSkuDetail(@NonNull List<SkuDetails> list) {
        // Same replace-and-merge pattern as saveProductDetail; the local map shadows the field,
        // hence this.skuDetailMap inside the loop.
        skuDetailMap.clear();
        List<GoogleSkuDetail> skuDetailList = new ArrayList<>();
        Map<String, GoogleSkuDetail> skuDetailMap = getAllSkuDetailMap();
        for (SkuDetails skuDetails : list) {
            this.skuDetailMap.put(skuDetails.getSku(), skuDetails);
            GoogleSkuDetail skuDetail = GooglePayUtil.buildSkuDetail(skuDetails);
            skuDetailList.add(skuDetail);
            skuDetailMap.put(skuDetails.getSku(), skuDetail);
        }
        KidsSpUtil.set(SpKeyGoogle.GooglePaySkuDetailList, skuDetailList);
        KidsSpUtil.set(SpKeyGoogle.GooglePaySkuDetailMap, skuDetailMap);
        // 清空当前的商品详情与商品列表
        saveProductDetail(new ArrayList<>());
    }

    /**
     * Returns the live map, not a copy, so callers see later clears and puts.
     */
    @NonNull
    public ConcurrentHashMap<String, ProductDetails> getAppProductDetailMap() {
        return productDetailMap;
    }

    @NonNull
    public ConcurrentHashMap<String, SkuDetails> getAppSkuDetailMap() {
        return skuDetailMap;
    }
}
