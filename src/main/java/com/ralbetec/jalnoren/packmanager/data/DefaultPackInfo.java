/*
 * Gson-mapped shape of the default game JSON: an "item" list whose entries hold a name map looked
 * up by language, the app key and an md5.
 */
package com.ralbetec.jalnoren.packmanager.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class DefaultPackInfo {

    @SerializedName("item")
    public List<DefaultPackInfoItem> defaultGameInfoItems;

    public static class DefaultPackInfoItem {
        @SerializedName("app_name")
        public Map<String, String> appName;

        @SerializedName("app_key")
        public String appKey;

        @SerializedName("md5")
        public String md5;
    }
}
