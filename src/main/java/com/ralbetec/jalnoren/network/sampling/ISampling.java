package com.ralbetec.jalnoren.network.sampling;

import java.util.List;
import java.util.Map;

/**
 * Description:
 * <p>
 * hook点：onReport  抽取上报的接口域名以及接口的参数列表
 *
 */
public interface ISampling {
    //抽样开关:  true: 打开   false:关闭
    boolean getSamplingSwitch();

    /**
     * @param baseURL 接口的域名
     * @param map     接口的参数列表
     */
    void onReport(String baseURL, Map<String, String> map);

    //黑名单
    List<BlackUrlBean> getBlackUrlList();
}
