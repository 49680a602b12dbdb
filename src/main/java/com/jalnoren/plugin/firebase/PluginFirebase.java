/*
 * Firebase service provider registered under an ARouter path. init schedules initFirebase on a
 * background thread, but only in the main process. initFirebase creates the default FirebaseApp if
 * none exists, then in the main process touches the remote-config singleton so that its fetch
 * begins. permissionAgreeInit and release register and unregister this provider with the route
 * bridge. Push, user id and Crashlytics methods do nothing, or return null or false.
 */
package com.jalnoren.plugin.firebase;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.plugin.firebase.config.FirebaseConfigWrapper;
import com.jalnoren.plugins.interfaces.IFireBaseCrashlytics;
import com.jalnoren.plugins.interfaces.IFireBaseRemoteConfig;
import com.jalnoren.plugins.interfaces.IFireBaseService;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * Firebase平台接口实现
 */
@Route(path = "/Plugin_Firebase/Firebase")
public class PluginFirebase implements IFireBaseService {

	@Override
	public void init(Context context) {
		// 初始化Firebase
		if (BBHelper.isMainProcess()) {
			// Runs off the calling thread. The string labels the task for KidsThreadUtil.
			KidsThreadUtil.executeMore(() -> initFirebase(context), "PluginFirebase#init");
		}
	}

	@Override
	public void initFirebase(Context context) {
		// The emptiness check keeps the default app from being initialized twice, which
		// FirebaseApp rejects.
		if (FirebaseApp.getApps(context).isEmpty()) {
			FirebaseOptions options = FirebaseOptions.fromResource(context);
			// fromResource yields null when the resource values are absent. In that case the
			// single-argument initializeApp is used instead.
			if (options == null) {
				FirebaseApp.initializeApp(context);
			} else {
				FirebaseApp.initializeApp(context, options);
			}
		}

		// 只在主进程进行初始化
		if (BBHelper.isMainProcess()) {
			// The return value is discarded. The call only makes sure FirebaseConfigWrapper.get()
			// builds the singleton, whose constructor starts the fetch.
			getFirebaseRemoteConfig();
		}
	}

	@Override
	public void setUserId(long userId) {

	}

	@Override
	public IFireBaseCrashlytics getFirebaseCrashlytics() {
		return null;
	}

	@Override
	public IFireBaseRemoteConfig getFirebaseRemoteConfig() {
		return FirebaseConfigWrapper.get();
	}

	@Override
	public void handleMessage() {

	}

	@Override
	public void saveMessage(Intent intent) {

	}

	@Override
	public boolean checkAndShowPushPop() {
		return false;
	}

	@Override
	public void permissionAgreeInit() {
		// Registers this instance with the route bridge; release undoes it.
		ARouteProviderBridge.createProvider(this);
	}

	@Override
	public void onHomePageShow(boolean isShow) {

	}

	@Override
	public void setCrashlyticsCollectionEnabled(boolean enabled) {

	}

	@Override
	public void release() {
		ARouteProviderBridge.destroyProvider(this);
	}

}
