/*
 * Lint-only int enum: SOURCE retention drops the annotation after compiling. The listed values
 * skip 2.
 */
package com.jalnoren.service.api.world.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Des   世界模块类型枚举类
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        WorldModelType.ALL,
        WorldModelType.Main,
        WorldModelType.Course,
        WorldModelType.PageData,
        WorldModelType.AreaData
})
public @interface WorldModelType {

    // 世界模块全部
    int ALL = 0;
    // 世界模块主页
    int Main = 1;
    // 世界模块课程目录
    int Course = 3;
    // 世界模块具体页面
    int PageData = 4;
    // 世界模块区域数据
    int AreaData = 5;

}
