package com.jalnoren.ralbetec.jalnoren.color.core.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 调色板区域
 */
@Keep
public class ColorArea {
    //区域色值
    public String color;
    //区域包含的区间,例：[[1,2],[3,4]], 1,2构成一个索引，3,4构成一个索引
    public List<int[]> areas;
}
