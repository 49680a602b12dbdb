/*
 * One palette category with a group id, name, type (ColorType.COLOR by default) and a color list.
 * The two index fields are transient, so serializers skip them.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.bean;

import androidx.annotation.Keep;

import com.jalnoren.ralbetec.jalnoren.color.core.constant.ColorType;
import java.util.ArrayList;
import java.util.List;

/**
 * 调色盘单个分类实体类
 */
@Keep
public class PaletteBean {
    /*调色板分类Id*/
    public String group;
    /*当前调色板分类下的索引*/
    public transient int groupIndex;
    /*某个调色盘分类的索引*/
    public transient int classifyIndex;

    public List<PaletteColorBean> colors = new ArrayList<>();

    public int type = ColorType.COLOR;
    public String name = "";

}
