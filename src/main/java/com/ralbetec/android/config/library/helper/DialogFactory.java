/*
 * Singleton that gates and triggers three kinds of dialog (rating, gray-release and software
 * update) and handles their button clicks. Each show method asks its helper whether the dialog may
 * appear, then reads @Subscribe boolean methods on the activity so the page can veto a type, and
 * finally asks the IShowDialogListener to display it, updating the helper's counters for rating
 * and gray-release. Button clicks either pass straight to the IDialogClickListener or, for update
 * actions, fetch download info first; no-remind actions write the helpers' preference flags.
 * Helpers are created lazily and share state only through preferences.
 */
package com.ralbetec.android.config.library.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.annotation.Subscribe;
import com.ralbetec.android.config.library.bean.ServerButtonBean;
import com.ralbetec.android.config.library.bean.SoftUpdateBean;
import com.ralbetec.android.config.library.bean.SubscribeMethod;
import com.ralbetec.android.config.library.interfaces.IDialogClickListener;
import com.ralbetec.android.config.library.interfaces.IShowDialogListener;
import com.ralbetec.android.config.library.mode.DialogButtonActionMode;
import com.ralbetec.android.config.library.mode.DialogTypeMode;
import com.ralbetec.android.config.library.mvp.model.SoftUpdateModel;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DialogFactory {

    private static final String TAG = "DialogFactory";

    /**
     * Created lazily on first use and kept for the singleton's life.
     */
    private CommentDialogHelper mCommentDialogHelper;
    private GrayReleaseDialogHelper mGrayReleaseDialogHelper;
    /**
     * May still be null when the gray-release helper is built, in which case that helper makes its
     * own instance.
     */
    private UpdateDialogHelper mUpdateDialogHelper;

    private static class SingletonHolder {

        public static final DialogFactory instance = new DialogFactory();

    }

    public static DialogFactory getInstance() {
        return SingletonHolder.instance;
    }

    /***************************************************************************
     * 初始化
     **************************************************************************/
    private Map<String, List<SubscribeMethod>> mAnnotationMethods = new ArrayMap<>();

    private DialogFactory() {
    }

    /***************************************************************************
     * 获取注解类的 拦截 的返回值
     **************************************************************************/
    public void onDestroy() {
        if (mAnnotationMethods.size() != 0) {
            mAnnotationMethods.clear();
        }
    }

    /**
     * Because results are cached per class, an annotated method runs only on the first show call
     * for that class; later changes in its return value are not seen until onDestroy.
     */
    private void getAnnotation(FragmentActivity activity) {
        if (null != mAnnotationMethods.get(activity.getClass().getName())) {
            return;
        }
        List<SubscribeMethod> subscribeMethods = new ArrayList<>();

        // Look for the Subscribe annotation on public methods, inherited ones included.
        Method[] methods = activity.getClass().getMethods();
        for (Method method : methods) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null) {
                continue;
            }
            // returnType 必须是 boolean
            String returnType = method.getGenericReturnType().toString();
            // Compares the generic type's string form, which for the primitive is "boolean"; a
            // Boolean wrapper gives "class java.lang.Boolean" and fails. Returning here stores no
            // cache entry, so the scan repeats on the next call.
            if (!returnType.equals("boolean")) {
                L.i(TAG, " [getAnnotation] method return type must boolean ");
                return;
            }

            SubscribeMethod subscribeMethod = new SubscribeMethod();
            int dialogType = subscribe.type();
            boolean intercept = false;
            try {
                method.setAccessible(true);
                // If the call throws, intercept stays false and the type is still recorded as not
                // intercepting.
                intercept = (boolean) method.invoke(activity);
                L.i(TAG, " [getAnnotation] return type = " + dialogType + " return value = " + intercept);
            } catch (Exception e) {
                e.printStackTrace();
            }
            subscribeMethod.setType(dialogType);
            subscribeMethod.setIntercept(intercept);
            subscribeMethods.add(subscribeMethod);
        }

        mAnnotationMethods.put(activity.getClass().getName(), subscribeMethods);
    }

    /**
     * Linear scan of the cache; the first recorded method for the type wins, and an activity with
     * no entry or no method for the type yields false, meaning the dialog is not blocked.
     */
    private boolean getInterceptValue(String activityName, int type) {
        for (Map.Entry<String, List<SubscribeMethod>> entry : mAnnotationMethods.entrySet()) {
            // 找到注解所在 的类
            if (entry.getKey().equals(activityName)) {
                List<SubscribeMethod> subscribeMethods = entry.getValue();
                for (SubscribeMethod subscribeMethod : subscribeMethods) {
                    // 找到注解中对应该弹窗类型的 值
                    if (subscribeMethod.getType() == type) {
                        return subscribeMethod.isIntercept();
                    }
                }
            }
        }
        return false;
    }

    /***************************************************************************
     * 软件更新
     **************************************************************************/
    @SuppressLint("CheckResult")
    private void getUpdateInfo(final String actionCode, String arg1, final String arg2, final IDialogClickListener listener) {
        if (TextUtils.isEmpty(arg1)) {
            return;
        }
        SoftUpdateModel model = new SoftUpdateModel();
        model.getSoftUpdate(arg1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponse<SoftUpdateBean>>() {
                    @Override
                    public void accept(BaseResponse<SoftUpdateBean> response) throws Exception {
                        L.i("Config", " soft onSuccess = " + GsonUtils.toJson(response));
                        if (listener != null) {
                            if (response.getData() != null) {
                                // Listener arguments here are the download url, the button's arg2
                                // and the channel code, unlike the pass-through call in
                                // buttonClick, whose fourth argument is empty.
                                listener.onAction(actionCode, response.getData().getDownLoUrl()
                                        , arg2, response.getData().getChannelCode());
                            } else {
                                listener.onAction(actionCode, "", "", "");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        L.i("Config", " soft onFailure = " + throwable.getMessage());
                        if (listener != null) {
                            listener.onAction(actionCode, "", "", "");
                        }
                    }
                });
    }

    /***************************************************************************
     * 弹窗事件处理
     **************************************************************************/
    //类型不为更新的弹窗按钮点击 ：透传给业务
    //不再提醒 ：设置每种弹窗的不再提醒
    //更新 ：获取下载信息，传入下载地址
    private void handleAction(@DialogTypeMode.DialogType int dialogType, @DialogButtonActionMode.ButtonAction
            String actionCode, String arg1, String arg2, IDialogClickListener listener) {
        // Action codes and dialog types not listed fall through with no effect.
        switch (dialogType) {
            case DialogTypeMode.UPDATE:
                switch (actionCode) {
                    case "SoftUpdate":
                    case "MandatoryUpdate":
                        getUpdateInfo(actionCode, arg1, arg2, listener);
                        break;
                    case "NoRemind":
                        SpUtil.getInstance("appGlobalConfig").set(UpdateDialogHelper.REMIND, false);
                        break;
                }
                break;
            case DialogTypeMode.GRAY_RELEASE:
                switch (actionCode) {
                    case "SoftUpdate":
                    case "MandatoryUpdate":
                        getUpdateInfo(actionCode, arg1, arg2, listener);
                        break;
                    case "NoRemind":
                        SpUtil.getInstance("appGlobalConfig").set(GrayReleaseDialogHelper.REMIND, false);
                        break;

                }
                break;
            case DialogTypeMode.COMMENT:
                switch (actionCode) {
                    // Both accepting and declining the rating prompt turn it off until the app
                    // version changes and canShow resets the flag.
                    case "TargetComment":
                    case "NoRemind":
                        SpUtil.getInstance("appGlobalConfig").set(CommentDialogHelper.REMIND, false);
                        break;

                }
                break;
        }

    }

    /**
     * Update actions are withheld here because handleAction reports them to the listener after the
     * download lookup; all other actions, NoRemind included, go to the listener right away.
     * buttonBean is dereferenced, so callers must check it for null first, as buttonClick does.
     */
    private boolean isTransportAction(ServerButtonBean buttonBean, final IDialogClickListener listener) {
        return listener != null && !buttonBean.getActionCode().equals("SoftUpdate")
                && !buttonBean.getActionCode().equals("MandatoryUpdate");
    }

    /***************************************************************************
     * 弹窗按钮点击事件，提供给业务层
     **************************************************************************/
    public void buttonClick(@DialogTypeMode.DialogType int dialogType, ServerButtonBean buttonBean
            , IDialogClickListener listener) {
        if (buttonBean == null) {
            return;
        }
        if (isTransportAction(buttonBean, listener)) {
            listener.onAction(buttonBean.getActionCode(), buttonBean.getArg1()
                    , buttonBean.getArg2(), "");
        }
        // Runs after the pass-through call, so for NoRemind the listener is notified before the
        // preference flag is written.
        handleAction(dialogType, buttonBean.getActionCode(), buttonBean.getArg1(), buttonBean.getArg2(), listener);
    }

    /***************************************************************************
     * 好评弹窗
     **************************************************************************/
    public boolean isCanShowCommentDialog(String placeInfo) {
        if (mCommentDialogHelper == null) {
            mCommentDialogHelper = new CommentDialogHelper();
        }
        return mCommentDialogHelper.canShow(placeInfo);
    }

    public void reSetCommentDialogShow() {
        //重置本次登录不展示状态
        if (mCommentDialogHelper == null) {
            mCommentDialogHelper = new CommentDialogHelper();
        }
        mCommentDialogHelper.allowThisTime();
    }

    public void showCommentDialog(FragmentActivity activity, String placeInfo, IShowDialogListener listener) {
        showCommentDialog(activity, placeInfo, listener, false, false);
    }

    public void showCommentDialog(FragmentActivity activity, String placeInfo, IShowDialogListener listener
            , boolean uncheckInterface) {
        showCommentDialog(activity, placeInfo, listener, uncheckInterface, false);
    }

    public void showCommentDialog(FragmentActivity activity, String placeInfo, IShowDialogListener listener
            , boolean uncheckInterface, boolean uncheckThisTime) {
        if (activity == null) {
            return;
        }
        // Lifts the per-run block before canShow, so a caller can force the prompt again in the
        // same run; every other limit still applies.
        if (uncheckThisTime) {
            reSetCommentDialogShow();
        }
        if (!this.isCanShowCommentDialog(placeInfo)) {
            return;
        }
        getAnnotation(activity);
        // uncheckInterface skips the activity's veto, but getAnnotation still runs and fills the
        // cache.
        if (!uncheckInterface && getInterceptValue(activity.getClass().getName(), DialogTypeMode.COMMENT)) {
            L.i(TAG, " [showCommentDialog] comment dialog intercept by user ");
            return;
        }
        L.i(TAG, " [showCommentDialog] comment dialog show");
        // Counters move only when a listener exists; without one nothing is shown and the per-run
        // block is not set.
        if (listener != null) {
            //弹窗
            listener.showDialog(DialogTypeMode.COMMENT);
            //记录弹窗次数
            mCommentDialogHelper.increaseRemindTimes();
            //记录本次登录不再展示
            mCommentDialogHelper.suppressThisTime();
        }
    }

    /***************************************************************************
     * 灰度包弹窗
     **************************************************************************/
    public boolean isCanShowGrayReleaseDialog() {
        // mUpdateDialogHelper may be null here; the gray helper then creates its own
        // UpdateDialogHelper, and both read the same preference keys.
        if (mGrayReleaseDialogHelper == null) {
            //灰度包 -- 软件更新 事件绑定
            mGrayReleaseDialogHelper = new GrayReleaseDialogHelper(mUpdateDialogHelper);
        }
        return mGrayReleaseDialogHelper.canShow();
    }

    public void showGrayReleaseDialog(FragmentActivity activity, IShowDialogListener listener) {
        if (activity == null) {
            return;
        }
        if (mGrayReleaseDialogHelper == null) {
            //灰度包 -- 软件更新 事件绑定
            mGrayReleaseDialogHelper = new GrayReleaseDialogHelper(mUpdateDialogHelper);
        }
        if (!this.isCanShowGrayReleaseDialog()) {
            L.i(TAG, " [showGrayDialog] gray dialog has intercepted ");
            return;
        }
        getAnnotation(activity);
        if (getInterceptValue(activity.getClass().getName(), DialogTypeMode.GRAY_RELEASE)) {
            L.i(TAG, " [showGrayDialog] gray dialog intercept by user ");
            return;
        }
        L.i(TAG, " [showGrayDialog] gray dialog show");
        if (listener != null) {
            //弹窗
            listener.showDialog(DialogTypeMode.GRAY_RELEASE);
            //记录弹窗次数
            mGrayReleaseDialogHelper.increaseRemindTimes();
        }
    }

    /***************************************************************************
     * 软件更新弹窗
     **************************************************************************/
    public boolean isCanShowUpdateDialog() {
        if (mUpdateDialogHelper == null) {
            mUpdateDialogHelper = new UpdateDialogHelper();
        }
        return mUpdateDialogHelper.canShow();
    }

    public void showUpdateDialog(FragmentActivity activity, IShowDialogListener listener) {
        if (activity == null) {
            return;
        }
        if (!isCanShowUpdateDialog()) {
            L.i(TAG, " [showUpdateDialog] update dialog has intercepted ");
            return;
        }
        getAnnotation(activity);
        if (getInterceptValue(activity.getClass().getName(), DialogTypeMode.UPDATE)) {
            L.i(TAG, " [showUpdateDialog] update dialog intercept by user ");
            return;
        }
        L.i(TAG, " [showUpdateDialog] update dialog show");
        // The update dialog keeps no count; only its no-remind flag, time window and version gate
        // limit it.
        if (listener != null) {
            //弹窗
            listener.showDialog(DialogTypeMode.UPDATE);
        }
    }
}
