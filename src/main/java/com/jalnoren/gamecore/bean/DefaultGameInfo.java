/*
 * Gson mapping of the default games list under "item". Each entry holds an app key and a map of
 * names keyed by language, so a lookup for a language that is absent returns null from Map.get.
 */
package com.jalnoren.gamecore.bean;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@Keep
public class DefaultGameInfo {
    @SerializedName("item")
    public List<DefaultGameInfoItem> defaultGameInfoItems;


    /**
     * 默认游戏信息
     */
    public static class DefaultGameInfoItem implements IKeepInnerBean {
        /**
         * 游戏标识
         */
        @SerializedName("app_key")
        public String appKey;

        /**
         * 游戏名称，按语言区分
         */
        @SerializedName("app_name")
        public Map<String, String> appName;
    }
}
