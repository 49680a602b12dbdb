/*
 * Lists the app's sound effects, each bound to a raw audio resource id and a short Chinese
 * description. Each also carries a memory-limit flag that SoundManager checks before playing.
 * Every constant uses the two-argument constructor, so the flag is false for all of them.
 */
package com.jalnoren.color.utils.sound;

import com.jalnoren.color.R;

/**
 * Desc:音频类型
 */
public enum SoundType {
    Click(R.raw.sfxq0200008, "通用点击"),//点击Empty
    ClickThemeClassify(R.raw.sfxq0200002, "点击分类"),//点击分类手绘风格 首页点击分类
    ClickTheme(R.raw.sfxq0200003, "点击主题"),//点击主题Empty
    ClickSetting(R.raw.sfxq0200017, "点击设置"),//点击设置
    ClickDelete(R.raw.sfxq0200005, "点击删除"),//删除弹窗点击
    ClickRevoke(R.raw.sfxq0200004, "点击撤回"),//点击撤回Empty
    ClickSave(R.raw.sfxq0200006, "点击保存"),//保存弹窗点击 点击保存按钮
    ClickRandom(R.raw.sfxq0200007, "点击一键填色"),//点击一键填色
    ClickPaletteChanged(R.raw.sfxq0200009, "点击色盘切换"),//点击色盘切换
    ClickScaleOut(R.raw.sfxq0200010, "点击放大"),//点击放大
    ClickScaleIn(R.raw.sfxq0200011, "点击缩小"),//点击缩小
    /**
     * These three are the pool SoundManager.playPaint picks from at random.
     */
    ClickPaint1(R.raw.sfxq0200012, "填色随机1"),//三个随机填色
    ClickPaint2(R.raw.sfxq0200013, "填色随机2"),
    ClickPaint3(R.raw.sfxq0200014, "填色随机3"),
    ClickSlider(R.raw.sfxq0200015, "点击颜色进度条"),//颜色进度条滑动
    DrawComplete(R.raw.sfxq0200018, "画作完成"),//画作完成
    ClickLikeItem(R.raw.sfxq0200019, "点击点赞喜欢"),//喜欢、点赞
    ClickSelectSticker(R.raw.sfxq0200020, "点击选择贴纸"),//点击选择贴纸
    ClickReverseSticker1(R.raw.sfxq0200021, "点击翻转贴纸"),//点击翻转贴纸
    ClickReverseSticker2(R.raw.sfxq0200022, "点击翻转贴纸"),
    /**
     * Shares its raw resource with ClickRevoke, so both play the same clip.
     */
    ClickDeleteSticker(R.raw.sfxq0200004, "点击删除贴纸"),//点击删除贴纸
    PublichCompleted(R.raw.sfxq0200023, "发布完成"),//发布画作完成
    ;

    private final int rawId;
    private final boolean needLimitMemoryUsage;

    SoundType(int rawId, String desc) {
        this(rawId, desc, false);
    }

    /**
     * Passing true lets SoundManager skip this sound whenever UIUtil reports that memory must be
     * limited.
     */
    SoundType(int rawId, String desc, boolean needLimitMemoryUsage) {
        this.rawId = rawId;
        this.needLimitMemoryUsage = needLimitMemoryUsage;
    }

    public int getRawId() {
        return rawId;
    }

    public boolean isNeedLimitMemoryUsage() {
        return needLimitMemoryUsage;
    }
}
