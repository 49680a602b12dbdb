package com.jalnoren.gamecore.packagedown;

/**
 * 提示信息规则
 */
public interface IHitMessageRule {

    /**
     * 是否显示 下载失败的提示toast
     * @return True 显示  False 不显示
     */
    boolean isShowGameErrorHit();

    /**
     * 是否显示 下载完成的提示toast
     * @return True 显示  False 不显示
     */
    boolean isShowGameCompleteHit();

}
