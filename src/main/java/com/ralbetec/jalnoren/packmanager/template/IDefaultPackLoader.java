/*
 * Abstract source of preset packs: initDefaultData prepares the data and getDefaultPackList
 * returns it as LocalPackInfo entries.
 */
package com.ralbetec.jalnoren.packmanager.template;

import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;

import java.util.List;

public abstract class IDefaultPackLoader {

    public abstract void initDefaultData();

    public abstract List<LocalPackInfo> getDefaultPackList();


}
