/*
 * Sends a keyword to CheckModel for validation by the server and tells an ICheckCallBack when the
 * server accepts it. A null or empty keyword is rejected locally with error code 3001 before any
 * request is made. Otherwise the callback is passed to onShowLoadingDialogCallBack, the request is
 * subscribed, and success, error and completion are routed to the callback.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ICheck;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ICheckCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.CheckModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 描述：用于管理校验相关界面
 */
public class CheckPersonalCenterPresenter extends BasePersonalCenterPresenter implements ICheck {
    /**
     * Model used to build the check request.
     */
    private CheckModel mCheckModel = new CheckModel();

    public CheckPersonalCenterPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * 校验关键词是否正确
     *
     * @param keyword 待校验的关键词
     */
    @Override
    public void checkKeyWordRight(String keyword, final ICheckCallBack iCheckCallBack) {
        if (TextUtils.isEmpty(keyword)) {
            onErrorProcess(new ErrorEntity("3001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5", ""), iCheckCallBack);
            return;
        }
        onShowLoadingDialogCallBack(iCheckCallBack);
        // The observer is raw, so the response body type is never checked; only isSuccess is read.
        subscribe(mCheckModel.checkKeyWordRight(keyword), new AccountCenterBaseObserver() {
            @Override
            public void onAfter() {
                onAfterCallBack(iCheckCallBack);
            }

            @Override
            public void onData(BaseResponse response) {
                // An unsuccessful response triggers neither checkSuccess nor onErrorProcess from
                // here.
                if (response.isSuccess()) {
                    // A null callback is allowed on the success path.
                    if (iCheckCallBack != null) {
                        iCheckCallBack.checkSuccess();
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, iCheckCallBack);
            }
        });
    }
}
