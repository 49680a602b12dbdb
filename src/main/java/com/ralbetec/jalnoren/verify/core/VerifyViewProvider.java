/*
 * Builds an inline verification view instead of opening an activity. Only the age-select and
 * age-input verify types get a view: the limit age, close-button flag and callback from the params
 * go into AgeSelectVerifyView or AgeInputVerifyView. Any other type returns null.
 */
package com.ralbetec.jalnoren.verify.core;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.verify.bean.VerifyParams;
import com.jalnoren.service.api.verify.bean.VerifyType;
import com.jalnoren.service.api.verify.interfaces.IVerifyForm;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.verify.widget.AgeInputVerifyView;
import com.ralbetec.jalnoren.verify.widget.AgeSelectVerifyView;

/**
 * 描述: view请回调实现
 */
public class VerifyViewProvider implements IVerifyForm.IVerifyViewProvider {


    @Override
    public View buildVerifyView(Activity activity, @NonNull VerifyParams params, @NonNull IVerifyForm.VerifyViewCallback callback) {
        int verifyType = params.verifyType;
        // In test mode an unsupported type only logs a stack trace; execution continues and falls
        // through to the null return.
        if (KidsAppUtil.isAppTestMode() && verifyType != VerifyType.VERIFY_AGE_SELECT && verifyType != VerifyType.VERIFY_AGE_INPUT) {
            KidsLogUtil.printStackTrace(new RuntimeException("View模式验证框只支持年龄选择"),true);
        }
        if (verifyType == VerifyType.VERIFY_AGE_SELECT) {
            //年龄选择
            return new AgeSelectVerifyView(activity, params.limitAge, params.showClose, callback);
        } else if (verifyType == VerifyType.VERIFY_AGE_INPUT) {
            //年龄填写
            return new AgeInputVerifyView(activity, params.limitAge, params.showClose, callback);
        }
        // Any verify type other than the two age types ends here, so callers must handle a null
        // view.
        return null;
    }
}
