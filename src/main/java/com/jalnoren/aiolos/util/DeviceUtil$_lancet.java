package com.jalnoren.aiolos.util;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.AsmProxy;

import java.net.NetworkInterface;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Stands in for calls to NetworkInterface.getHardwareAddress that are routed through it, logging
 * each call and caching the results.
 */
class DeviceUtil$_lancet {

	private DeviceUtil$_lancet(){}

	private static final Map<String, byte[]> hardwareAddresses = new ConcurrentHashMap<>();

	@Proxy("getHardwareAddress")
	@TargetClass("java.net.NetworkInterface")
	static byte[] com_ralbetec_jalnoren_AsmProxy_getHardwareAddress(NetworkInterface obj) {
		// The call stack is logged on every call, whether or not the result is cached.
		AsmProxy.printCallStack("getHardwareAddress");
		// Fast path without the lock. The first non-null result is kept per interface name for the
		// process, and a null result is never cached, so a failed read is retried on the next call.
		String key = obj.getName();
		byte[] cached = hardwareAddresses.get(key);
		if (cached != null) {
			return cached;
		}
		// On the main thread the lock is skipped so the UI never waits on it; a racing read only
		// repeats the same lookup.
		if (KidsThreadUtil.isMainThread()) {
			try {
				// An exception leaves cached null, so nothing is stored and the caller gets null.
				cached = obj.getHardwareAddress();
			} catch (Exception e) {

			}
		} else {
			synchronized (AsmProxy.lockHardwareAddressObj) {
				byte[] lockedCached = hardwareAddresses.get(key);
				if (lockedCached != null) {
					return lockedCached;
				}
				try {
					cached = obj.getHardwareAddress();
				} catch (Exception e) {

				}
			}
		}
		if (cached != null) {
			// The last non-null address read is also kept in AsmProxy.hardwareAddress, whichever
			// interface it came from.
			hardwareAddresses.put(key, cached);
			AsmProxy.hardwareAddress = cached;
		}
		return cached;
	}
	
}
