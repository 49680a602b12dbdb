/*
 * Static initialization hook receiving a graft callback and the Application; the body is empty, so
 * no initialization runs.
 */
package app.graft;

import android.app.Application;

import com.ralbetec.jalnoren.graft.template.IGraftInitCallback;

/**
 * 移植组件初始化
 */
public final class GraftInitBridge {

    public static void initGraft(final IGraftInitCallback callback, final Application application) {
    }
}
