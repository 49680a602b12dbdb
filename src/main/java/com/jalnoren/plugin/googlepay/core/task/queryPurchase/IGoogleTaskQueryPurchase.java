package com.jalnoren.plugin.googlepay.core.task.queryPurchase;

/**
 * 查询购买状态接口
 */
public interface IGoogleTaskQueryPurchase {

    /**
     * 开始查询购买状态
     *
     * @param forceQuery 是否强制查询
     * @return 是否开始正常查询
     */
    boolean startQueryPurchase(boolean forceQuery);

}
