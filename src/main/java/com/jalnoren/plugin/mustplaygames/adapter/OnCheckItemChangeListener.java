/*
 * Single-method listener handed the whole current selection as a map on each change.
 */
package com.jalnoren.plugin.mustplaygames.adapter;

import com.jalnoren.gamecore.bean.BaseGameInfo;

import java.util.Map;

/**
 * 选中的游戏变化（key 为游戏 ident）
 */
public interface OnCheckItemChangeListener {

    void onSelectionChanged(Map<String, BaseGameInfo> selectedGames);
}
