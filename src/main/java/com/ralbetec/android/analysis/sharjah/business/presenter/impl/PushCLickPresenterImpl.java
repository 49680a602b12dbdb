/*
 * Reports push clicks one at a time under a lock kept in ProcessControl, keyed by this class's
 * name. pushClick drops empty IDs, takes the lock or returns if it is already held, stores the ID,
 * and submits only when device-init info is present. Either a reply or an error clears the lock. A
 * successful reply also empties the stored ID, so a later retry does nothing, while after an error
 * retry resends the same ID.
 */
package com.ralbetec.android.analysis.sharjah.business.presenter.impl;

import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.sharjah.bean.PushClickEntry;
import com.ralbetec.android.analysis.sharjah.business.model.PushClickModel;
import com.ralbetec.android.analysis.sharjah.business.presenter.IPushClickPresenter;
import com.ralbetec.android.analysis.sharjah.util.ProcessControl;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PushCLickPresenterImpl implements IPushClickPresenter {

    private static final String PROCESS_NAME =
            PushCLickPresenterImpl.class.getName();

    private PushClickModel pushClickModel;
    private String mPushPlanID;

    public PushCLickPresenterImpl() {
        pushClickModel = new PushClickModel();
    }


    private void submitPushClickInfo(String pushPlanID) {
        // Both subscription and callbacks run on IO threads, so the lock updates below happen off
        // the calling thread.
        pushClickModel.sumbitPushClick(pushPlanID)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<PushClickEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<PushClickEntry> baseResponse) {
                        // The lock is cleared before success is checked, so a reply the server
                        // marks as failed also frees it.
                        ProcessControl.getDefault().putProcessStatusToMap(getProcessName(), false);
                        if (baseResponse.isSuccess()) {
                            L.i("bb_sharjah", "PushCLickPresenterImpl" + "数据提交完成");
                            // Runs only on success and empties mPushPlanID, which turns retry into
                            // a no-op until the next pushClick.
                            resetPlanData(PushCLickPresenterImpl.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path frees the lock but keeps mPushPlanID, so retry can send
                        // it again.
                        ProcessControl.getDefault().putProcessStatusToMap(getProcessName(), false);
                        L.i("bb_sharjah", "PushCLickPresenterImpl" + "数据onError" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {


                    }
                });

    }

    @Override
    public void pushClick(String pushPlanID) {
        if(TextUtils.isEmpty(pushPlanID)){
            return;
        }
        // When a report is already in flight, this click is dropped rather than queued.
        if(!ProcessControl.getDefault().isRejectProcess(getProcessName())){
            ProcessControl.getDefault().putProcessStatusToMap(getProcessName(), true);
        }else{
            return;
        }

        mPushPlanID = pushPlanID;

        // With no device-init info nothing is sent here, and the stored ID waits for retry.
        if(!TextUtils.isEmpty(SharjahAssistHelper.getDeviceInitInfo())){
            submitPushClickInfo(mPushPlanID);
        }

    }

    /**
     * Resends the stored ID without checking or setting the lock, so it can overlap a request
     * already in flight.
     */
    public void retry(){
        if(TextUtils.isEmpty(mPushPlanID)){
            return;
        }

        submitPushClickInfo(mPushPlanID);
    }

    private void cleanData() {
        mPushPlanID = "";
    }

    /**
     * Shared by pushClick and the callbacks so that all of them read and write the same
     * ProcessControl key.
     */
    static String getProcessName() {
        return PROCESS_NAME;
    }

    /**
     * 上报成功后重置PushClickData的数据
     */
    static void resetPlanData(PushCLickPresenterImpl pushCLickPresenter) {
        pushCLickPresenter.cleanData();

    }
}
