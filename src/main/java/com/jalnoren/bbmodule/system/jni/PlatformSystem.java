package com.jalnoren.bbmodule.system.jni;

import com.jalnoren.bbmodule.system.route.BBRoute;
import com.jalnoren.plugins.pao.WebViewPao;

/**
 * 描述：游戏层、网页与推送调用原生的入口，协议交给路由表执行
 */
public class PlatformSystem {
    // 当前子包开始运行的时间（毫秒）
    public static long gameStartTime;

    /**
     * 执行 jalnoren:// 协议
     *
     * @return 路由结果 json
     */
    public static String openProtocol(String url) {
        // An empty platform means the caller gave no source.
        return openProtocol(url, "");
    }

    /**
     * 执行 jalnoren:// 协议
     *
     * @param url      协议地址
     * @param platform 调用来源
     * @return 路由结果 json
     */
    public static String openProtocol(String url, String platform) {
        // A null url becomes "", so routing never receives null.
        return new BBRoute(platform).link(url == null ? "" : url).go();
    }

    /**
     * 用内置浏览器打开网页
     */
    public static void openWebNavigator(String url, int type) {
        // type is not used; every url opens the same way.
        WebViewPao.openWebNavigator(url);
    }
}
