/*
 * Declares the keys kept in the KidsSP_VideoRecord file. Each constant's type, key and null
 * default are wrapped in an SpKeyBean, and getDefaultValue and getKey read from it.
 */
package com.jalnoren.utils.sp.key;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.SpKeyBean;

/**
 * 视频记录相关的存储键，保存在 KidsSP_VideoRecord 文件中。<br/>
 */
public enum SpKeyVideoRecord implements ISpKey {
    AlbumRecordList(Object.class,"AlbumRecordList",null),
    YoutubeRecordList(Object.class,"YoutubeRecordList",null),
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyVideoRecord(Class<T> valueType, String key, T defaultValue) {
        spKeyBean = new SpKeyBean<>(valueType, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_VideoRecord";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
