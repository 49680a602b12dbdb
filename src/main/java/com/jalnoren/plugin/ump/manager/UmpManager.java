/*
 * Drives the consent flow around the UMP ConsentInformation object from a lazily created
 * process-wide instance. initUmp obtains ConsentInformation; requestConsentInfoUpdate refreshes it
 * asynchronously, caches the status in localConsentStatus on success and starts the ad SDK on both
 * outcomes. canShowUmp combines the remote verify config (show limit and stored show count) with a
 * cached status of REQUIRED; showUmp then shows an age verification popup, and a passed
 * verification loads the consent form, after which the flow moves to the main step and the
 * activity finishes. consentInformation, dataSet and localConsentStatus are the shared state, so
 * an update must succeed before canShowUmp can return true.
 */
package com.jalnoren.plugin.ump.manager;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.analytics.point.ad.AioAdCmpPoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.matrix.MatrixUmpVerifyConfigBean;
import com.jalnoren.gamecore.manager.ProcessController;
import com.jalnoren.plugin.ad.ump.R;
import com.jalnoren.plugin.ump.PlayerWrapper;
import com.jalnoren.plugin.ump.ui.UmpVerifyPopup;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.verify.bean.VerifyParams;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ActivityUtils;

public class UmpManager {
    private volatile static UmpManager instance = null;
    /**
     * Null until initUmp; while null, canRequestAd answers true, and
     * isPrivacySettingsButtonEnabled and needShowCmp answer false.
     */
    private ConsentInformation consentInformation;
    // 网络或者pb未配置时的默认值
    private MatrixUmpVerifyConfigBean dataSet = MatrixUmpVerifyConfigBean.createDefault();
    /**
     * Values of showLimit: 0 means no limit, -1 or any lower value means the popup is never shown,
     * and positive values cap the stored show count.
     */
    public static final int UMP_VERIFY_DEFAULT_LIMIT_TIME_INFINITE = 0;
    public static final int UMP_VERIFY_DEFAULT_NOT_SHOW = -1;
    /**
     * This class only calls start() on it, which plays only if play() created the player earlier.
     */
    public final PlayerWrapper playerWrapper = new PlayerWrapper(R.raw.ump_verify_show);
    // 尚未获取到状态
    private int localConsentStatus = -1;

    private UmpManager() {
    }

