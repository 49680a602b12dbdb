package com.ralbetec.jalnoren.graft.template;

import java.util.Map;

/***********************************************************
 * 文字描述：子游戏调用展示全局交互通信
 *
 ***********************************************************/
public interface IGraftCallback {

    // 获取header
    Map<String, String> getHeader();

    // 进入子游戏
    void onEnterGraft(String type);

    // 退出子游戏
    void onExitGraft(String type);

    // 跳转会员中心
    boolean toMemberCenter(String type, Map<String, String> map);
}
