/*
 * Offers static dispatch methods for the animation state listener; every body is empty, so calling
 * them notifies no one.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.particle;

/**
 * 空实现，不调用监听器
 */
public final class ParticleAnimListeners {

    public static void dispatchAnimStart(ParticleView.OnAnimStateListener listener){
    }

    public static void dispatchAnimEnd(ParticleView.OnAnimStateListener listener){
    }

    public static void dispatchLastAnimCancel(ParticleView.OnAnimStateListener listener){
    }
}
