/*
 * Plain holder for one subscription SKU's prices and free-trial period.
 */
package com.jalnoren.bean;

public class SubscribeInfo {
    public String sku;
    public long price;
    public String priceStr;
    public String priceOldStr;
    public long priceOld;
    public String subFreeTrialPeriod;


}
