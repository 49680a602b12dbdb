package com.ralbetec.jalnoren.packmanager.template;

import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;

/**
 * 预制开关接口
 */
public interface IDefaultPackManager {

    /**
     * 是否预留包
     *
     * @param key 游戏identKey
     * @return true: 是，false：否
     */
    boolean isDefaultPack(String key);

    /**
     * Local info for a preset pack, looked up by the same key as isDefaultPack.
     */
    LocalPackInfo getDefaultPackInfo(String key);

}
