/*
 * Long setting for the SD-card size threshold; every change writes the value into the clean
 * manager's shared minimum size.
 */
package com.jalnoren.utils.developkit.bean;

import com.jalnoren.gamecore.manager.WorldCleanManager;

/**
 * <pre>
 *     name   : DevelopKit，SD 卡检测阈值
 * </pre>
 */
public class DevelopKitSDMinSize extends BaseBean<Long> {

    @Override
    void onDataChanged(Long t) {
        // Zero restores 200 MB, which is 200 * 1024 * 1024 = 209715200 bytes; any other value is
        // used as given.
        if (t == 0) {
            WorldCleanManager.MIN_SIZE_200 = 200 * 1024 * 1024L;
        } else {
            WorldCleanManager.MIN_SIZE_200 = t;
        }
    }

    public DevelopKitSDMinSize() {
        super("SDMinSize", 0L);
    }

}
