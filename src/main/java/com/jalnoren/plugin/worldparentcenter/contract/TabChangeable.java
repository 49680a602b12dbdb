package com.jalnoren.plugin.worldparentcenter.contract;

/**
 * 有页签的家长中心页面：切换到第 tab 个页签
 */
public interface TabChangeable {
    void changeTab(int tab);
}
