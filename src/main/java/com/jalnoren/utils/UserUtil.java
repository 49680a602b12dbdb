package com.jalnoren.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.UserManager;

import java.util.Calendar;

/**
 * The child's age as the parent gave it (birthday or age group), in the forms the reports and
 * ad requests use; and joining the parents' QQ group.
 */
public class UserUtil {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** Whole years from the birthday (ms) to today; 0 for a birthday in the future. */
    public static int calculateAge(long birthdayMs) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthdayMs);
        Calendar now = Calendar.getInstance();
        // Calendar years, minus one when this year's birthday has not yet come by day of year.
        // Born on day 200 five years back, the age on day 150 is 4.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // A birthday in the future gives a negative difference, which is held at 0.
        return Math.max(age, 0);
    }

    /** The age for event reports, e.g. "3岁". */
    public static String calculateAgeE(long birthdayMs) {
        return calculateAge(birthdayMs) + "岁";
    }

    /** The age group for the API ("1" 0-5, "2" above 5), "" when none was chosen. */
    public static String getAge() {
        int age = UserManager.getAge();
        // An unchosen age gives "" here, while getAge4SelfAd sends the API value as it is.
        return age == UserManager.AGE_DEFAULT ? "" : String.valueOf(UserManager.getAgeForAPI());
    }

    /** The age group for the app's own ads: "0" when none was chosen. */
    public static String getAge4SelfAd() {
        return String.valueOf(UserManager.getAgeForAPI());
    }

    /** The age group for analytics: "未选择", "0-5" or "5+". */
    public static String getUmAge() {
        switch (UserManager.getAge()) {
            case UserManager.AGE_0_5:
                return "0-5";
            case UserManager.AGE_5_MORE:
                return "5+";
            default:
                return "未选择";
        }
    }

    /** Opens QQ; false when it is not installed. */
    public static boolean joinQQGroup() {
        Context context = BBHelper.getAppContext();
        // Null when QQ is not installed or has no launcher screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent == null) {
            return false;
        }
        // Needed because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Opens QQ's join page of the group with this key; false when QQ is not installed. */
    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is encoded so its characters cannot end or split the query it is appended to.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + Uri.encode(key)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // When no app opens this scheme, startActivity throws and the result is false.
            BBHelper.getAppContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
