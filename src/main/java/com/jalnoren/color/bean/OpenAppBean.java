/*
 * Carries public, mutable fields with no behavior. Most strings start empty, but url, appKey,
 * googleUTM, sk and appName start null, and isVerifyed starts false.
 */
package com.jalnoren.color.bean;

public class OpenAppBean {

    public String url;
    public String type = "";
    public String appKey;
    public String googleUTM;
    public String sk;

    public String clickKey = "";

    public String pushId = "";
    public String adType = "";//广告类型
    public String position = "";//广告Position
    public String describe = "";//广告描述
    public String appId = "";
    public String appName;

    public String adId = "";//广告ID

    public boolean isVerifyed;


}
