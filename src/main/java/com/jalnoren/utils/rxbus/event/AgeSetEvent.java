/*
 * Pairs an age value with the action that triggered it; both fields are set once in the
 * constructor and are only exposed through getters.
 */
package com.jalnoren.utils.rxbus.event;

/**
 * Description 设置年龄事件
 */
public class AgeSetEvent {
    private Action action;// 动作
    private int age; // 设置的年龄

    public AgeSetEvent(Action action, int age) {
        this.action = action;
        this.age = age;
    }

    public Action getAction() {
        return action;
    }

    public int getAge() {
        return age;
    }

    public enum Action {
        AGE_SELECTE, HOME_DATA_REFRESH, DEFAULT_PAGE
    }
}
