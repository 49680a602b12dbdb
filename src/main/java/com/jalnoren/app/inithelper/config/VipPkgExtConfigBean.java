/*
 * Per-package display settings for a subscription item: texts, colors and a SKU, each with a plain
 * getter and setter. Two getters derive values. The button text falls back to btnText when no
 * formatted text was set, and the select color is turned into an int through KidsColorUtil. The
 * Keep annotation keeps the class and its members from being stripped or renamed by shrinking.
 */
package com.jalnoren.app.inithelper.config;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.utils.KidsColorUtil;

/**
 * 每个套餐的微调配置 配置类
 */
@Keep
public class VipPkgExtConfigBean extends BaseConfigBean  {
    /**
     * 套餐类型
     */
    private int packageType;

    /**
     * 套餐标题文字
     */
    private String title;
    /**
     * 背景颜色
     */
    private String bgColor;
    /**
     * 底部运营文案
     */
    private String operationText;
    /**
     * 右上角标签文案
     */
    private String markText;
    /**
     * 购买按钮文案
     */
    private String btnText;

    /**
     * 购买文字格式化文案
     */
    private transient String btnFormattedText;

    /**
     * 注释文案
     */
    private String annotationText;
    /**
     * 优惠文案
     */
    private String discountTag;

    /**
     * 被选中时显示的颜色 未配置时为默认的黄色
     */
    private String selectColor;

    /**
     * The product SKU this package's settings belong to.
     */
    private String packageSku;

    /**
     * 购买按钮颜色
     */
    private String btnBgColor;

    /**
     * 购买按钮文字颜色
     */
    private String btnTextColor;

    /**
     * An int code whose meanings are not defined in this class; it is 0 unless set.
     */
    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getOperationText() {
        return operationText;
    }

    public void setOperationText(String operationText) {
        this.operationText = operationText;
    }

    public String getMarkText() {
        return markText;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public String getBtnText() {
        return btnText;
    }

    /**
     * Returns btnText when the formatted text is null or empty. Because that field is transient,
     * it is skipped by serialization and only ever comes from setBtnFormattedText.
     */
    public String getBtnFormattedText() {
        return TextUtils.isEmpty(btnFormattedText)?btnText:btnFormattedText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Meant to be called at runtime with text built from btnText; an empty value restores the
     * fallback.
     */
    public void setBtnFormattedText(String btnFormattedText) {
        this.btnFormattedText = btnFormattedText;
    }

    public String getAnnotationText() {
        return annotationText;
    }

    public void setAnnotationText(String annotationText) {
        this.annotationText = annotationText;
    }

    public String getDiscountTag() {
        return discountTag;
    }

    public void setDiscountTag(String discountTag) {
        this.discountTag = discountTag;
    }

    public String getSelectColor() {
        return selectColor;
    }

    /**
     * Converts the select color string to an int through KidsColorUtil, passing the constant
     * 0xFFFFAC08 along with it.
     */
    public int getSelectColorFormatted() {
        return KidsColorUtil.parseColor(getSelectColor(),0xFFFFAC08);
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }




    public String getPackageSku() {
        return packageSku;
    }

    public void setPackageSku(String packageSku) {
        this.packageSku = packageSku;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }

    public void setBtnBgColor(String btnBgColor) {
        this.btnBgColor = btnBgColor;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public void setBtnTextColor(String btnTextColor) {
        this.btnTextColor = btnTextColor;
    }
}
