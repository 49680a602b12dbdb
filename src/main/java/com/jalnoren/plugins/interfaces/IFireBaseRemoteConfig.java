/*
 * Lets callers register a callback that is told whether a remote-config fetch succeeded;
 * FirebasePao forwards registrations here.
 */
package com.jalnoren.plugins.interfaces;

public interface IFireBaseRemoteConfig {
    /**
     * Firebase 远程配置回调接口
     */
    interface FirebaseRemoteConfigCallback {
        /**
         * 请求远程配置取数据结果回调
         */
        void onCallback(boolean isSuccessful);
    }

    /**
     * 添加监听远程配置下载结果
     */
    void addFirebaseRemoteConfigCallback(FirebaseRemoteConfigCallback callback);

}
