/*
 * Lancet weaving puts this body into ProcessUtil.isAppMainProcess, so each call prints the call
 * stack and answers from BBHelper.isMainProcess without using the context argument.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.content.Context;

import com.jalnoren.helper.BBHelper;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

class ProcessUtilMainHook {

    private ProcessUtilMainHook() {
    }


    @Insert("isAppMainProcess")
    @TargetClass(value = "com.ralbetec.android.analysis.sharjah.util.ProcessUtil")
    static boolean isAppMainProcessHook(Context context) {
        AsmProxy.printCallStack("isAppMainProcess");
        return BBHelper.isMainProcess();
    }
}
