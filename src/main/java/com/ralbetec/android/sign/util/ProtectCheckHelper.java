/*
 * Runs a debugger and tracing check on every tenth call and ends the current process when either
 * check succeeds. The checks run on a new thread so the caller is not blocked.
 */
package com.ralbetec.android.sign.util;

import androidx.annotation.Keep;

import com.mitetor.library.EasyProtectorLib;
import com.ralbetec.android.base.BBModuleManager;

@Keep
public class ProtectCheckHelper {

    public static final int PROTECTOR_CHECK = 10;
    /**
     * When true, protectCheck returns before touching the counter, so no checks are counted or
     * run.
     */
    public static boolean IS_DEBUG = false;
    public static int protectorCheckCount = -1;

    public void protectCheck() {
        if (IS_DEBUG) {
            return;
        }
        ++protectorCheckCount;
        // The counter goes from -1 to 0 on the first call, so checks run at counts 0, 10, 20 and
        // so on, and counts 1 to 9 return here.
        if (protectorCheckCount % PROTECTOR_CHECK != 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (EasyProtectorLib.checkIsDebug(BBModuleManager.getContext())) {
                    killAppProcess();
                } else if (EasyProtectorLib.checkIsBeingTracedByJava()) {
                    killAppProcess();
                }
            }
        }).start();
    }

    private void killAppProcess() {
        // 杀掉以该 PID 为进程 ID 的进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