    public static UmpManager get() {
        if (instance == null) {
            synchronized (UmpManager.class) {
                if (instance == null) {
                    instance = new UmpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 集合是否为1 （获得广告个性化权限）
     */
    private boolean hasConsentForPurposeOne() {
        // The TCF purpose consent string has one '0' or '1' per purpose, purpose one first: "1011"
        // gives true, while "0111", an empty or missing value, or any exception gives false.
        try {
            String purposeConsents = PreferenceManager.getDefaultSharedPreferences(BBModuleManager.getContext())
                    .getString("IABTCF_PurposeConsents", "");
            showLog("hasConsentForPurposeOne:" + purposeConsents);
            if (!TextUtils.isEmpty(purposeConsents)) {
                return TextUtils.equals(String.valueOf(purposeConsents.charAt(0)), "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    private boolean canShowVerify() {
        MatrixUmpVerifyConfigBean umpVerifyConfig = ConfigInitHelper.getInstance().getUmpVerifyConfigBean();
        // Each call replaces dataSet with the current config, so showUmp uses what the last
        // canShowVerify saw.
        dataSet = umpVerifyConfig;
        showLog(KidsGsonUtil.toJson(umpVerifyConfig));
        // 范围 ：0~200
        if (dataSet.age > 200 || dataSet.age < 0) {
            // Out-of-range ages, such as 250 or -3, fall back to 16 and are written into the
            // config bean itself.
            dataSet.age = 16;
        }
        // 最大限制：showLimit
        if (dataSet.showLimit == UMP_VERIFY_DEFAULT_LIMIT_TIME_INFINITE) {
            // 无限制
            showLog("验证框展示次数不限");
            return true;
        }
        if (dataSet.showLimit <= UMP_VERIFY_DEFAULT_NOT_SHOW) {
            // 不展示弹窗
            showLog("验证框不展示");
            return false;
        }
        // 已展示的次数：showTimes
        int showTimes = (int) KidsSpUtil.get(SpKey.UmpParentVerifyShowTimes);
        showLog("展示次数是否超上限：已展示次数：" + showTimes + "，展示上限是：" + dataSet.showLimit);
        // Example with showLimit 3: stored counts 0, 1 and 2 allow the popup, 3 stops it; the
        // count is raised in showUmp, not here.
        return showTimes < dataSet.showLimit;
    }

    public boolean canRequestAd() {
        // Stays true when UMP was never initialised, so ads are not blocked before any consent
        // data exists.
        boolean canRequestAd = true;
        if (consentInformation != null) {
            canRequestAd = consentInformation.canRequestAds();
        }
        showLog("canRequestAd=" + canRequestAd);
        return canRequestAd;
    }

    public boolean canShowUmp() {
        // Initialised first so needShowCmp has a ConsentInformation; canShowVerify runs before
        // needShowCmp, refreshes dataSet for showUmp, and a false from it skips the status check.
        initUmp();
        // 验证框展示 && 是否需要 cmp
        return canShowVerify() && needShowCmp();
    }

    public void initUmp() {
        if (consentInformation == null) {
            showLog("初始化UMP");
            // Uses the application context from BBModuleManager, so no activity is needed;
            // repeated calls keep the first instance.
            consentInformation = UserMessagingPlatform.getConsentInformation(BBModuleManager.getContext());
        }
    }

    public boolean isPrivacySettingsButtonEnabled() {
        if (consentInformation != null) {
            showLog("是否展示用户同意：" + consentInformation.getPrivacyOptionsRequirementStatus());
            if (consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                return true;
            }
        }
        return false;
    }

    private boolean needShowCmp() {
        if (consentInformation == null) {
            showLog("consentInformation is null:unknown error");
            return false;
        }
        // Decides on the cached status, not a fresh getConsentStatus(): it is -1 until an update
        // succeeds, and form availability is only logged.
        showLog("状态值 = %s(%s), available = %s", localConsentStatus, getConsentStatusText(localConsentStatus), consentInformation.isConsentFormAvailable());
        // 仅在需要征求用户同意（Required）时展示 CMP
        return localConsentStatus == ConsentInformation.ConsentStatus.REQUIRED;
    }

    private String getConsentStatusText(int status) {
        // -1, the not-yet-known value, falls through to "Unknown".
        if (status == ConsentInformation.ConsentStatus.NOT_REQUIRED) return "NotRequired";
        if (status == ConsentInformation.ConsentStatus.REQUIRED) return "Required";
        if (status == ConsentInformation.ConsentStatus.OBTAINED) return "Obtained";
        return "Unknown";
    }

    private void toMain(Activity activity) {
        // Hands the activity to ProcessController.continueProcess with argument 1, then starts the
        // ad SDK; showUmp and show both use this to leave the consent step.
        ProcessController.continueProcess(1, activity);
        AdBasePao.initAdSdk("UMP结束");
    }

    public void onVerifyResult(Activity activity, boolean yes, boolean isCalledClose) {
        OnVerifyResult onVerifyResult = UmpCallbackManager.get().getOnVerifyResult();
        // With no registered callback the result is only logged and the flow does not advance.
        if (onVerifyResult != null) {
            onVerifyResult.onVerifyResult(activity, yes, isCalledClose);
        } else {
            showLog("onVerifyResult callback == null");
        }
    }

    public void requestConsentInfoUpdate(Activity activity) {
        AioAdCmpPoint.consentInfoUpdateStart();
        initUmp();
        showLog("请求提供用户意见征求信息");
        // Requests are never tagged as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false).build();
        showLog("setTagForUnderAgeOfConsent:false");
        // Both callbacks arrive later; until success, canShowUmp still sees the previous status.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> {
                    AioAdCmpPoint.consentInfoUpdateEnd();
                    showLog("requestConsentInfoUpdate_Success");
                    // The status is cached before the ad SDK starts, so any later canShowUmp call
                    // sees it.
                    updateLocalConsentStatus();

                    AdBasePao.initAdSdk("UMP更新成功");
                },
                requestConsentError -> {
                    AioAdCmpPoint.consentInfoUpdateEnd();
                    AioAdCmpPoint.consentInfoFail(requestConsentError.getErrorCode() + "");
                    showLog("requestConsentInfoUpdate_Fail,errorCode ="
                            + requestConsentError.getErrorCode()
                            + ",errorMessage ="
                            + requestConsentError.getMessage());
                    // On failure the cached status is left as it was, possibly -1, yet the ad SDK
                    // is still started.
                    AdBasePao.initAdSdk("UMP更新失败");
                }
        );
    }

    private void updateLocalConsentStatus() {
        if (consentInformation == null) {
            return;
        }
        localConsentStatus = consentInformation.getConsentStatus();
        String statusText = getConsentStatusText(localConsentStatus);
        showLog("更新ump的值：%s(%s)", localConsentStatus, statusText);
        AioAdCmpPoint.consentInfoStatus(statusText);
    }

    public void reset() {
        if (consentInformation != null) {
            // Clears the SDK's stored consent; localConsentStatus keeps its old value until the
            // next successful update.
            consentInformation.reset();
            ToastUtil.showToastShort("重置成功");
            KidsLogUtil.d(KidsLogTag.Ump, "重置成功");
        } else {
            KidsLogUtil.d(KidsLogTag.Ump, "重置失败 consentInformation == null");
        }
    }

    private void show(Activity activity) {
        // Posted to the main thread because the consent form is UI.
        KidsThreadUtil.executeMain(() -> {
            AioAdCmpPoint.cmpShow();
            playerWrapper.start();
            // The dismiss listener runs with or without an error, so the flow always moves on to
            // the main step and closes this activity.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity,
                    loadAndShowError -> {
                        if (loadAndShowError != null) {
                            showLog("展示Cmp内容:失败, code = %s, msg = %s", loadAndShowError.getErrorCode(), loadAndShowError.getMessage());
                        } else {
                            showLog("展示Cmp内容:Success");
                        }

                        showLog("展示Cmp内容#canRequestAd = %s", canRequestAd());

                        // If toMain throws, finish is skipped and the exception is only printed.
                        try {
                            toMain(activity);
                            activity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            );
        });
    }


    /**
     * 展示年龄验证弹窗，验证通过后展示 CMP
     */
    public boolean showUmp(Activity activity) {
        // Without config the flow continues at once and returns false; the activity is not
        // finished here.
        if (dataSet == null) {
            // 没有配置时直接进入下一流程
            toMain(activity);
            return false;
        }

        // The callback clears itself first so the retry below can register a fresh one; a pass on
        // an activity that is no longer alive falls through to the close or failure branch.
        UmpCallbackManager.get().setOnVerifyResult((mActivity, yes, isCalledClose) -> {
            UmpCallbackManager.get().setOnVerifyResult(null);
            if (yes && ActivityUtils.isActivityAlive(mActivity)) {
                show(mActivity);
            } else {
                if (isCalledClose) {
                    showLog("关闭验证框，走下一流程");
                    toMain(mActivity);
                    mActivity.finish();
                } else {
                    showLog("验证失败");
                    // A failed verification opens a new popup, which again bumps the show count
                    // when showLimit is positive.
                    showUmp(mActivity);
                }
            }
        });

        // 更新展示次数
        if (dataSet.showLimit > 0) {
            // Only a positive limit is counted; with 0 the count is never stored. Example: stored
            // 2 becomes 3, and the log shows 2, the value before the increment.
            int showTimes = (int) KidsSpUtil.get(SpKey.UmpParentVerifyShowTimes);
            KidsSpUtil.set(SpKey.UmpParentVerifyShowTimes, showTimes + 1);
            showLog("已验证次数 = " + showTimes);
        }

        // 展示年龄验证
        showLog("展示年龄验证 age = %s, showClose = %s", dataSet.age, dataSet.showClose);
        new UmpVerifyPopup(
                activity,
                new VerifyParams.Builder()
                        .setVerifyType(getVerifyType(dataSet.type))
                        .setLimitAge(dataSet.age)
                        .setShowClose(dataSet.showClose)
                        .build()
        ).show();
        return true;
    }

    private int getVerifyType(int type) {
        // type 1 maps to 4 and every other value, including 0, maps to 5.
        return type == 1 ? 4 : 5;
    }

    private void showLog(String msg, Object... args) {
        KidsLogUtil.d(KidsLogTag.Ump, msg, args);
    }

    public void showPrivacyOptionsForm(Activity activity) {
        // Shown without initUmp or a country check; dismissal only logs the error and the current
        // canRequestAd and does not finish the activity.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(@Nullable FormError formError) {
                if (formError != null) {
                    showLog("更新用户同意情况:Error, code = %s, msg = %s", formError.getErrorCode(), formError.getMessage());
                }
                showLog("更新用户同意情况#canRequestAd = %s", canRequestAd());

            }
        });
    }
}
