/*
 * One entry of a server request, naming a package and carrying a language, a category and a
 * current version that default to "", CATEGORY_WORLD and 0. The one-argument constructor fills
 * PackageID while the two-argument one fills PackageIdent.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

/**
 * 对应包请求实体
 */
public class PackRequestItem {

    //所在资源分区，1=全球 2=合成音
    public static final int CATEGORY_WORLD = 1;
    public static final int CATEGORY_HQY = 2;

    public String PackageID;

    public String PackageIdent;

    //要要求的语言包语种
    public String Lang = "";

    /**
     * 所在资源分区
     * 1=全球 2=合成音
     */
    public int CategoryID = CATEGORY_WORLD;

    /**
     * 当前包版本ID
     */
    public int VerID = 0;

    public PackRequestItem() {
    }

    public PackRequestItem(String pkName) {
        PackageID = pkName;
    }

    public PackRequestItem(String pkName, int category) {
        PackageIdent = pkName;
        CategoryID = category;
    }
}
