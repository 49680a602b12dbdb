package com.jalnoren.plugin.googlepay.core.task.queryproduct;

import java.util.List;

/**
 * 查询商品接口
 */
public interface IGoogleTaskQueryProduct {

    /**
     * 开始查询商品信息
     * @param productIdList 商品id
     * @return 是否开始正常查询
     */
    boolean startQueryProduct(List<String> productIdList);

}
