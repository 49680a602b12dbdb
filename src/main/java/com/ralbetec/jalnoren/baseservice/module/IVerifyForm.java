/*
 * Declares a routed provider that shows a verification step over an Activity and returns a
 * boolean. The overloads add a result listener, a showYellow flag, a verifyCancel flag and a uuid
 * to the same request code, access type, no-answer count and content.
 */
package com.ralbetec.jalnoren.baseservice.module;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

/**
 * 表单验证
 */
public interface IVerifyForm extends IARouteBaseProvider {


    boolean showVerify(Activity activity, int requestCode, int AccessType, int noAnswerTimes, String content);

    boolean showVerify(Activity activity, int requestCode, int AccessType, int noAnswerTimes, String content, OnVerifyResult listener);

    boolean showVerify(Activity activity, int requestCode, int AccessType, int noAnswerTimes, String content, boolean showYellow);


    boolean showVerify(Activity activity, int requestCode, int AccessType, int noAnswerTimes, String content, boolean showYellow, boolean verifyCancel, OnVerifyResult listener);

    boolean showVerify(Activity activity, int requestCode, int AccessType, int noAnswerTimes, String content, boolean showYellow, boolean verifyCancel, String uuid, OnVerifyResult listener);

    /**
     * Callback that receives the request code, result code and Intent, in the same shape as
     * onActivityResult.
     */
    interface OnVerifyResult {
        void onVerifyResult(int requestCode, int resultCode, Intent intent);
    }
}
