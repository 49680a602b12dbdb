package com.jalnoren.service.api.parent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 广告插屏图
 */
public interface IParentCenter extends IProvider {

    /**
     * 显示广告插屏图
     *
     * @return 是否有广告要显示
     */
    boolean showInsertPicture(int source);

    /**
     * 显示父母中心
     */
    void showParentCenter(int source);

    /**
     * 显示父母中心登陆
     */
    void showParentCenterLogin();
}
