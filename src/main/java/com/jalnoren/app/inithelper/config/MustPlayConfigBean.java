package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @desc: 配置表 必玩版专属包集合
 */
@Keep
public class MustPlayConfigBean extends BaseConfigBean {

    /**
     * 必玩版游戏包
     */
    @SerializedName("gameMustPlayList")
    public String packageIdents;

}
