package com.jalnoren.bean;

/**
 * 下载状态
 */
public @interface DownloadState {
    int STATE_UNDOWNLOAD = 0;//未下载
    int STATE_DOWNLOADING = 1;//下载中
    int STATE_PAUSEDOWNLOAD = 2;//暂停下载
    int STATE_WAITINGDOWNLOAD = 3;//等待下载
    int STATE_DOWNLOADFAILED = 4;//下载失败
    int STATE_DOWNLOADED = 5;//下载完成
    int STATE_INSTALLED = 6;//解压完成
    int STATE_DOWNLOADSTART = 7;//下载开始
    int STATE_CANCEL = 8;//下载取消
}
