/*
 * Declares entry points for showing a verification by id and code, with overloads adding a result
 * listener, a Callback and a status flag.
 */
package com.jalnoren.service.api.verify.interfaces;

import com.jalnoren.service.api.base.OnActivityResultListener;

public interface IVerify {

    /**
     * Both hooks have empty bodies, so a subclass overrides only the outcome it cares about; the
     * two flags of onFailed are independent booleans.
     */
    abstract class Callback {
        /**
         * 验证成功回调
         */
        public void onSuccess() {
        }

        /**
         * 验证失败回调
         *
         * @param isNetErr 是否是网络问题导致的失败 true 网络问题 false其他问题
         * @param isCancel 是否是主动取消验证 true 主动取消
         */
        public void onFailed(boolean isNetErr, boolean isCancel) {
        }
    }

    /**
     * Deprecated overload taking neither a listener nor a callback.
     */
    @Deprecated
    void showVerify(int id,
                    int code);

    void showVerify(int id,
                    int code,
                    OnActivityResultListener listener);

    void showVerify(int id,
                    int code,
                    OnActivityResultListener listener,
                    Callback callback);

    void showVerify(int id,
                    int code,
                    boolean isStatus,
                    OnActivityResultListener listener,
                    Callback callback);

    @Deprecated
    void showVerify(int id,
                    int code,
                    Callback callback);
}
