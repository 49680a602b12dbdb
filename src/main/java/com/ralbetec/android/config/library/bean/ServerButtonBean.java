/*
 * Describes one button of a server-driven function dialog: whether it shows, its position, the
 * action code it triggers, two action arguments and its title. Buttons order themselves by
 * sortIndex through compareTo, so sorting a list of them gives ascending positions. The class is
 * Serializable, so a button can be written out whole together with its fields.
 */
package com.ralbetec.android.config.library.bean;

import androidx.annotation.NonNull;

import com.ralbetec.android.config.library.mode.DialogButtonActionMode;

import java.io.Serializable;

/**
 * <p>Description: 用于功能类弹窗按钮  </p>
 */
public class ServerButtonBean implements Serializable, Comparable<ServerButtonBean> {

    /**
     * 1显示,0 不显示
     */
    private int isShow;

    /**
     * 按钮的顺序
     */
    private int sortIndex;

    /**
     * 执行操作的点击动作
     */
    @DialogButtonActionMode.ButtonAction
    private String actionCode;

    /**
     * 动作的说明（如：自动续费布局）
     */
    private String actionDes;

    /**
     * 动作中用的字段（如：如果是自动续费  arg1表示商品的id   arg2表示支付的渠道   ）
     */
    private String arg1;

    /**
     * 动作中用的字段（如：自动续费  arg1表示商品的id   arg2表示支付的渠道   ）
     */
    private String arg2;

    /**
     * 按钮的内容
     */
    private String buttonTitle;


    /**
     * Returns the difference of the two indexes: a button at index 1 compared with one at index 3
     * gives 1 - 3 = -2, so it sorts first. Equal indexes give 0, and no other field breaks the
     * tie.
     */
    @Override
    public int compareTo(@NonNull ServerButtonBean o) {
        return getSortIndex() - o.getSortIndex();
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionDes() {
        return actionDes;
    }

    public String getArg1() {
        return arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setActionCode(@DialogButtonActionMode.ButtonAction String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionDes(String actionDes) {
        this.actionDes = actionDes;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
