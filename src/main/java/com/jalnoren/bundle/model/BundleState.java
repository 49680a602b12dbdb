/*
 * Integer codes for a bundle's download state; annotating an int with this lets lint warn on
 * values outside the set.
 */
package com.jalnoren.bundle.model;

import androidx.annotation.IntDef;

/**
 * A new constant must also be listed here, or lint flags it.
 */
@IntDef({
    BundleState.UNSUPPORT, BundleState.UNDOWNLOAD, BundleState.PENDING, BundleState.START,
    BundleState.DOWNLOADING, BundleState.FAILED, BundleState.COMPLETED, BundleState.PAUSED,
    BundleState.WAITING_WIFI
})
public @interface BundleState {
    int UNSUPPORT = -1;  //系统未兼容喵开发种子
    int UNDOWNLOAD = 0;  //未下载
    int PENDING = 1;     //等待中
    int START = 2;       //开始下载
    int DOWNLOADING = 3; //下载中
    int FAILED = 4;      //下载失败
    int COMPLETED = 5;   //下载完成
    int PAUSED = 6;      //暂停下载中
    int WAITING_WIFI = 7; //等待wifi
}
