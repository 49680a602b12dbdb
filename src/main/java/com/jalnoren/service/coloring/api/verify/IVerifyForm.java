package com.jalnoren.service.coloring.api.verify;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.coloring.api.verify.bean.VerifyParams;

/**
 * Several showVerify overloads that differ only in the extra options they take; VerifyParams
 * gathers those options into one object.
 */
public interface IVerifyForm extends IARouteBaseProvider {

    /**
     * <p>新开页面显示验证表单</p>
     *
     * @param activity    调用页面
     * @param requestCode 触发请求码:{@link com.jalnoren.service.coloring.api.verify.bean.VerifyRequestCode}
     * @param verifyType  验证类型：{@link com.jalnoren.service.coloring.api.verify.bean.VerifyType}
     * @param titleKind   标题类型：{@link com.jalnoren.service.coloring.api.verify.bean.TitleKind}
     * @return 是否打开成功
     */
    boolean showVerify(Activity activity, int requestCode, int verifyType, int titleKind);

    /**
     * <p>显示验证表单页面</p>
     *
     * @param activity    调用页面
     * @param requestCode 触发请求码:{@link com.jalnoren.service.coloring.api.verify.bean.VerifyRequestCode}
     * @param verifyType  验证类型：{@link com.jalnoren.service.coloring.api.verify.bean.VerifyType}
     * @param titleKind   标题类型：{@link com.jalnoren.service.coloring.api.verify.bean.TitleKind}
     * @param callback    回调监听
     * @return 是否打开成功
     */
    boolean showVerify(Activity activity, int requestCode, int verifyType, int titleKind, OnVerifyIntentResult callback);

    /**
     * <p>显示验证表单页面</p>
     *
     * @param activity         调用页面
     * @param requestCode      触发请求码:{@link com.jalnoren.service.coloring.api.verify.bean.VerifyRequestCode}
     * @param verifyType       验证类型：{@link com.jalnoren.service.coloring.api.verify.bean.VerifyType}
     * @param titleKind        标题类型：{@link com.jalnoren.service.coloring.api.verify.bean.TitleKind}
     * @param intentVerifyCode 是否使用intent传递验证码
     * @return 是否打开成功
     */
    boolean showVerify(Activity activity, int requestCode, int verifyType, int titleKind, boolean intentVerifyCode);

    /**
     * <p>显示验证表单页面</p>
     *
     * @param activity         调用页面
     * @param requestCode      触发请求码:{@link com.jalnoren.service.coloring.api.verify.bean.VerifyRequestCode}
     * @param verifyType       验证类型：{@link com.jalnoren.service.coloring.api.verify.bean.VerifyType}
     * @param titleKind        标题类型：{@link com.jalnoren.service.coloring.api.verify.bean.TitleKind}
     * @param intentVerifyCode 是否使用intent传递验证码
     * @param isFromPayPro     是否来自付费购买模块
     * @param callback         回调监听
     * @return 是否打开成功
     */
    boolean showVerify(Activity activity, int requestCode, int verifyType, int titleKind, boolean intentVerifyCode, boolean isFromPayPro, OnVerifyIntentResult callback);

    /**
     * <p>显示验证页面</p>
     *
     * @param activity 调用页面
     * @param params   配置参数
     * @return 是否展示成功
     */
    boolean showVerify(@NonNull Activity activity, @NonNull VerifyParams params, OnVerifyIntentResult callback);

    /**
     * <p>用于展示提供的虎符验证码视图</p>
     */
    public interface IVerifyViewProvider {

        /**
         * @param activity activity对象
         * @return 虎符验证视图对象
         */
        public View buildVerifyView(Activity activity, @NonNull VerifyParams verifyParams, @NonNull VerifyViewCallback callback);

    }

    /**
     * May be null, so callers must check before building a verification view.
     */
    @Nullable
    public IVerifyViewProvider getVerifyViewProvider();

    /**
     * Receives state changes from a view built by IVerifyViewProvider; the meaning of each state
     * int is not defined here.
     */
    public interface VerifyViewCallback {

        public void onVerifyState(int state);

    }

    /**
     * <p>
     * 验证结果返回监听
     * </p>
     */
    public interface OnVerifyIntentResult {

        /**
         * <p>
         * 验证回调结果
         * </p>
         *
         * @param requestCode 验证请求code
         * @param resultCode  验证结果code
         * @param data        回调返回的数据
         */
        void onVerifyResult(int requestCode, int resultCode, Intent data);

    }
}
