/*
 * Singleton gate for product queries. The querying flag blocks overlapping calls, and each call
 * goes to one lazily built task. The first task queries product details; its fallback runnable
 * swaps in a SkuDetailsQueryTask and reruns the query. Tasks clear the flag through setQuerying.
 */
package com.jalnoren.plugin.googlepay.core.task.queryproduct;

import java.util.List;

/**
 * 查询商品信息
 */
public class GoogleTaskQueryProduct implements IGoogleTaskQueryProduct {

    private static volatile GoogleTaskQueryProduct INSTANCE;
    private boolean querying;

    public static GoogleTaskQueryProduct getInstance() {
        if (INSTANCE == null) {
            synchronized (GoogleTaskQueryProduct.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoogleTaskQueryProduct();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public boolean startQueryProduct(List<String> productIdList) {
        if (querying) {
            return false;
        }

        // The lambda captures the first call's productIdList, so the fallback always requeries
        // those ids even if later calls pass others.
        if (queryProductTask == null) {
            // 兜底兼容旧版本
            queryProductTask = new ProductDetailsQueryTask(() -> {
                querying = true;
                queryProductTask = new SkuDetailsQueryTask();
                queryProductTask.startQueryProduct(productIdList);
            });
        }
        querying = true;
        return queryProductTask.startQueryProduct(productIdList);
    }

    public void setQuerying(boolean querying) {
        this.querying = querying;
    }

    private IGoogleTaskQueryProduct queryProductTask;
}
