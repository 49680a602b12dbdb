/*
 * Source-retained IntDef of request codes identifying which flow asked for parent verification.
 */
package com.jalnoren.service.api.verify.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *  功能描述：验证
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({VerifyRequestCode.REST_ENTER_PARENT_CENTER, VerifyRequestCode.MAIN_ENTER_PARENT_CENTER,
        VerifyRequestCode.REST_BACK, VerifyRequestCode.SHOW_PAY_VERIFY_FROM_PRO,
        VerifyRequestCode.APK_DOWNLOAD, VerifyRequestCode.GAME_VERIFY})
public @interface VerifyRequestCode {
    // Each later code is derived from this base: 272, 273, 274, then SHOW_PAY_VERIFY_FROM_PRO is
    // 273 + 2 = 275, APK_DOWNLOAD is 276 and GAME_VERIFY is 277. Shifting the base shifts all six.
    int REST_ENTER_PARENT_CENTER = 272;// 休息提醒 - 进入家长中心 -> 家长验证
    int MAIN_ENTER_PARENT_CENTER = REST_ENTER_PARENT_CENTER + 1;// 主场景 - 进入家长中心 -> 家长验证
    int REST_BACK = MAIN_ENTER_PARENT_CENTER + 1;// 休息提醒 - 完成 -> 家长验证 -> 家长中心
    int SHOW_PAY_VERIFY_FROM_PRO = MAIN_ENTER_PARENT_CENTER + 2;
    int APK_DOWNLOAD = SHOW_PAY_VERIFY_FROM_PRO + 1;//  课代壳APK下载
    int GAME_VERIFY = APK_DOWNLOAD + 1;//  课代壳内嵌游戏验证

}
