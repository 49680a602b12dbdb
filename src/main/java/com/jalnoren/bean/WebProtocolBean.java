/*
 * Represents a protocol request whose parameters arrive as JSON after the first question mark of a
 * URL. parse turns such a URL into a bean and always returns an instance, an empty one on any
 * failure. The setters and the lazily created ParentCheck let callers build or adjust a bean by
 * hand, and isNeedVerify reads the ParentCheck type to decide whether verification is required.
 */
package com.jalnoren.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.color.utils.KidsGsonUtil;

/**
 * 协议Bean
 */
@Keep
public class WebProtocolBean {
    private ParentCheck parentCheck;

    private String classify;
    private String interfaceName;
    private String parameSrcString;
    private String url;
    private String title;
    private int type;
    private int hasTitle;
    private int external;
    private int hasHeader;
    private String originProtocolUrl;

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setParameSrcString(String parameSrcString) {
        this.parameSrcString = parameSrcString;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHasTitle(int hasTitle) {
        this.hasTitle = hasTitle;
    }

    public void setExternal(int external) {
        this.external = external;
    }

    public void setHasHeader(int hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setParentCheckTitle(String title) {
        // Creates the ParentCheck on first use, so title and type can be set in either order
        // without either call discarding the other.
        if (parentCheck == null) {
            parentCheck = new ParentCheck();
        }
        parentCheck.title = title;
    }

    public void setParentCheckType(String type) {
        if (parentCheck == null) {
            parentCheck = new ParentCheck();
        }
        parentCheck.type = type;
    }

    public void setOriginProtocolUrl(String originProtocolUrl) {
        this.originProtocolUrl = originProtocolUrl;
    }


    @NonNull
    public static WebProtocolBean parse(String url) {
        try {
            // Everything after the first ? is treated as JSON, and with no ? the whole string is
            // parsed; for a?{"title":"x"} the parsed text is {"title":"x"}.
            int i = url.indexOf("?");
            if (i >= 0) {
                url = url.substring(i + 1);
            }

            // A URL ending in ? leaves nothing to parse and yields an empty bean.
            if (TextUtils.isEmpty(url)) {
                return new WebProtocolBean();
            }

            WebProtocolBean result = KidsGsonUtil.fromJson(url, WebProtocolBean.class);
            if (result == null) {
                result = new WebProtocolBean();
            }

            return result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new WebProtocolBean();
    }

    public ParentCheck getParentCheck() {
        return parentCheck;
    }

    /**
     * 是否需要陪玩验证
     */
    public boolean isNeedVerify() {
        // A title alone does not require verification; only a non-empty type does.
        return parentCheck != null
                && !TextUtils.isEmpty(parentCheck.type);
    }

    public void setParentCheck(ParentCheck parentCheck) {
        this.parentCheck = parentCheck;
    }

    @Keep
    public static class ParentCheck {
        public String title;// 登录提示语
        public String type;// 陪玩验证类型 register 注册类型  login：登录类型 bind:绑定类型
    }
}
