/*
 * Records in preferences whether each promotion channel's data has been submitted, storing the
 * time of marking. Only a stored value above zero counts as submitted, and the reads pass 0 as the
 * default, so nothing counts as submitted before the first mark.
 */
package com.jalnoren.aiolos.promote;

import com.jalnoren.aiolos.util.PreferenceUtil;

public class PromoteChecker {
    private static final String KEY_HUAWEI = "aiolos_promote_huawei_submitted";
    private static final String KEY_HONOR = "aiolos_promote_honor_submitted";

    public static boolean isHuaweiSubmitted() {
        return PreferenceUtil.getLong(KEY_HUAWEI, 0L) > 0;
    }

    public static boolean isHonorSubmitted() {
        return PreferenceUtil.getLong(KEY_HONOR, 0L) > 0;
    }

    /**
     * Package-private; HuaweiInfo.clear and HonorInfo.clear call these after they held data.
     */
    static void markHuaweiSubmitted() {
        PreferenceUtil.putLong(KEY_HUAWEI, System.currentTimeMillis());
    }

    static void markHonorSubmitted() {
        PreferenceUtil.putLong(KEY_HONOR, System.currentTimeMillis());
    }
}
