/*
 * Holds two Lancet proxies. Calls to ProcessUtils.isMainProcess are answered by
 * BBHelper.isMainProcess(), with the Context ignored. Calls to NetworkUtils.isNetActive are
 * answered by KidsNetUtil.isConnect(). Each proxy first passes its method name to
 * AsmProxy.printCallStack.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.content.Context;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class AdPlacementRequestManager$3$1$_lancet {
    private AdPlacementRequestManager$3$1$_lancet() {}

    @Proxy("isMainProcess")
    @TargetClass("com.ralbetec.jalnoren.ad.core.internal.util.ProcessUtils")
    static boolean com_ralbetec_jalnoren_AsmProxy_isMainProcess(Context context) {
        AsmProxy.printCallStack("isMainProcess");
        return BBHelper.isMainProcess();
    }

    @Proxy("isNetActive")
    @TargetClass("com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils")
    static boolean com_ralbetec_jalnoren_AsmProxy_isNetActive() {
        AsmProxy.printCallStack("isNetActive");
        // The network check takes no arguments, so the answer depends only on KidsNetUtil's own
        // view of connectivity.
        return KidsNetUtil.isConnect();
    }
}
