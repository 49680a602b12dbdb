/*
 * Singleton of helpers used by the behavior-analytics code: device and package queries,
 * ActivityManager checks on running tasks, processes and services, storage size, and upload
 * triggers. The only shared state is the lazily built instance and, in
 * checkDBTableRowsCountValidityRule, a timestamp in SpUtil that limits the database row check to
 * once per 24 hours. isAppRuning chains getAppPackName, getPackageUid, isAppRunning and
 * isProcessRunning. uploadRecordData hands work to BusinessLogicManager and may first count rows
 * through SharjahDBManager.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.BusinessLogicManager;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;

import java.util.List;

public class SharjahUtil {
    private static SharjahUtil sharjahUtil;
    /**
     * 一天的时间长度
     */
    private final long DayTimeMillis = 86400000L;
    private SharjahUtil() {
    }

    /**
     * Double-checked lazy creation; the outer check skips the lock once the instance exists.
     */
    public static SharjahUtil getInstance() {
        if (sharjahUtil == null) {
            synchronized (SharjahUtil.class) {
                if (sharjahUtil == null) {
                    sharjahUtil = new SharjahUtil();
                }
            }
        }
        return sharjahUtil;
    }

    /**
     * 获取本机型号
     *
     * @return
     */
    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            // The pattern removes every whitespace run, not just the edges, so "Pixel 7 Pro"
            // becomes "Pixel7Pro".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    /**
     * 每24小时检查一次数据库累计数据量，超过阈值时清理行为数据
     *
     * @return boolean
     */
    public boolean checkDBTableRowsCountValidityRule() {
        long currentTime = System.currentTimeMillis();
        long lastTime = SpUtil.getInstance().get("DBTableRowsCountValidity", 0);
        long duration = currentTime - lastTime;
        // With the stored time defaulting to 0, the first call after install always runs the
        // check.
        if (duration >= DayTimeMillis) {
            // The stamp is written before the query, so a query that throws still waits another 24
            // hours before retrying.
            SpUtil.getInstance().set("DBTableRowsCountValidity", currentTime);
            try {
                int count = SharjahDBManager.getInstance().queryDBAllTableRecord();
                if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
                    L.e("bb_sharjah", "间隔24小时再次检查有累计数据量，count ：" + count);
                }
                int invalidCount = 0;
                // Invalid rows are purged only at 200 or more total rows; below that, validCount
                // equals count and stays under the limit.
                if (count >= 200) {
                    invalidCount = SharjahDBManager.getInstance().deleteInvalidBehaviorData();
                }
                long validCount = count - invalidCount;
                // Example: 250 rows with 60 invalid leaves 190 and nothing more happens; with 30
                // invalid, 220 remain, so every UserBehaviorEntry row is deleted with an empty
                // condition and true is returned.
                if (validCount >= 200) {
                    SharjahDBManager.getInstance().deleteInfo(UserBehaviorEntry.class, "");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
                L.e("bb_sharjah", "检查24小时内有累计数据量，时间未到不需要检查");
            }
        }
        return false;
    }

    /**
     * 检查数据的合法时间规则
     *
     * @param time
     * @return
     */
    public boolean checkDataValidityTimeRule(long time) {
        long startTime = DateUtil.getInstance().getFirstTimeOfDay();
        long endTime = DateUtil.getInstance().getLastTimeOfDay();
        long duration = 0L;
        // With duration 0 the test is strictly startTime < time < endTime, so times exactly at the
        // day's first or last moment are rejected.
        return startTime - duration < time && time < endTime;
    }

    /**
     * 获取目标包名的UID
     *
     * @param context
     * @param targetPkg
     * @return
     */
    public static int getPackageUid(Context context, String targetPkg) {
        try {
            PackageManager packageMgr = context.getPackageManager();
            ApplicationInfo appInfo = packageMgr.getApplicationInfo(targetPkg, 0);
            if (appInfo != null) {
                return appInfo.uid;
            }
        } catch (Exception ignore) {
        }
        // -1 means the package could not be resolved; isAppRuning relies on this by requiring a
        // uid above 0.
        return -1;
    }

    /**
     * 检测指定包名APP是否正在前台运行
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean isAppRunning(Context context, String pkgName) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);

        // Looks at no more than 100 tasks and matches the package of each task's base activity,
        // not its top activity.
        if (taskList.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : taskList) {
            if (task.baseActivity.getPackageName().equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 方法描述：判断当前进程是否处于前台
     *
     * @param context 上下文
     * @return true 表示处于前台，false 表示不在前台
     */
    private boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        try {
            @SuppressWarnings("deprecation")
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo processInfo : list) {
                    if (processInfo.pid == pid) {
                        // Importance 100 is IMPORTANCE_FOREGROUND, so only the foreground level or
                        // a lower number counts; if this pid is not listed, the result is false.
                        return processInfo.importance <= 100;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断指定uid的应用是否有服务在运行
     *
     * @param context 上下文
     * @param uid     应用的uid
     * @return
     */
    public static boolean isProcessRunning(Context context, int uid) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningServiceInfo> rs = mActivityManager
                .getRunningServices(200);
        // True when any of up to 200 running services belongs to the given uid, whichever service
        // class it is.
        if (rs.size() > 0) {
            for (ActivityManager.RunningServiceInfo info : rs) {
                if (uid == info.uid) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(30);
        if (runningServiceInfos.size() <= 0) {
            return false;
        }
        // Compares the fully qualified class name exactly against no more than 30 running
        // services.
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (runningServiceInfos.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public String getAppPackName() {
        String packageName = "";
        try {
            // Returns "" when the package lookup throws.
            packageName = BBModuleManager.getContext().getPackageManager().getPackageInfo(BBModuleManager.getContext().getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 获取SD卡可用空间
     *
     * @return
     */
    public long getSDAvailSize() {
        long availSize = 0;
        //创建一个磁盘状态对象
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            //获取一个磁盘状态对象信息
            long blockSize = statFs.getBlockSizeLong();
            //获取block的个数
            long blockCount = statFs.getAvailableBlocksLong();
            //空闲可用
            availSize = blockSize * blockCount;
        } catch (Exception e) {
            e.printStackTrace();
            availSize = 0;
        }
        return availSize;
    }

    /**
     * 获取最顶层activity信息
     *
     * @param ctx
     * @return
     */
    public String getTopActivity(Context ctx) {
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            // An empty task list makes get(0) throw, which is caught, so the method returns null.
            ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
            if (info != null) {
                return (info.topActivity.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            versionName = BBModuleManager.getContext().getPackageManager().getPackageInfo(BBModuleManager.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "" when the package lookup fails.
        return versionName;
    }

    public boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // Scans every process without stopping early; one foreground-importance process whose
        // package list holds this app is enough to return false.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    public boolean isAppRuning() {
        String pkgNameTop = getAppPackName();
        int uid = getPackageUid(BBModuleManager.getContext(), pkgNameTop);
        // A failed package-name lookup gives "" and then uid -1, so the method returns false
        // without querying tasks or services.
        if (uid > 0) {
            if (isAppRunning(BBModuleManager.getContext(), pkgNameTop) || isProcessRunning(BBModuleManager.getContext(), uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询系统中是否存在侦听指定广播的receivers
     *
     * @param actions
     * @return
     */
    public boolean queryBroadcastReceivers(String[] actions) {
        if (actions == null || actions.length == 0) {
            return false;
        }
        // Each action is queried on its own; a receiver for any of them is enough.
        Intent intent = new Intent();
        PackageManager pm = BBModuleManager.getContext().getPackageManager();
        for (String action : actions) {
            intent.setAction(action);
            List<ResolveInfo> list = pm.queryBroadcastReceivers(intent, 0);
            if (list != null && !list.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上传已记录的用户行为数据
     *
     * @param pageName 事件名
     * @param type     终端状态类型
     */
    public void uploadRecordData(String pageName, final int type) {
        // Only this event name, in any letter case, starts an upload; other names and type values
        // other than 0 or 3 do nothing.
        if (pageName.equalsIgnoreCase("upload_user_active_data")) {
            if (type == 0) {
                BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().uploadRecodeInfo();
            }
            // Type 3 first counts stored rows and skips the upload when none remain, while type 0
            // uploads without checking.
            if (type == 3) {
                int count = SharjahDBManager.getInstance().queryDBAllTableRecord();
                if (count <= 0) {
                    L.e("bb_sharjah", "uploadRecordData没有数据需要上传了");
                    return;
                }
                BusinessLogicManager.getInstance().userBehaviorAnalyticsLogic().uploadRecodeInfo();
            }
        }
    }

    public String getAndroidId() {
        // Looks up the Settings.Secure.ANDROID_ID name through Settings.System on the app
        // context's resolver.
        return Settings.System.getString(BBModuleManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
