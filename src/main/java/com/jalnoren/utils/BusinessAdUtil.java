/*
 * Small checks that turn the string flags of ad material into booleans, plus a lookup from
 * advertiser codes to display names. The string checks call equals on the constant or use
 * TextUtils, so null never throws and counts as not matching.
 */
package com.jalnoren.utils;

import android.text.TextUtils;

/**
 * Reading of the own-ad material flags and of the advertiser codes.
 */
public class BusinessAdUtil {
    /** openType values of ADMediaBean. */
    public static final String OPEN_TYPE_NONE = "0";
    public static final String OPEN_TYPE_URL = "1";
    public static final String OPEN_TYPE_DOWNLOAD = "2";
    public static final String OPEN_TYPE_JOINT_MEMBERS_URL = "3";
    public static final String OPEN_TYPE_MEMBERS_ACT = "4";

    public static boolean isNoAction(String openType) {
        // Null, empty and "0" all mean no action.
        return TextUtils.isEmpty(openType) || OPEN_TYPE_NONE.equals(openType);
    }

    public static boolean isOpenUrlAction(String openType) {
        return OPEN_TYPE_URL.equals(openType);
    }

    public static boolean isDownloadAction(String openType) {
        return OPEN_TYPE_DOWNLOAD.equals(openType);
    }

    public static boolean isOpenUrlForJointMembers(String openType) {
        return OPEN_TYPE_JOINT_MEMBERS_URL.equals(openType);
    }

    public static boolean isIntoMembersAct(String openType) {
        return OPEN_TYPE_MEMBERS_ACT.equals(openType);
    }

    public static boolean isHaveToParentVerify(boolean parentVerify) {
        // Returns its argument as is.
        return parentVerify;
    }

    public static boolean isHaveToShowMark(String showMark) {
        // Only the exact text "1" shows the mark; null, "" and "true" do not.
        return "1".equals(showMark);
    }

    /** Third-party ads are requested only while the device is online. */
    public static boolean isRightNet4ThirdAd() {
        // Depends only on whether KidsNetUtil reports a connection.
        return KidsNetUtil.isConnect();
    }

    /** Display name of an advertiser code. */
    public static String getCnStrWithAdvertiser(String advertiserType) {
        // A switch on a null String throws NullPointerException, so null is answered with ""
        // first.
        if (advertiserType == null) {
            return "";
        }
        switch (advertiserType) {
            case "2":
                return "百度";
            case "13":
                return "广点通";
            case "15":
                return "头条";
            case "24":
                return "Topon";
            case "32":
                return "快手";
            case "35":
                return "泊普";
            default:
                // Unknown codes come back as given, e.g. "99" gives "99".
                return advertiserType;
        }
    }
}
