/*
 * Response wrapping the VIP package list as goods entries; until setPackageInfoList is called, the
 * getter returns null rather than an empty list.
 */
package com.jalnoren.plugin.account.bean.resp;

import com.jalnoren.bean.pay.GoodsBean;

import java.util.List;

/**
 * 获取套餐列表响应
 */
public class GetVipPackageResp {

  private List<GoodsBean> packageInfoList;

  public List<GoodsBean> getPackageInfoList() {
    return packageInfoList;
  }

  public void setPackageInfoList(List<GoodsBean> packageInfoList) {
    this.packageInfoList = packageInfoList;
  }
}
