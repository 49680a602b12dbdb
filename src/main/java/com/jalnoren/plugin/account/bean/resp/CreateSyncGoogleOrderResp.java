/*
 * Response for a Google order created and synced to the backend, holding the in-app product ID,
 * order name and payment date behind plain accessors.
 */
package com.jalnoren.plugin.account.bean.resp;

/**
 * 创建Google订单并同步去后台响应参数
 */
public class CreateSyncGoogleOrderResp {

  private String inAppProductID;
  /**
   * A primitive long, so it reads 0 rather than null until setPayDate is called, and an unset date
   * looks the same as zero.
   */
  private long payDate;
  private String orderName;

  public String getInAppProductID() {
    return inAppProductID;
  }

  public String getOrderName() {
    return orderName;
  }

  public long getPayDate() {
    return payDate;
  }

  public void setInAppProductID(String inAppProductID) {
    this.inAppProductID = inAppProductID;
  }

  public void setOrderName(String orderName) {
    this.orderName = orderName;
  }

  public void setPayDate(long payDate) {
    this.payDate = payDate;
  }
}
