/*
 * Supplies the body used for NetworkUtils.isConnected: it records a call stack under a fixed tag
 * through AsmProxy and returns KidsNetUtil's connection result.
 */
package com.ralbetec.android.util;

import android.content.Context;

import com.jalnoren.utils.KidsNetUtil;
import com.ralbetec.jalnoren.AsmProxy;

class NetworkUtilsLancet {
	private NetworkUtilsLancet() {
	}

	@me.ele.lancet.base.annotations.Insert(value = "isConnected")
	@me.ele.lancet.base.annotations.TargetClass(value = "com.ralbetec.android.util.NetworkUtils")
	static boolean networkUtilIsConnected(Context context) {

		AsmProxy.printCallStack("networkUtilIsConnected");
		return KidsNetUtil.isConnect();
	}
}
