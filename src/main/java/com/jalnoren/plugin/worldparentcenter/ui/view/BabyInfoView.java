package com.jalnoren.plugin.worldparentcenter.ui.view;

/**
 * 宝宝基本信息
 */
public interface BabyInfoView {
}
