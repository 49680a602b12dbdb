/*
 * Shows the Google Play in-app review dialog and hooks this provider into the route-provider
 * lifecycle. show() first requests a ReviewInfo asynchronously, and only when that request
 * succeeds does it launch the review flow, whose outcome is only logged. init, permissionAgreeInit
 * and release each forward this provider to ARouteProviderBridge.
 */
package com.jalnoren.plugin.googlerate;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.service.api.rate.IGoogleRate;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.arouter.lifecycle.ARouteProviderBridge;

@Route(path = "/Plugin_GoogleRate/GoogleRate")
public class PluginGoogleRate implements IGoogleRate {

    @Override
    public void show(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // This listener runs once requestReviewFlow finishes. The launch needs the ReviewInfo from
        // that result, so it cannot happen any earlier.
        request.addOnCompleteListener(request1 -> {
            try {
                if (request1.isSuccessful()) {
                    ReviewInfo reviewInfo = request1.getResult();
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    // Success, completion and failure of the launch are only logged, so the caller
                    // of show() gets no signal about whether the dialog appeared.
                    flow.addOnSuccessListener(aVoid -> KidsLogUtil.e(KidsLogTag.App_State, "【谷歌评价】成功"));
                    flow.addOnCompleteListener(task -> KidsLogUtil.e(KidsLogTag.App_State, "【谷歌评价】完成"));
                    flow.addOnFailureListener(e -> KidsLogUtil.e(KidsLogTag.App_State, "【谷歌评价】异常：" + e.getMessage()));
                } else {
                    // If the failed task's exception is null or is not a ReviewException, this
                    // line throws. The catch below then only prints the stack trace.
                    ReviewException reviewException = (ReviewException) request1.getException();
                    int reviewErrorCode = reviewException.getErrorCode();
                    KidsLogUtil.e(KidsLogTag.App_State, "【谷歌评价】错误：" + reviewErrorCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void permissionAgreeInit() {
        ARouteProviderBridge.createProvider(this);
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }
}
