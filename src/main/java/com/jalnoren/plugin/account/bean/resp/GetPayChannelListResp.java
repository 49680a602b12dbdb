/*
 * Response wrapping the payment channel list; the getter hands back the stored list itself, so
 * changes made through it show up in this object.
 */
package com.jalnoren.plugin.account.bean.resp;

import com.jalnoren.bean.pay.PayChannelInfo;

import java.util.List;

/**
 * 获取支付渠道列表响应
 */
public class GetPayChannelListResp {

  private List<PayChannelInfo> payChannelList;

  public List<PayChannelInfo> getPayChannelList() {
    return payChannelList;
  }

  public void setPayChannelList(List<PayChannelInfo> payChannelList) {
    this.payChannelList = payChannelList;
  }
}
