/*
 * Turns a URL's query part, read as JSON, into a bean whose optional ParentCheck says whether
 * verification is required. parse never throws and never returns null.
 */
package com.jalnoren.color.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.color.utils.KidsGsonUtil;

/**
 * Web协议解析数据类
 */
@Keep
public class WebProtocolBean {

    private ParentCheck parentCheck;


    /**
     * 解析数据，如果解析失败，则为空对象
     */
    @NonNull
    public static WebProtocolBean parse(String url) {
        try {
            int index = url.indexOf("?");
            String parentCheck;
            // Without a "?" the whole string is parsed as JSON; with one, only the text after the
            // first "?" is parsed, without URL decoding. "x?" leaves an empty string and gives an
            // empty bean, and a null url throws inside the try and also gives one.
            if (index < 0) {
                parentCheck = url;
            } else {
                parentCheck = url.substring(index + 1);
            }
            if (TextUtils.isEmpty(parentCheck)) {
                return new WebProtocolBean();
            }
            WebProtocolBean webProtocolBean = KidsGsonUtil.fromJson(parentCheck, WebProtocolBean.class);
            return webProtocolBean == null ? new WebProtocolBean() : webProtocolBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new WebProtocolBean();
    }


    public ParentCheck getParentCheck() {
        return parentCheck;
    }

    public boolean isNeedVerify() {
        // Only a non-empty type requires verification; title is not consulted.
        return parentCheck != null && !TextUtils.isEmpty(parentCheck.type);
    }

    public void setParentCheck(ParentCheck parentCheck) {
        this.parentCheck = parentCheck;
    }

    @Keep
    public static class ParentCheck {
        public String type;
        public String title;
    }
}
