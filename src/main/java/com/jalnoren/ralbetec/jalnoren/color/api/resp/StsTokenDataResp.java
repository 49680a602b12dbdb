/*
 * Response data for short-lived cloud storage credentials: token, key pair, endpoint, bucket,
 * folder, domain and configuration IDs. Its one check tells whether the token is still within its
 * expiry time.
 */
package com.jalnoren.ralbetec.jalnoren.color.api.resp;

import androidx.annotation.Keep;

/**
 * Token等数据
 */
@Keep
public class StsTokenDataResp {
    /**
     * sts秘钥
     */
    public String securityToken;

    /**
     * 过期时间
     */
    public long expireTime;

    /**
     * isTimeOut does not read this value; only toString reports it.
     */
    public long utcExpireTime;
    /**
     * 密钥
     */
    public String accessKeySecret;
    /**
     * 向云端请求的key
     */
    public String accessKeyId;
    /**
     * 云端节点
     */
    public String endPoint;
    /**
     * bucket名
     */
    public String bucketName;
    /**
     * 上传的文件夹名称
     */
    public String folder;
    /**
     * 域名
     */
    public String domain;
    /**
     * 云服务配置表ID
     */
    public int cloudID;
    /**
     * 短时效授权秘钥配置表ID
     */
    public int stsConfigID;
    /**
     * 上传策略配置表ID
     */
    public int policyID;

    /**
     * @return 返回false表示SessionToken过期，需要重新获取。
     */
    public boolean isTimeOut() {
        // expireTime is compared directly with System.currentTimeMillis(), so it must be epoch
        // milliseconds. With expireTime 1000, a time of 999 or 1000 gives true, and 1001 gives
        // false.
        return System.currentTimeMillis() <= expireTime;
    }

    @Override
    public String toString() {
        return "StsTokenDataResp{" + "securityToken='" + securityToken + '\'' + ", expireTime=" + expireTime
                + ", utcExpireTime=" + utcExpireTime
                + ", accessKeySecret='" + accessKeySecret + '\'' + ", accessKeyId='" + accessKeyId + '\'' + ", endPoint='" + endPoint + '\'' + ", " + "bucketName='" + bucketName + '\'' + ", folder='" + folder + '\'' + ", domain='" + domain + '\'' + ", " + "cloudID=" + cloudID + ", stsConfigID=" + stsConfigID + ", policyID=" + policyID + '}';
    }
}
