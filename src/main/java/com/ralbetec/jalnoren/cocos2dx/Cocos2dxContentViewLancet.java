/*
 * Supplies the GL surface view for Cocos2dxContentView. It logs the call stack and asks
 * FixCocos2dxHelper for a surface view, falling back to Cocos2dxHelper's own createSurfaceView on
 * any exception. The Lancet annotations mark it as a proxy for createSurfaceView calls on
 * org.cocos2dx.lib.Cocos2dxHelper.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.content.Context;

import com.jalnoren.gamecore.engine.FixCocos2dxHelper;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class Cocos2dxContentViewLancet {
    private Cocos2dxContentViewLancet() {}

    @Proxy("createSurfaceView")
    @TargetClass("org.cocos2dx.lib.Cocos2dxHelper")
    static Cocos2dxGLSurfaceView createSurfaceView(Context context) {
        try {
            AsmProxy.printCallStack("createSurfaceView");
            return FixCocos2dxHelper.createSurfaceView(context);
        } catch (Exception e) {
            return Cocos2dxContentView.createDefaultSurfaceView(context);
        }
    }
}
