/*
 * Source-retained IntDef listing the title kinds a verification dialog accepts, so lint can flag
 * other ints passed where @TitleKind is expected. VerifyParams.titleKind carries one of these and
 * defaults to TITLE_DEFAULT (0).
 */
package com.jalnoren.service.api.verify.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  功能描述：验证弹窗类型
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({TitleKind.TITLE_DEFAULT, TitleKind.TITLE_PARENT, TitleKind.TITLE_CENTER, TitleKind.TITLE_NETWORK,
        TitleKind.TITLE_NETWORK_MV, TitleKind.TITLE_NETWORK_DL_APK, TitleKind.TITLE_PAY_BANNER,
        TitleKind.TITLE_SUBS, TitleKind.TITLE_SUBS_SERVICE})
public @interface TitleKind {

    int TITLE_DEFAULT = 0;//  自定义标题
    int TITLE_PARENT = 1;//  - 家长中心
    int TITLE_CENTER = 2;//  - 中心区域
    int TITLE_NETWORK = 3;//  - 网络异常
    int TITLE_NETWORK_MV = 4;//  - 中心区域 -> 网络异常的视频播放
    // Values jump from 4 to 6; 5 is not a member of this set.
    int TITLE_NETWORK_DL_APK = 6;//  - 网络异常 -> APK下载
    int TITLE_PAY_BANNER = 7;//  - 邀请家长开通会员
    int TITLE_SUBS = 8;//  - 邀请家长开启订阅
    int TITLE_SUBS_SERVICE = 9;//  - 订阅异常->提示家长处理异常订阅

}
