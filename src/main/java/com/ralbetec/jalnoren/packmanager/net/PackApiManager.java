/*
 * Lazily creates the single PackApiService through BBNetwork, registering the converter factory
 * built for PackHeader just before the service is created.
 */
package com.ralbetec.jalnoren.packmanager.net;

import com.ralbetec.jalnoren.network.BBNetwork;

public class PackApiManager {
    /**
     * Volatile so that a thread seeing a non-null value also sees a fully created service under
     * double-checked locking.
     */
    private static volatile PackApiService mProtocolInstance = null;

    public static PackApiService get() {
        // The outer check skips the lock once the service exists. The inner check stops two
        // threads that both saw null from registering the factory and creating the service twice.
        if (mProtocolInstance == null) {
            synchronized (PackApiManager.class) {
                if (mProtocolInstance == null) {
                    //添加自定义类型转换器工厂, 通过 Header 匹配请求
                    BBNetwork.getInstance().addConverterFactory(DefaultGsonConverterFactory.create(PackHeader.class));
                    mProtocolInstance = BBNetwork.getInstance().create(PackApiService.class);

                }
            }
        }
        return mProtocolInstance;
    }
}
