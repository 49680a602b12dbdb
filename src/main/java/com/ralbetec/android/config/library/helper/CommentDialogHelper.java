/*
 * Decides whether the rating prompt may appear at a given place, using config from BBConfig and
 * counters kept in the "appGlobalConfig" preferences. canShow checks the place list, resets the
 * counters when the app version changes, then applies the no-remind flag, the display limit and a
 * per-run flag. DialogFactory calls increaseRemindTimes and suppressThisTime after a display, and
 * allowThisTime to lift the per-run block.
 */
package com.ralbetec.android.config.library.helper;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.CommentConfigBean;
import com.ralbetec.android.util.AppUtils;

import java.util.Arrays;
import java.util.List;

class CommentDialogHelper {

    private static final String TAG = "CommentDialogHelper";
    protected static final String REMIND_VERSION = "marketCommentRemindVer";
    protected static final String REMIND_TIMES = "marketCommentRemindTimes";
    protected static final String REMIND = "marketCommentIsRemind";
    private static final String REMIND_THIS_TIME = "marketCommentRemindThisTime";

    /**
     * Writing true here means the per-run block set by suppressThisTime lasts only until another
     * helper is constructed.
     */
    public CommentDialogHelper() {
        initRemindThisTime();
    }

    protected void increaseRemindTimes() {
        SpUtil.getInstance("appGlobalConfig").set(REMIND_TIMES
                , SpUtil.getInstance("appGlobalConfig").get(REMIND_TIMES, 0) + 1);
    }

    public boolean canShow(String placeInfo) {
        CommentConfigBean commentConfigBean = BBConfig.getInstance().getCommentConfigBean();
        if (commentConfigBean == null) {
            L.i(TAG, " [showCommentDialog] comment dialog bean is null ");
            return false;
        }
        // The index list is split on commas with no trimming, so "home, detail" yields " detail",
        // which does not match a placeInfo of "detail".
        List<String> pageIndexs = Arrays.asList(commentConfigBean.getCommentIndexList().split(","));
        if (!pageIndexs.contains(placeInfo)) {
            L.i(TAG, " [showCommentDialog] indexList no contain index ");
            return false;
        }

        //版本是否改变
        if (AppUtils.getAppVersionCode() != SpUtil.getInstance("appGlobalConfig").get(REMIND_VERSION, 0)) {
            SpUtil.getInstance("appGlobalConfig").set(REMIND_VERSION, AppUtils.getAppVersionCode());
            SpUtil.getInstance("appGlobalConfig").set(REMIND_TIMES, 0);
            SpUtil.getInstance("appGlobalConfig").set(REMIND, true);
        }

        if (!SpUtil.getInstance("appGlobalConfig").get(REMIND, true)) {
            L.i(TAG, " [showCommentDialog] comment dialog bean is null ");
            return false;
        }

        // With commentTimes 3 the prompt passes for stored counts 0, 1 and 2 and stops at 3.
        if (SpUtil.getInstance("appGlobalConfig").get(REMIND_TIMES, 0) >=
                commentConfigBean.getCommentTimes()) {
            L.i(TAG, " [showCommentDialog] dialog remind count has limited ");
            return false;
        }

        if (!isRemindThisTime()) {
            L.i(TAG, " [showCommentDialog] comment no show this time ");
            return false;
        }
        return true;
    }

    private void initRemindThisTime() {
        SpUtil.getInstance("appGlobalConfig").set(REMIND_THIS_TIME, true);
    }

    private boolean isRemindThisTime() {
        return SpUtil.getInstance("appGlobalConfig").get(REMIND_THIS_TIME, true);
    }

    protected void suppressThisTime() {
        SpUtil.getInstance("appGlobalConfig").set(REMIND_THIS_TIME, false);
    }

    protected void allowThisTime() {
        SpUtil.getInstance("appGlobalConfig").set(REMIND_THIS_TIME, true);
    }
}
