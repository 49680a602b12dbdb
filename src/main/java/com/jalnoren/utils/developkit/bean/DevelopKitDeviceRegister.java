/*
 * Long setting stored as "DeviceRegister", zero by default, with no change hook.
 */
package com.jalnoren.utils.developkit.bean;

/**
 * <pre>
 *     name   : DevelopKit，设备预注册
 * </pre>
 */
public class DevelopKitDeviceRegister extends BaseBean<Long> {

    @Override
    void onDataChanged(Long t) {
    }

    public DevelopKitDeviceRegister() {
        super("DeviceRegister", 0L);
    }

}
