/*
 * Holds one contact QR code entry. The SerializedName annotations bind the JSON keys image, name
 * and code, so imageUrl is filled from image.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @desc: 商务合作二维码
 */
@Keep
public class ContactConfigBean extends BaseConfigBean {

    /**
     * 二维码图像地址
     */
    @SerializedName("image")
    public String imageUrl;

    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;
}
