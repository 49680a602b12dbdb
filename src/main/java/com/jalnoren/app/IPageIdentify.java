package com.jalnoren.app;

/**
 * 描述：通用页面标示判断接口
 */
public interface IPageIdentify {

    //首页
    interface IPageMain extends IPageUseTime{}
    //二级页面
    interface IPageSecondMain extends IPageUseTime{}
    //游戏页
    interface IPageGame extends IPageUseTime{}
    //视频
    interface IPageVideo extends IPageUseTime,IPageNoPlayAudio{}
    //订阅页
    interface IPageSubscribe{}
    //一般性下载
    interface IPageDownload{}
    //自定义使用时长页
    interface IPageCustomUseTime extends IPageUseTime{}
    //静音页
    interface IPageNoPlayAudio{}
    // 休息页
    interface IPageRest {}
    // 启动页
    interface IPageSplash {}
    //使用时长标记
    interface IPageUseTime{}
}
