/*
 * Response to the update check, with one PackageInfoListBean per package. Each entry holds the
 * package file MD5, the language file MD5 with its language, an isHidden flag and a forced-update
 * flag received as a string.
 */
package com.jalnoren.gamecore.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：检测游戏是否需要/允许更新 返回bean
 */
@Keep
public class CheckUpdateResponseBean implements Serializable {

    public List<PackageInfoListBean> packageInfoList;

    public static class PackageInfoListBean implements IKeepInnerBean {
        /**
         * 是否隐藏 常量
         */
        public static final int TYPE_HIDDEN = 1;

        public int packageID;

        public String packageIdent;

        public LangFileInfo langFileInfo;

        public PackageFileInfo packageFileInfo;

        /**
         * 游戏是否隐藏：服务端返回
         * 1：已下线
         */
        public int isHidden;

        /**
         * 是否强制更新："1" 表示强制更新
         */
        public String isForcedUpdate = "";

        public boolean isForcedUpdate() {
            // TextUtils.equals accepts null, so null, "" and "0" all give false. Only the exact
            // string "1" gives true, and "true" does not.
            return TextUtils.equals("1", isForcedUpdate);
        }
    }

    public static class LangFileInfo implements IKeepInnerBean {
        public String fileMD5;
        public String lang;
    }

    public static class PackageFileInfo implements IKeepInnerBean {
        public String fileMD5;
    }
}
