/*
 * Runs the privacy-protocol update: it asks the server for the current version, and when that
 * version is new it downloads both the privacy and the user-protocol HTML to paths that BBPrivacy
 * supplies. Saving the privacy HTML then records the version as latest in PrivacyHelper. Once that
 * differs from the displayed version, checkPrivacyNeedShow returns true. Failures are dropped with
 * no retry. BasePresenter tracks every subscription, and release ends them.
 */
package com.ralbetec.android.privacy.library.mvp;

import android.text.TextUtils;

import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.privacy.library.bean.PrivacyVersionBean;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.android.util.FileIOUtils;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.BaseSimpleObserver;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.disposables.Disposable;

/**
 * 隐私协议Presenter
 */
public class PrivacyModelPresenter extends BasePresenter implements IPrivacyRequest {
    private PrivacyModel privacyModel;
    private final static String DEFAULT_VERSION = "00000000-0000-0000-0000-000000000000";

    public PrivacyModelPresenter() {
        // Building the model reads BBPrivacy's current config, so it must exist before this
        // presenter is created.
        privacyModel = new PrivacyModel();
    }

    @Override
    public void checkPrivacyVersion() {
        subscribe(privacyModel.checkPrivacyVersion(), new BaseObserver<PrivacyVersionBean>() {
            @Override
            public void onData(BaseResponse<PrivacyVersionBean> baseRespModel) {
                if (null != baseRespModel) {
                    if (null != baseRespModel.data && !TextUtils.isEmpty(baseRespModel.data.getUpdateVer())) {
                        LocalPrivacyInfo localPrivacyInfo = PrivacyHelper.getDefault().getLocalPrivacyInfo();
                        // A missing record gives "", so any non-empty server version counts as
                        // new.
                        String latestVer = localPrivacyInfo != null ? localPrivacyInfo.getLatestPrivacyVer() : "";
                        String updateVer = baseRespModel.data.getUpdateVer();
                        // For example, local "v1" and server "v2" start both downloads, while a
                        // server "v1" or the DEFAULT_VERSION constant starts none.
                        if (!DEFAULT_VERSION.equals(updateVer) && !latestVer.equals(updateVer)) {
                            // The two downloads run independently. Only the privacy download
                            // records the new version.
                            PrivacyModelPresenter.this.getPrivacyHtmlToSave(updateVer);
                            PrivacyModelPresenter.this.getUserProtocolHtml();
                        }
                    }
                }
            }

            // Errors are swallowed, so the local record stays unchanged until a later check
            // succeeds.
            @Override
            public void onError(ErrorEntity error) {
            }

            @Override
            public void onAfter() {
            }
        });
    }

    @Override
    public void getPrivacyHtmlToSave(final String latestPrivacyVersion) {
        subscribe(privacyModel.getPrivacyHtmlToSave(), new BaseSimpleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String privacyHtml) {
                if (TextUtils.isEmpty(privacyHtml)) {
                    return;
                }
                // The HTML is written before the version is recorded. An empty response skips both
                // steps, so the old version stays and a later check downloads again.
                FileIOUtils.writeFileFromString(BBPrivacy.getDefault().localH5PrivacyPath(), privacyHtml);
                AppLogger.record("PrivacyHtmlToSave", "");
                PrivacyHelper.getDefault().updateLatestPrivacyVerText(latestPrivacyVersion);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void getUserProtocolHtml() {
        subscribe(privacyModel.getUserProtocolHtml(), new BaseSimpleObserver<String>() {
            @Override
            public void onNext(String userProtocolHtml) {
                if (TextUtils.isEmpty(userProtocolHtml)) {
                    return;
                }
                // No version is recorded for the user protocol. Each new privacy version simply
                // overwrites this file.
                FileIOUtils.writeFileFromString(BBPrivacy.getDefault().localH5UserProtocolPath(), userProtocolHtml);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 释放运行中的任务
     */
    public void release() {
        // Releases every observer that the subscribe calls stored, including any requests still
        // running.
        releaseObserver();
    }
}
