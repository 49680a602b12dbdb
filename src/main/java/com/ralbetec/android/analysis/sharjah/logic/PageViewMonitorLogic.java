/*
 * Measures how long each activity stays in front. onResume notes the class name and time, and the
 * matching onPause, or a forced close, stores one page-view entry with the elapsed whole seconds.
 * Only one page is tracked at a time, and closePage clears it, so each resume yields at most one
 * entry.
 */
package com.ralbetec.android.analysis.sharjah.logic;

import android.app.Activity;

import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.bean.UserReadEntry;

/**
 * Page views: the page shown between resume and pause, stored with its stay time in seconds.
 */
public class PageViewMonitorLogic {
    private static final String EVENT_TYPE = "event_type_page_view";
    private String pageName;
    private long resumeTime;

    public void onResume(Activity activity) {
        // Replaces any page still open; that earlier page is not stored.
        pageName = activity.getClass().getName();
        resumeTime = System.currentTimeMillis();
    }

    public void onPause(Activity activity) {
        // A pause from a different activity class leaves the open page untouched.
        if (pageName != null && pageName.equals(activity.getClass().getName())) {
            closePage();
        }
    }

    /**
     * The app left the foreground: the page still open is closed now.
     */
    public void jumpOutOfPager() {
        closePage();
    }

    public void coerceUploadReport() {
        // Closing first puts the open page into the database before the upload is requested.
        closePage();
        BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().coerceUploadReport();
    }

    private synchronized void closePage() {
        if (pageName == null) {
            return;
        }
        UserBehaviorEntry entry = BBSharjahAnalysis.newEntry(null, null);
        entry.setPageName(pageName);
        entry.setCreateDate(resumeTime);
        UserReadEntry read = entry.getRead();
        // Whole seconds, truncated: 12,900 ms gives 12. Setting it on the object from getRead
        // writes the JSON back into the entry.
        read.setPageSecond((int) (Math.abs(System.currentTimeMillis() - resumeTime) / 1000));
        // Cleared before storing, so a repeated close returns early.
        pageName = null;
        // An entry without a session ID is dropped.
        if (entry.getSessionID() != null && !entry.getSessionID().isEmpty()) {
            BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().writeUserBehaviorToList(entry, EVENT_TYPE, false);
        }
    }
}
