/*
 * Single entry point for theme checks and theme navigation, which forwards each call to an ITheme
 * implementation. Every method copes with iTheme being null: isTheme returns false, gotoThemeMain
 * does nothing and getWorldModel returns null.
 */
package com.jalnoren.gamecore.manager;

import android.content.Context;

import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.interfaces.IWorldModel;
import com.jalnoren.plugins.interfaces.ITheme;

public class ThemeManager {


    private ITheme iTheme = null;

    /**
     * The nested holder class loads only on the first getInstance() call, which creates the one
     * instance; class initialisation makes this thread-safe.
     */
    private static class SingletonHolder {
        private static final ThemeManager INSTANCE = new ThemeManager();
    }

    public static synchronized ThemeManager getInstance() {
        return ThemeManager.SingletonHolder.INSTANCE;
    }

    private ThemeManager() {
    }

    /**
     * 是否为游戏主题
     */
    public boolean isTheme(LocalGameInfo gameInfo) {
        if (iTheme == null) {
            return false;
        }
        return iTheme.isTheme(gameInfo);
    }

    /**
     * 跳转到某一个主题
     */
    public void gotoThemeMain(Context context, String themeId) {
        if (iTheme != null) {
            iTheme.gotoThemeMain(context , themeId);
        }
    }

    public IWorldModel getWorldModel(){
        if (iTheme != null) {
            return iTheme.getWorldModel();
        }
        return null;
    }

}
