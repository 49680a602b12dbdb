/*
 * Routes each behavior entry either to the presenter for an immediate send or into the database,
 * and asks the presenter to upload what is stored. It also serves as the presenter's end-of-round
 * callback, passing that signal once to a listener registered through
 * setRequestOverForExitListener.
 */
package com.ralbetec.android.analysis.sharjah.logic;

import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.business.presenter.IOnceRequestOverStatusCallBack;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.analysis.sharjah.port.IRequestOverForExit;

import java.util.ArrayList;
import java.util.List;

/**
 * Behavior entries: stored in the database, or sent at once when asked; uploads of what is stored.
 */
public class UserBehaviorAnalyticsLogic implements IOnceRequestOverStatusCallBack {
    /**
     * Volatile, so a listener set on one thread is seen by the thread running the callback.
     */
    private volatile IRequestOverForExit requestOverForExit;

    public void writeUserBehaviorToList(UserBehaviorEntry userBehaviorEntry, String eventType, boolean isSubmmit) {
        if (userBehaviorEntry == null) {
            return;
        }
        // The event type is set before either path, so both the immediate send and the stored row
        // carry it.
        userBehaviorEntry.setEventType(eventType);
        if (isSubmmit) {
            // The entry is not written to the database on this path.
            BusinessLogicManager.getInstance().userBehaviorPresenter().upLoadUserBehaviorForImmediately(userBehaviorEntry);
            return;
        }
        List<UserBehaviorEntry> entries = new ArrayList<>();
        entries.add(userBehaviorEntry);
        // Stored as a one-element batch.
        SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(entries);
    }

    /**
     * Uploads every stored entry.
     */
    public void uploadRecodeInfo() {
        uploadRecodeInfo(false);
    }

    /**
     * @param checkValidity true: entries not created today are dropped instead of uploaded
     */
    public void uploadRecodeInfo(boolean checkValidity) {
        BusinessLogicManager.getInstance().userBehaviorPresenter().upLoadUserBehavior(checkValidity);
    }

    public void coerceUploadReport() {
        // Same as uploadRecodeInfo(false), with no today-only filter.
        uploadRecodeInfo(false);
    }

    public void setRequestOverForExitListener(IRequestOverForExit listener) {
        this.requestOverForExit = listener;
    }

    @Override
    public void onceRequestOverStatusCallBack() {
        // Read into a local and cleared before the call, so a listener runs once per registration
        // and must be set again for the next round.
        IRequestOverForExit listener = requestOverForExit;
        if (listener != null) {
            requestOverForExit = null;
            listener.iRequestCallBackForExit();
        }
    }
}
