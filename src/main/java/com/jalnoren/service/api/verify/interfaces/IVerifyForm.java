package com.jalnoren.service.api.verify.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.verify.bean.VerifyParams;

/**
 * Provider contract for the verification form; each showVerify returns whether the form was
 * started, not whether verification passed.
 */
public interface IVerifyForm extends IARouteBaseProvider {

    /**
     * 验证结果回调
     */
    interface OnVerifyResult {
        /**
         * 验证结果回调
         *
         * @param type     验证类型
         * @param resCode  回调类型 {@link android.app.Activity#RESULT_OK}
         *                 {@link android.app.Activity#RESULT_CANCELED}
         * @param response 回调信息，额外信息
         */
        void onVerifyResult(int type, int resCode, Intent response);
    }

    /**
     * Receives state changes from a view built by IVerifyViewProvider; the state values are
     * defined by the implementation.
     */
    interface VerifyViewCallback {

        /**
         * 第三方状态改变回调
         *
         * @param state 状态
         */
        void onVerifyState(int state);
    }

    /**
     * Builds a view-based verification UI instead of a separate form; both params and callback
     * must be non-null.
     */
    interface IVerifyViewProvider {
        /**
         * 构建第三方验证view
         *
         * @param ac       上下文
         * @param params   参数
         * @param callback 回调
         * @return 验证view
         */
        View buildVerifyView(Activity ac,
                             @NonNull VerifyParams params,
                             @NonNull VerifyViewCallback callback);
    }

    /**
     * 展示验证窗体
     *
     * @param id   验证id
     * @param code 验证码
     * @return 是否成功启动
     */
    boolean showVerify(Activity ac, int id, int code, int verifyType);

    /**
     * 展示验证窗体
     *
     * @param id   验证id
     * @param code 验证码
     * @return 是否成功启动
     */
    boolean showVerify(Activity ac, int id, int code, int verifyType, boolean isStatus);

    /**
     * 展示验证窗体
     *
     * @param id       验证id
     * @param code     验证码
     * @param callback 回调
     * @return 是否成功启动
     */
    boolean showVerify(Activity ac, int id, int code, int verifyType, OnVerifyResult callback);

    /**
     * 展示验证窗体
     *
     * @param id       验证id
     * @param code     验证码
     * @param callback 回调
     * @return 是否成功启动
     */
    boolean showVerify(Activity ac, int id, int code, int verifyType, boolean isStatus, boolean isNeedCancelNotify
            , OnVerifyResult callback);

    /**
     * 展示验证窗体
     *
     * @param params   参数
     * @param callback 回调
     * @return 是否成功启动
     */
    boolean showVerify(@NonNull Activity ac, @NonNull VerifyParams params, OnVerifyResult callback);

    /**
     * 获取验证view提供者
     *
     * @return IVerifyViewProvider
     */
    @Nullable
    IVerifyViewProvider getVerifyViewProvider();
}
