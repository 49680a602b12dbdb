/*
 * Source-retained int codes that choose what to fetch: everything (0), games (1), themes (2) or
 * course plans (3).
 */
package com.jalnoren.gamecore.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WorldModelType {
    int ALL = 0;//获取所有
    int Main = 1;//获取游戏
    int Theme = 2;//获取主题
    int Course = 3;//获取课程计划
}
