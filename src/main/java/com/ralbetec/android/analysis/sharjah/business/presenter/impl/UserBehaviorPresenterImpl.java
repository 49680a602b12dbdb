/*
 * Uploads stored user-behavior events in two ways. In the batch path, upLoadUserBehavior takes the
 * PROCESS_NAME lock and reads events from SharjahDBManager, optionally deleting expired ones. It
 * sorts them by create date, splits them into batches of the configured maximum and posts each
 * batch, deleting a batch's rows when it succeeds. The last batch reply releases the lock and
 * fires the once-request callback. In the immediate path, one event is posted under a separate
 * lock, and it is written to the database when it cannot be sent or the send fails, so a later
 * batch run uploads it.
 */
package com.ralbetec.android.analysis.sharjah.business.presenter.impl;

import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.business.model.UserBehaviorModel;
import com.ralbetec.android.analysis.sharjah.business.presenter.IOnceRequestOverStatusCallBack;
import com.ralbetec.android.analysis.sharjah.business.presenter.IUserBehaviorPresenter;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.analysis.sharjah.util.ProcessControl;
import com.ralbetec.android.analysis.sharjah.util.SharjahUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.db.interfaces.QueryResultListener;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述：用户行为
 *
 */
public class UserBehaviorPresenterImpl implements IUserBehaviorPresenter {
    private UserBehaviorModel userBehaviorModel;
    /**
     * A separate model instance, so immediate sends don't share a service with batch uploads.
     */
    private UserBehaviorModel userBehaviorImmediatelyModel;//立即上报的
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Counts calls refused because the batch lock is held, and goes back to MAX_RETRY_COUNT after
     * a forced release.
     */
    private int retryProcessCount = 3;
    /**
     * Replies still outstanding in the current batch round. batchDataUpload sets it and
     * batchFinish decrements it.
     */
    private final AtomicInteger pendingBatchCount = new AtomicInteger();
    private static final String PROCESS_NAME = UserBehaviorPresenterImpl.class.getName();

    //立即上报的
    private static final String IMMEDIATE_PROCESS_NAME = "Immediately_upload";

    /**
     * Invoked on every taskProcessFinish; it may be null, in which case only the lock is released.
     */
    private IOnceRequestOverStatusCallBack iOnceRequestOverStatusCallBack;

    public UserBehaviorPresenterImpl() {
        userBehaviorModel = new UserBehaviorModel();
        userBehaviorImmediatelyModel = new UserBehaviorModel();
    }

    /**
     * check数据库数据每次上传的数目限制
     *
     * @param data          数据列表
     * @param checkValidity 数据的有效性检查，true:检查有效性
     */
    private void batchDataUpload(CopyOnWriteArrayList<UserBehaviorEntry> data, boolean checkValidity) {
        // Empty input still ends the round, so the lock is freed and the callback fires.
        if (data == null || data.isEmpty()) {
            taskProcessFinish();
            return;
        }
        //打印要上报的数据,便于排查bug
        if(BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()){
            for(UserBehaviorEntry userBehaviorEntryTemp:data){
                L.e("bb_sharjah","上报事件数据 ："+GsonUtils.toJson(userBehaviorEntryTemp));
            }

        }
        // The copy is sorted and sliced, so data itself is left untouched.
        List<UserBehaviorEntry> mList = new ArrayList<>();
        mList.addAll(data);

        collectionSort(mList);

        int maxNumEveryTime = BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().getAnalyticeOnceUploadMaxNum();//每次上传的条数
        // Ceiling division, set before any request starts so that early replies can't bring it to
        // zero too soon: 250 entries with a maximum of 100 gives (250 + 99) / 100 = 3. The maximum
        // must be positive.
        pendingBatchCount.set((mList.size() + maxNumEveryTime - 1) / maxNumEveryTime);
        for (int i = 0; i < mList.size(); i += maxNumEveryTime) {
            List<UserBehaviorEntry> newList = new ArrayList<>();
            List<UserBehaviorEntry> subList;
            // With 250 entries and a maximum of 100, the slices are 0–100, 100–200 and 200–250,
            // and the last one takes the else branch.
            if (i + maxNumEveryTime < mList.size()) {
                subList = mList.subList(i, i + maxNumEveryTime);
            } else {
                subList = mList.subList(i, mList.size());
            }
            if (subList == null || subList.isEmpty()) {
                continue;
            }
            // newList is a fresh copy of the subList view, because the reply handler clears the
            // list it receives and each request needs its own list.
            newList.clear();
            newList.addAll(subList);
            // Each batch is a separate request; the lock is released when all of them have
            // finished.
            uploadBehaviorData(newList);

        }
    }

