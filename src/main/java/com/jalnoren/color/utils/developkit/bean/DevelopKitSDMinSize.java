/*
 * Long setting stored as SDMinSize, defaulting to zero, with no change reaction.
 */
package com.jalnoren.color.utils.developkit.bean;

/**
 * @desc SD卡检测最小空间
 */
public class DevelopKitSDMinSize extends BaseBean<Long> {

    public DevelopKitSDMinSize() {
        super("SDMinSize", 0L);
    }

    @Override
    void onDataChanged(Long data) {

    }
}
