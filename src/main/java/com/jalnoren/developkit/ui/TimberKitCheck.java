/*
 * Decides whether logging is on by comparing a "checkLog" file's text with the app version name
 * encoded by CodeC.encodeDES. It tries the external files directory first, then the external
 * directory.
 */
package com.jalnoren.developkit.ui;

import android.text.TextUtils;

import com.jalnoren.utils.CodeC;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.utils.log.KidsLogUtil;

import java.io.File;

public class TimberKitCheck {

    public static boolean checkLog() {
        try {
            File file = new File(KidsFileUtils.getExternalFileDir("checkLog"));
            String str = KidsFileUtils.readFile(file);
            String encode = CodeC.encodeDES(KidsAppUtil.getAppVersionName(), "worldCheckLog");
            if (TextUtils.equals(str, encode)) {
                KidsLogUtil.releaseLogI("日志开启成功");
                return true;
            }
            // The second location is read only when the first file is missing or does not match.
            file = new File(KidsFileUtils.getExternalDir("checkLog"));
            str = KidsFileUtils.readFile(file);
            if (TextUtils.equals(str, encode)) {
                KidsLogUtil.releaseLogI("日志开启成功");
                return true;
            }
        } catch (Exception e) {
            // Any failure during reading or encoding makes the method return false.
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }

}
