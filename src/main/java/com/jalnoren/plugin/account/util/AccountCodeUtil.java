/*
 * Sends email verification codes for the register, login and password-recovery flows, and runs one
 * shared 60-second resend countdown for all of them. Each send records the target email and passes
 * that flow's success count with the request. A successful response stamps sendTime, starts a
 * once-per-second ticker that reports the remaining seconds to every registered CallBack, and
 * increments the flow's count. When the time runs out, or resetTime is called, the callbacks get
 * onCodeEnable. The singleton holds the timer, email, counts and callbacks for every flow.
 */
package com.jalnoren.plugin.account.util;

import android.text.TextUtils;

import com.jalnoren.analytics.point.account.AioAccountPoint;
import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.net.AccountApiPresenter;
import com.jalnoren.utils.ActivityPageUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class AccountCodeUtil {

    private static AccountCodeUtil INSTANCE;
    private Disposable countDownDisposable;
    private String sendEmail = "";
    private long sendTime = 0;
    /**
     * A copy-on-write list lets callbacks add or remove themselves while a tick or stop loop is
     * iterating, without a ConcurrentModificationException.
     */
    private final List<CallBack> callBackList = new CopyOnWriteArrayList<>();
    /**
     * Counts successful sends per flow for the life of the singleton. This class never resets it,
     * and the count is sent with each request.
     */
    private final Map<CodeType, Integer> codeTypeCountMap = new HashMap<>();

    /**
     * A missing entry starts at 1, otherwise it is incremented; a second successful Login send
     * stores 2.
     */
    private void addCodeCount(CodeType type){
        Integer integer = codeTypeCountMap.get(type);
        Integer count;
        if (integer == null){
            count = 1;
        }else {
            count = integer + 1;
        }
        codeTypeCountMap.put(type, count);
    }

    private int getCodeCount(CodeType type){
        Integer integer = codeTypeCountMap.get(type);
        if (integer == null){
            // A flow with no successful send yet counts as 0, so its first request sends 0.
            return 0;
        }
        return integer;
    }

    public static AccountCodeUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountCodeUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountCodeUtil();
                }
            }
        }
        return INSTANCE;
    }

    // The code can be resent 60 seconds after the last successful send
    private void startCountDown() {
        // Cancels any earlier ticker so two never run at once. This also fires onCodeEnable before
        // a new countdown may begin.
        stopCountDown();
        // Ticks only if less than 60000 ms have passed since sendTime. After resetTime sets
        // sendTime to 0, this is skipped.
        if (60000L - (System.currentTimeMillis() - sendTime) > 0) {
            // The initial delay of 0 updates the UI at once, and ticks are delivered on the main
            // thread.
            countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        long endTime = 60000L - (System.currentTimeMillis() - sendTime);
                        if (endTime <= 0) {
                            // Disposes this very subscription and re-enables the callbacks.
                            stopCountDown();
                        } else {
                            for (CallBack callBack : callBackList) {
                                // Rounds up: 59500 ms left shows 60, and 400 ms left shows 1.
                                callBack.onCodeCounting((int) (endTime / 1000) + 1);
                            }
                        }
                    });
        }
    }

    private void stopCountDown() {
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
        // Fires even when no countdown was running.
        for (CallBack callBack : callBackList) {
            callBack.onCodeEnable();
        }
    }

    public void resetTime() {
        stopCountDown();
        // With sendTime at 0, any later check sees far more than 60 s elapsed.
        sendTime = 0;
    }

    public void resetTimeIfDiffEmail(String email) {
        // The comparison tolerates null. Switching to a different email clears the wait so that
        // address can get a code immediately.
        if (!TextUtils.equals(email, sendEmail)) {
            resetTime();
        }
    }

    /**
     * One observer per request, tagged with its flow so that only a success increments that flow's
     * count.
     */
    private class CodeObserver extends BaseObserver<Object> {

        private CodeType codeType;

        public CodeObserver(CodeType type) {
            codeType = type;
        }

        @Override
        public void onData(BaseResponse<Object> data) {
            ToastUtil.toastLong(R.string.account_verification_code_success);
            // Must be set before startCountDown, which measures from it.
            sendTime = System.currentTimeMillis();
            startCountDown();
            addCodeCount(codeType);
        }

        @Override
        public void onError(ErrorEntity errorEntity) {
            String msg;
            // Prefers errMsg, then message, then the localized fallback string.
            if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                msg = errorEntity.errMsg;
            } else {
                msg = errorEntity.message;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = BBModuleManager.getContext().getString(R.string.account_verification_code_fail);
            }
            ToastUtil.toastLong(msg);
        }

        @Override
        public void onSubscribe(@NotNull Disposable d) {
            super.onSubscribe(d);
            // Paired with hideLoading in onAfter.
            ActivityPageUtil.showLoading();
        }

        @Override
        public void onAfter() {
            ActivityPageUtil.hideLoading();
        }
    }

    public void sendForgotCode(String email) {
        // Recorded before the request, whatever its outcome, so resetTimeIfDiffEmail compares
        // against the last requested address. Each send method also logs an analytics event with a
        // fixed flow label.
        sendEmail = email;
        AccountApiPresenter.getInstance().sendForgetPasswordEmailCaptcha(email, getCodeCount(CodeType.Forgot), new CodeObserver(CodeType.Forgot));
        AioAccountPoint.verifyCodeSend("找回密码");
    }

    public void sendLoginCode(String email) {
        sendEmail = email;
        AccountApiPresenter.getInstance().sendLoginEmailCaptcha(email, getCodeCount(CodeType.Login), new CodeObserver(CodeType.Login));
        AioAccountPoint.verifyCodeSend("验证登录（踢设备）");
    }

    public void sendRegisterCode(String email) {
        sendEmail = email;
        AccountApiPresenter.getInstance().sendRegisterEmailCaptcha(email, getCodeCount(CodeType.Register), new CodeObserver(CodeType.Register));
        AioAccountPoint.verifyCodeSend("注册");
    }

    public void addCallBack(CallBack callBack) {
        callBackList.add(callBack);
    }

    public void removeCallBack(CallBack callBack) {
        callBackList.remove(callBack);
    }

    /**
     * onCodeCounting receives the whole seconds left, rounded up; onCodeEnable means a resend is
     * allowed.
     */
    public interface CallBack {
        void onCodeCounting(int seconds);

        void onCodeEnable();
    }

    private enum CodeType {
        Register, Login, Forgot
    }
}
