/*
 * Holds a proxy that stands in for calls to NetworkUtils.isNetActive: it prints the call stack
 * through AsmProxy and answers with KidsNetUtil.isConnect instead. BBCallback calls it directly
 * when classifying an UnknownHostException.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class BBCallback$_lancet {
    private BBCallback$_lancet() {
    }

    @Proxy("isNetActive")
    @TargetClass("com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils")
    static boolean com_ralbetec_jalnoren_AsmProxy_isNetActive() {
        AsmProxy.printCallStack("isNetActive");
        return KidsNetUtil.isConnect() ;
    }
}
