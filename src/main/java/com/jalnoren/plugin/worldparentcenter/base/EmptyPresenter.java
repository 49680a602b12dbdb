package com.jalnoren.plugin.worldparentcenter.base;

/**
 * 不需要额外逻辑的页面所用的 Presenter 类型
 */
public class EmptyPresenter<V> extends BasePresenter<V> {
}
