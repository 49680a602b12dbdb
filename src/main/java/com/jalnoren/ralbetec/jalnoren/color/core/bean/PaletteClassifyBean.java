/*
 * A palette folder holding its name, its index, its start position on the page and its PaletteBean
 * list, which starts empty.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析调色板分类（文件夹）
 */
@Keep
public class PaletteClassifyBean {
    public List<PaletteBean> paletteBeanList = new ArrayList<>();
    /*分类名称*/
    public String group;
    /*调色板分类的索引*/
    public int classifyIndex;
    /*分类的起始坐标*/
    public int classifyPageStartPosition;

}
