/*
 * Static helpers that probe the device environment. One claims a named local socket and reports
 * whether the name was already taken. Others find the newest modification time of a folder across
 * mounted, writable storage volumes, read the battery level and SIM state, and check a runtime
 * permission. Failures give fixed results: -1 for battery, false for SIM, 0 for the time.
 */
package com.ralbetec.jalnoren.safe.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.LocalServerSocket;
import android.os.BatteryManager;
import android.os.Build;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;

import com.ralbetec.jalnoren.safe.VirtualCheckCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class EnvironmentChecker {

	/*
	* 返回socket占用信息，true已占用，false未占用
	**/
	public static boolean checkSocketOccupied(String instanceName, VirtualCheckCallback callback) {
		// Double-checked lazy creation; the volatile instance field makes the second null check
		// see a holder built by another thread.
		if (LocalSocketHolder.instance == null) {
			synchronized (LocalSocketHolder.class) {
				if (LocalSocketHolder.instance == null) {
					LocalSocketHolder.instance = new LocalSocketHolder();
				}
			}
		}
		LocalSocketHolder holder = LocalSocketHolder.instance;
		// Once a bind succeeds the socket is kept and later calls return false without binding
		// again, whatever name they pass.
		if (holder.socket == null) {
			try {
				holder.socket = new LocalServerSocket(instanceName);
			} catch (IOException e) {
				// A failed bind leaves socket null, so the next call tries again and can report
				// the suspect again.
				if (callback != null) {
					callback.findSuspect();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取外部存储上指定路径下面最新的修改时间
	 */
	public static long getLatestModifiedTime(Context context, String dir) {
		ArrayList<StorageInfo> storageList = new ArrayList<>();
		StorageManager storageManager = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);

		try {
			// getVolumeList, getPath, getVolumeState and isRemovable are reached by reflection; an
			// exception stops the loop but keeps the volumes already added.
			Method mMethodGetPaths = StorageManager.class.getMethod(
					"getVolumeList");
			Object[] volumes = (Object[]) mMethodGetPaths
					.invoke(storageManager);

			if (volumes != null) {
				for (int i = 0; i < volumes.length; i++) {
					Object volume = volumes[i];
					Method getPathMethod = volume.getClass().getMethod(
							"getPath");
					String getPathStr = (String) getPathMethod.invoke(volume);
					StorageInfo mStorageInfo = new StorageInfo(getPathStr);
					mStorageInfo.state = (String) StorageManager.class
							.getMethod("getVolumeState", String.class)
							.invoke(storageManager, getPathStr);

					Method isRemovableMethod = volume.getClass().getMethod(
							"isRemovable");
					mStorageInfo.isRemoveable = (Boolean) isRemovableMethod
							.invoke(volume);
					storageList.add(mStorageInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		storageList.trimToSize();

		// 通过storageManager返回的挂载点可能不存在或未挂载，所以这里把储存列表通过一次筛选，踢出一批
		ArrayList<StorageInfo> picked = new ArrayList<>();
		for (StorageInfo storage : storageList) {
			File file = new File(storage.path);
			// State must equal "mounted" exactly; a volume whose state lookup returned null is
			// dropped.
			if (file.exists() && file.isDirectory() && file.canWrite()
					&& "mounted".equals(storage.state)) {
				picked.add(storage);
			}
		}

		long lastModifyTime = 0;

		for (StorageInfo storage : picked) {
			// dir is appended with no separator, so it needs its own leading slash, for example
			// "/storage/emulated/0" plus "/Download".
			File file = new File(storage.path + dir);
			if (file.exists()) {
				// Keeps the largest lastModified; returns 0 when no volume holds the path.
				if (lastModifyTime < file.lastModified()) {
					lastModifyTime = file.lastModified();
				}
			}
		}

		return lastModifyTime;
	}

	public static int getBatteryLevel(Context context) {
		// Stays -1 if the service or property read throws.
		int level = -1;
		try {
            BatteryManager bm = (BatteryManager) context
                    .getSystemService(Context.BATTERY_SERVICE);
            level = bm
                    .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return level;
	}

	public static boolean isSimReady(Context context) {
		boolean is = false;
		try {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = telMgr.getSimState();
			// Only ABSENT and UNKNOWN give false; every other state, locked ones included, counts
			// as a SIM present.
			switch (simState) {
				case TelephonyManager.SIM_STATE_ABSENT:
				case TelephonyManager.SIM_STATE_UNKNOWN:
					break;
				case TelephonyManager.SIM_STATE_READY:
					is = true;
					break;
				case TelephonyManager.SIM_STATE_PIN_REQUIRED:
					is = true;
					break;
				case TelephonyManager.SIM_STATE_PUK_REQUIRED:
					is = true;
					break;
				case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
					is = true;
					break;
				default:
					is = true;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}

    public static boolean hasPermission(Context context, String permissionName) {
	    // Below API 23 permissions are granted at install time, so this reports true without
	    // checking.
	    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
	        return true;
        }
        return context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
    }
}