    /**
     * 查询本地事件数据库
     *
     * @param checkValidity 数据的有效性检查，true:检查有效性
     */
    private void checkLocalDB(final boolean checkValidity) {

        // With validity checking on, a true result from SharjahUtil's row-count rule ends the
        // round without reading or uploading.
        if (checkValidity && SharjahUtil.getInstance().checkDBTableRowsCountValidityRule()) {
            L.e("bb_sharjah", "24小时内有累计数据达到200条到数据");
            taskProcessFinish();
            return;
        }
        // The query reports back through the listener, and the round continues or ends inside that
        // callback.
        SharjahDBManager.getInstance().getUserBehaviorEntryListForSubsection(new QueryResultListener<UserBehaviorEntry>() {
            @Override
            public void onQueryResult(List<UserBehaviorEntry> result) {

                // No stored events means there is nothing to send, so the round ends here to
                // release the lock.
                if (result == null || result.isEmpty()) {
                    taskProcessFinish();
                    return;
                }

                if (!result.isEmpty()) {
                    CopyOnWriteArrayList<UserBehaviorEntry> checkDBResult = new CopyOnWriteArrayList<>();
                    // Entries that fail the time rule are left out of the upload and deleted
                    // asynchronously. Without checking, every row read is sent.
                    if (checkValidity) {
                        List<UserBehaviorEntry> expireDataList = new ArrayList<>();
                        for (UserBehaviorEntry item : result) {
                            if (SharjahUtil.getInstance().checkDataValidityTimeRule(item.getCreateDate())) {
                                checkDBResult.add(item);//有效
                            } else {
                                expireDataList.add(item);
                            }
                        }
                        if (!expireDataList.isEmpty()) {//删除过期数据
                            SharjahDBManager.getInstance().asynDeleteTransactionForUserBehaviorInfo(expireDataList);
                        }
                    } else {
                        checkDBResult.addAll(result);
                    }
                    batchDataUpload(checkDBResult, checkValidity);
                }

            }
        });
    }

    /**
     * Counts one batch reply; the last reply of the round finishes it.
     */
    private void batchFinish() {
        // With 3 batches, the third reply takes the count from 1 to 0 and ends the round. Using <=
        // 0 means a reply that arrives after zero also calls taskProcessFinish.
        if (pendingBatchCount.decrementAndGet() <= 0) {
            taskProcessFinish();
        }
    }

    /**
     * Every way a batch round ends comes here: empty data, missing device info, the row-count
     * rule, the last batch reply, or a forced release after refusals.
     */
    private void taskProcessFinish() {
        ProcessControl.getDefault().putProcessStatusToMap(PROCESS_NAME, false);
        if (iOnceRequestOverStatusCallBack != null) {
            iOnceRequestOverStatusCallBack.onceRequestOverStatusCallBack();
        }
    }

