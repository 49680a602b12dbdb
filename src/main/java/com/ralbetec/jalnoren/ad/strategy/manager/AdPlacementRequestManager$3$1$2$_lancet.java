/*
 * Uses Lancet's @Proxy and @TargetClass annotations to redirect calls to
 * ProcessUtils.isMainProcess here: the method passes its name to AsmProxy.printCallStack, ignores
 * the Context, and returns BBHelper.isMainProcess().
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.content.Context;

import com.jalnoren.helper.BBHelper;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class AdPlacementRequestManager$3$1$2$_lancet {
    private AdPlacementRequestManager$3$1$2$_lancet() {}

    @Proxy("isMainProcess")
    @TargetClass("com.ralbetec.jalnoren.ad.core.internal.util.ProcessUtils")
    static boolean com_ralbetec_jalnoren_AsmProxy_isMainProcess(Context context) {
        AsmProxy.printCallStack("isMainProcess");
        return BBHelper.isMainProcess();
    }
}
