/*
 * Wraps a single game action (enter, exit or default) in a mutable public field, and toString
 * prints that action for logs.
 */
package com.jalnoren.utils.rxbus.event;

/**
 * Description 游戏回调事件
 */
public class GameCallBackEvent {

    public Action action; // 操作行为

    public GameCallBackEvent(Action action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "GameCallBackEvent{" +
                "action=" + action +
                '}';
    }

    public enum Action {
        Enter, // 进入
        Exit, // 退出
        Default, // 默认
    }
}
