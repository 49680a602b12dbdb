package com.jalnoren.plugins.interfaces;

import android.content.Context;

import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.interfaces.IWorldModel;

/**
 * isTheme decides per LocalGameInfo, and gotoThemeMain opens a theme by themeId with the given
 * Context.
 */
public interface ITheme {

    boolean isTheme(LocalGameInfo gameInfo);

    void gotoThemeMain(Context context, String themeId);

    IWorldModel getWorldModel();
}
