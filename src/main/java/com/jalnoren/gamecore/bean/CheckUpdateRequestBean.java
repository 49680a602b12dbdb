/*
 * Request body for the update check, with one entry per package giving its id, ident, language and
 * version. Until the caller overwrites them, the defaults are resource type "x2", geVerID 1000000,
 * packageID 0, an empty lang and verID 100000. It is Serializable, and its nested entries
 * implement IKeepInnerBean.
 */
package com.jalnoren.gamecore.bean;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：检测游戏是否需要/允许更新  请求bean
 */
@Keep
public class CheckUpdateRequestBean implements Serializable {
    public String resourceTypeCode = "x2";
    public int geVerID = 1000000;
    public List<PackageResultListBean> packageResultList;

    public static class PackageResultListBean implements IKeepInnerBean {
        /**
         * 应用的id
         */
        public int packageID = 0;
        /**
         * 应用的标识
         */
        public String packageIdent;
        /**
         * 语言
         */
        public String lang = "";
        /**
         * 应用的版本，初始版本为100000
         */
        public int verID = 100000;
    }

}
