/*
 * Callback receiving an item position and whether it counts as exposed.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter;

/**
 *
 * 用于RecyclerView或ViewPage实现滑动曝光Item时回调
 *
 */
public interface OnItemExposeListener {
    void onItemViewVisible(boolean visible, int position);
}
