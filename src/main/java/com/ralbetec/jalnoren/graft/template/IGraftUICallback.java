package com.ralbetec.jalnoren.graft.template;

import android.app.Activity;
import android.widget.RelativeLayout;

/***********************************************************
 * 文字描述：子游戏调用展示全局交互通信
 *
 ***********************************************************/
public interface IGraftUICallback {

    /**
     * 流量超出范围
     **/
    void requireTrafficAccessVerify(Activity activity, IGraftCommonCallback<Boolean> callback);

    /**
     * 成人验证
     **/
    void requireParentVerify(Activity activity, IGraftCommonCallback<Boolean> callback);

    /**
     * 流量超出范围
     **/
    boolean needTrafficAccessVerify();

    /**
     * 添加浮标
     **/
    void addViewToMainPage(String type, RelativeLayout mainBg);

    /* 展示加载框*/
    boolean showMainPageLoadingView(Activity context);
}
