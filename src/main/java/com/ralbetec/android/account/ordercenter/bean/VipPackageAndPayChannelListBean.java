/*
 * Groups the lists that make up one membership offer: three package lists, the payment channels,
 * two rights lists, two article lists and the promotion entries. Every setter stores the given
 * list reference and every getter returns that same reference, so the bean shares its lists with
 * whoever set or read them. Each list stays null until it is set.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.List;

public class VipPackageAndPayChannelListBean {
    /**
     * 成长会员套餐信息
     */
    private List<VipPackageInfoBean> packageInfoBaseList;
    /**
     * VIP会员套餐信息
     */
    private List<VipPackageInfoBean> packageInfoList;
    /**
     * 联合套餐信息
     */
    private List<VipPackageInfoBean> packageInfoUnionList;
    /**
     * 支付渠道信息
     */
    private List<PayChannelInfo> payChannelList;
    /**
     * 成长会员权益
     */
    private List<ProductRightsBean> rightsInfoBaseList;
    /**
     * VIP会员权益
     */
    private List<ProductRightsBean> rightsInfoList;
    /**
     * 订阅文章信息
     */
    private List<VipArticleResultBean> subscribeArticleList;
    /**
     * 温馨提示文章信息
     */
    private List<VipArticleResultBean> tipsArticleList;
    /**
     * VIP推广信息
     */
    private List<VipSpreadInfo> vipSpreadInfoList;

    /**
     * The three package lists share the element type VipPackageInfoBean, and only the field they
     * are stored in tells them apart, so passing a list to the wrong setter mixes the groups
     * without any error.
     */
    public List<VipPackageInfoBean> getPackageInfoBaseList() {
        return packageInfoBaseList;
    }

    public List<VipPackageInfoBean> getPackageInfoList() {
        return packageInfoList;
    }

    public List<VipPackageInfoBean> getPackageInfoUnionList() {
        return packageInfoUnionList;
    }

    /**
     * Returns the stored list itself, so adding to it or removing from it changes this bean's
     * contents.
     */
    public List<PayChannelInfo> getPayChannelList() {
        return payChannelList;
    }

    public List<ProductRightsBean> getRightsInfoBaseList() {
        return rightsInfoBaseList;
    }

    public List<ProductRightsBean> getRightsInfoList() {
        return rightsInfoList;
    }

    /**
     * The subscription and tips article lists share VipArticleResultBean and differ only by the
     * field that holds them.
     */
    public List<VipArticleResultBean> getSubscribeArticleList() {
        return subscribeArticleList;
    }

    public List<VipArticleResultBean> getTipsArticleList() {
        return tipsArticleList;
    }

    public List<VipSpreadInfo> getVipSpreadInfoList() {
        return vipSpreadInfoList;
    }

    /**
     * Keeps the caller's list rather than a copy, unlike VipPackageInfoBean.setVipRightsInfo,
     * which copies into its own list; later changes to the argument show up here.
     */
    public void setPackageInfoBaseList(List<VipPackageInfoBean> packageInfoBaseList) {
        this.packageInfoBaseList = packageInfoBaseList;
    }

    public void setPackageInfoList(List<VipPackageInfoBean> packageInfoList) {
        this.packageInfoList = packageInfoList;
    }

    public void setPackageInfoUnionList(List<VipPackageInfoBean> packageInfoUnionList) {
        this.packageInfoUnionList = packageInfoUnionList;
    }

    public void setPayChannelList(List<PayChannelInfo> payChannelList) {
        this.payChannelList = payChannelList;
    }

    public void setRightsInfoBaseList(List<ProductRightsBean> rightsInfoBaseList) {
        this.rightsInfoBaseList = rightsInfoBaseList;
    }

    public void setRightsInfoList(List<ProductRightsBean> rightsInfoList) {
        this.rightsInfoList = rightsInfoList;
    }

    public void setSubscribeArticleList(List<VipArticleResultBean> subscribeArticleList) {
        this.subscribeArticleList = subscribeArticleList;
    }

    public void setTipsArticleList(List<VipArticleResultBean> tipsArticleList) {
        this.tipsArticleList = tipsArticleList;
    }

    public void setVipSpreadInfoList(List<VipSpreadInfo> vipSpreadInfoList) {
        this.vipSpreadInfoList = vipSpreadInfoList;
    }
}