    /**
     * 上传UserBehavior到后台
     */
    private void uploadBehaviorData(final List<UserBehaviorEntry> userBehaviorEntries) {
        L.e("bb_sharjah", "数据上报");
        // The lock is set again for each batch. upLoadUserBehavior already holds it, and only
        // taskProcessFinish releases it.
        ProcessControl.getDefault().putProcessStatusToMap(PROCESS_NAME, true);
        // Each batch subscribes and observes on its own new thread, so replies can arrive in any
        // order. The shared counter handles that.
        userBehaviorModel.userBehavior(userBehaviorEntries).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<BaseResponse<UserBehaviorEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<UserBehaviorEntry> baseResponse) {
                        L.e("bb_sharjah", "userBehaviorPresenterImpl数据提交状态：" + baseResponse.isSuccess());
                        if (baseResponse.isSuccess()) {
                            if (null != userBehaviorEntries) {
                                // Rows are deleted only on success, so a failed batch stays in the
                                // database for the next round.
                                SharjahDBManager.getInstance().deleteTransactionForUserBehaviorInfo(userBehaviorEntries);
                            }
                        }
                        if (userBehaviorEntries != null && !userBehaviorEntries.isEmpty()) {
                            // Clearing is safe because this list is the per-batch copy made in
                            // batchDataUpload.
                            userBehaviorEntries.clear();
                        }
                        batchFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("bb_sharjah", "userBehaviorPresenterImpl数据onError：" + String.valueOf(e.getMessage()).toLowerCase());
                        // Errors count toward the round as well, so one failed batch doesn't keep
                        // the lock held.
                        batchFinish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 立即上传UserBehavior到后台
     */
    private void uploadBehaviorDataForImmediately(final List<UserBehaviorEntry> userBehaviorEntries) {
        L.e("bb_sharjah", "立即数据上报");
        // The immediate lock is set on both the forced and the normal path, and the reply or error
        // clears it.
        ProcessControl.getDefault().putProcessStatusToMap(IMMEDIATE_PROCESS_NAME, true);
        userBehaviorImmediatelyModel.userBehavior(userBehaviorEntries).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponse<UserBehaviorEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<UserBehaviorEntry> baseResponse) {
                        L.e("bb_sharjah", "立即上报，userBehaviorPresenterImpl数据提交状态：" + baseResponse.isSuccess());
                        ProcessControl.getDefault().putProcessStatusToMap(IMMEDIATE_PROCESS_NAME, false);
                        if (!baseResponse.isSuccess() && userBehaviorEntries != null && !userBehaviorEntries.isEmpty()) {
                            // The entries are stored from a copy because the list is cleared right
                            // after this.
                            SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(new ArrayList<>(userBehaviorEntries));
                        }
                        if (userBehaviorEntries != null && !userBehaviorEntries.isEmpty()) {
                            userBehaviorEntries.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        L.e("bb_sharjah", "立即上报，userBehaviorPresenterImpl数据onError：" + String.valueOf(throwable.getMessage()).toLowerCase());
                        ProcessControl.getDefault().putProcessStatusToMap(IMMEDIATE_PROCESS_NAME, false);
                        //上报不成功，先缓存，等待有机会上报缓存数据在上报一次
                        if (userBehaviorEntries != null && !userBehaviorEntries.isEmpty()) {
                            // On error the list has not been cleared, so it is stored directly for
                            // a later batch upload.
                            SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(userBehaviorEntries);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void upLoadUserBehavior(boolean checkValidity) {

        // A free lock is taken at once. Without device info the round ends straight away, and
        // otherwise the database is read.
        if (!ProcessControl.getDefault().isRejectProcess(PROCESS_NAME)) {
            ProcessControl.getDefault().putProcessStatusToMap(PROCESS_NAME, true);
            if (TextUtils.isEmpty(SharjahAssistHelper.getDeviceInitInfo())) {
                // 设备信息还未获取到
                taskProcessFinish();
            } else {
                checkLocalDB(checkValidity);
            }
        } else {
            // Refusals add up across rounds, because the count isn't restored when the lock is
            // later taken normally. Three refused calls go 3→2→1→0, and the third forces
            // taskProcessFinish and resets the count to 3.
            retryProcessCount -= 1;
            if (retryProcessCount <= 0) {
                L.e("bb_sharjah","多次请求被拒绝，网络堵塞或者被锁定了，主动释放锁");
                taskProcessFinish();
                retryProcessCount = MAX_RETRY_COUNT;
            }
        }
    }

    /**
     * 立即上传用户行为数据，无法立即上传时先缓存到数据库
     */
    @Override
    public void upLoadUserBehaviorForImmediately(UserBehaviorEntry userBehaviorEntry) {
        if (userBehaviorEntry == null) {
            return;
        }
        List<UserBehaviorEntry> userBehaviorEntries = new ArrayList<>();
        userBehaviorEntries.add(userBehaviorEntry);
        // In forced mode the immediate lock isn't checked, so several sends can overlap. Without
        // device info the event is only stored.
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isForeImmediately()) {//强制立即上报
            if (TextUtils.isEmpty(SharjahAssistHelper.getDeviceInitInfo())) {
                SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(userBehaviorEntries);
            } else {
                uploadBehaviorDataForImmediately(userBehaviorEntries);
            }
        } else {
            // In normal mode one immediate send runs at a time, and events that arrive meanwhile
            // are stored in the database.
            if (!ProcessControl.getDefault().isRejectProcess(IMMEDIATE_PROCESS_NAME)) {
                ProcessControl.getDefault().putProcessStatusToMap(IMMEDIATE_PROCESS_NAME, true);
                if (TextUtils.isEmpty(SharjahAssistHelper.getDeviceInitInfo())) {
                    // The lock is released at once because nothing is sent on this branch.
                    ProcessControl.getDefault().putProcessStatusToMap(IMMEDIATE_PROCESS_NAME, false);
                    //设备信息还未获取到，先缓存。
                    SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(userBehaviorEntries);
                } else {
                    uploadBehaviorDataForImmediately(userBehaviorEntries);
                }
            } else {//立即上报进行中，先缓存
                SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(userBehaviorEntries);
            }
        }
    }

    /**
     * 按创建时间排序
     */
    private void collectionSort(List<UserBehaviorEntry> mLeftEntities) {
        // Sorts in ascending create-date order, with null entries placed last.
        Collections.sort(mLeftEntities, new Comparator<UserBehaviorEntry>() {
            @Override
            public int compare(UserBehaviorEntry arg0, UserBehaviorEntry arg1) {
                if (arg0 == null && arg1 == null) {
                    return 0;
                }
                if (arg0 == null) {
                    return 1;
                }
                if (arg1 == null) {
                    return -1;
                }
                // Only the sign of the difference is used. For dates 5 and 3 the difference is 2 >
                // 0, the method returns 1, and the entry dated 3 comes first.
                if (arg0.getCreateDate() - arg1.getCreateDate() > 0) {
                    return 1;
                } else if (arg0.getCreateDate() - arg1.getCreateDate() < 0) {
                    return -1;
                }
                return 0;
            }
        });

    }

    /**
     * Replaces any earlier callback. Passing null stops notifications but still lets the lock be
     * released.
     */
    public void setiOnceRequestOverStatusCallBack(IOnceRequestOverStatusCallBack iOnceRequestOverStatusCallBack) {
        this.iOnceRequestOverStatusCallBack = iOnceRequestOverStatusCallBack;
    }
}
