/*
 * Carries one unlock-animation event: an action code from Action, the on-screen position and size
 * of the image, and string key and module identifiers.
 */
package com.ralbetec.jalnoren.world.pojo;

/**
 * 解锁动画，所用到的Rxbus数据
 */

public class UnLockAniRxBean {
    public static final String TAG =  UnLockAniRxBean.class.getName();

    /**
     * Used only as a holder of int constants for the action field, numbered 1 to 7.
     */
    public static @interface Action {
        int UNLOCK = 1;//显示解锁动画
        int StartUnlockAnim = 2;//点击解锁图片，显示解锁动画
        int TemporaryUnlockAnim_START = 3;
        int RefreshAndOpen = 4;
        int Refresh = 5;

        int TemporaryUnlockAnim_CHECK = 6;

        int UNLOCK_ALL = 7;

    }
    public int action;
    public int width;//图片所占位置的大小
    public int height;
    public int x;
    public int y;
    public String key;
    public String moduleId;

}
