/*
 * Long setting stored as DeviceRegister, defaulting to zero, with no change reaction.
 */
package com.jalnoren.color.utils.developkit.bean;

/**
 * @desc 设备信息
 */
public class DevelopKitDeviceRegister extends BaseBean<Long> {

    public DevelopKitDeviceRegister() {
        super("DeviceRegister", 0L);
    }

    @Override
    void onDataChanged(Long data) {

    }
}
