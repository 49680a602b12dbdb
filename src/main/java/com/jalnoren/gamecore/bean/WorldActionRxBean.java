/*
 * Message that tells observers about a user action. action holds one Action code, and plansName
 * and plansID are filled in when the pay button is clicked; toString prints all three fields.
 */
package com.jalnoren.gamecore.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 通知到GOODW对Bus的观察类
 */
public class WorldActionRxBean {
    public static final String TAG = WorldActionRxBean.class.getSimpleName();

    /**
     * 针对用户的操作动作
     */
    @IntDef({Action.ON_ENTER_GAME, Action.ACTION_GOBACK, Action.ACTION_PAY_CLICK, Action.APP_LAUNCH_EXIST})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
        int ON_ENTER_GAME = 101; //启动游戏
        int ACTION_GOBACK = 1; // 点击顶部导航栏返回按钮
        int ACTION_PAY_CLICK = 2; //点击支付按钮
        int APP_LAUNCH_EXIST = 201; //启动退出游戏
    }

    /**
     * Holds one of the Action codes. Because the IntDef has source retention, lint checks the
     * value while compiling and nothing checks it at runtime.
     */
    public int action; //执行的操作
    public String plansName; //点击支付时传递plansName
    public String plansID; //点击支付时传递plansID,值为0时表示目前为游戏详情页面点击跳转

    @Override
    public String toString() {
        return "WorldActionRxBean{" +
                "action=" + action +
                ", plansName='" + plansName + '\'' +
                ", plansID='" + plansID + '\'' +
                '}';
    }
}
