/*
 * Lists the sounds the app can play, pairing each with a raw audio resource id and a flag saying
 * whether it is skipped on memory-limited devices. The description passed to each constructor is
 * not stored, so only the id and the flag can be read back. The two-argument constructor sets the
 * flag to false.
 */
package com.jalnoren.utils.sound;

import androidx.annotation.RawRes;

import com.jalnoren.R;

/**
 * 描述：音效类型
 */
public enum SoundType {
    DownloadStart(R.raw.audio_download_start, "开始下载了，过一些会儿就可以玩咯"),
    Downloading(R.raw.audio_download_downloading, "正在下载咯，先玩玩其他的吧"),
    DownloadSuccess(R.raw.audio_download_success, "下载好咯，我们开始玩吧"),
    CantPlay(R.raw.audio_cant_play, "不能玩了，快让爸爸妈妈来帮忙吧"),
    ParentHelp(R.raw.audio_parent_helper, "让爸爸妈妈来帮忙吧"),
    NetworkError(R.raw.audio_network_error, "没有网络了，快让爸爸妈妈来帮忙吧"),
    LiveUnPublish(R.raw.audio_live_un_publish, "这个内容即将上线，先玩玩其他游戏吧"),
    NoData(R.raw.audio_no_data, "没有网络了，奇奇无法为你提供游戏。请去连接网络"),
    PlayCardReceive(R.raw.audio_play_card_receive, "快来领取礼物吧"),
    AgeSelect(R.raw.audio_age_select, "选择年龄"),
    Act005(R.raw.audio_act005, "活动005"),
    MyGame(R.raw.audio_my_game, "点击我的游戏"),

    /**
     * Click, CloseClick, MenuClick, OptionClick and SubscribeClick are the only entries passing
     * true, so WorldSoundManager.play drops only these five when UIUtil.needLimitMemoryUsage() is
     * true.
     */
    Click(R.raw.effect_common_click, "通用点击音效", true),
    CloseClick(R.raw.effect_common_close, "通用关闭按钮点击音效", true),
    MenuClick(R.raw.effect_menu_click, "通用菜单按钮点击音效", true),
    OptionClick(R.raw.effect_option_click, "通用选项点击音效", true),
    SubscribeClick(R.raw.effect_subscribe_click, "点击订阅页订阅按钮", true),
    SubscribeSuccess(R.raw.effect_subscribe_success, "订阅成功"),
    AgeClick(R.raw.effect_age_click, "点击年龄卡片"),
    LimitFreeOpen(R.raw.effect_limit_free_open, "打开限免区域"),
    SubscribeAnim(R.raw.effect_subscribe_anim, "订阅成功动画"),
    ;

    private final int rawId;
    /**
     * Read by WorldSoundManager.play together with UIUtil.needLimitMemoryUsage(); both must be
     * true for the sound to be skipped.
     */
    private final boolean needLimitMemoryUsage;

    SoundType(@RawRes int rawId, String description) {
        this(rawId, description, false);
    }

    SoundType(@RawRes int rawId, String description, boolean needLimitMemoryUsage) {
        this.rawId = rawId;
        this.needLimitMemoryUsage = needLimitMemoryUsage;
    }

    @RawRes
    public int getRawId() {
        return rawId;
    }

    public boolean isNeedLimitMemoryUsage() {
        return needLimitMemoryUsage;
    }
}
