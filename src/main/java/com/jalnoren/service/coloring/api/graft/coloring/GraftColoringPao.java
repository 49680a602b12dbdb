/*
 * Static helpers for graft mode. They derive the graft root and database paths from the stored
 * graft type and tell graft mode and the princess variant apart. They also keep the princess
 * bundle path both in memory and in GraftSpManager preferences. An init flag sits in a static
 * field for callers to set and read.
 */
package com.jalnoren.service.coloring.api.graft.coloring;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.graft.core.GraftSpManager;

import java.io.File;

public class GraftColoringPao {

    private static String princessPath;
    private static boolean hasInit = false;

    public static String getGraftDbPath(String dbName) {
        // If the root file path for the current type is /g, then dbName a.db gives
        // /g/databases/a.db, since getGraftRootPath already ends in a separator.
        return getGraftRootPath() + "databases" + File.separator + dbName;
    }

    public static String getGraftRootPath() {
        return BBHelper.getGraftRootFilePath(getGraftType()) + File.separator;
    }

    public static String getGraftType() {
        return GraftSpManager.getGraftType();
    }

    public static boolean isGraftMode() {
        return !"com.ralbetec.jalnoren.princess_coloring_fantasy_magic_girls_games".equals(BBHelper.getPackageName());
    }

    public static boolean isGraftPrincess() {
        return TextUtils.equals(getGraftType(), "GRAFT_PRINCESS");
    }

    public static String getPrincessPath() {
        // A memory miss, including an empty cached value, falls back to the stored preference with
        // an empty default, so the lookup repeats while the path is unset.
        if (TextUtils.isEmpty(princessPath)) {
            princessPath = GraftSpManager.getInstance().getString("PrincessPath","");
        }
        if (TextUtils.isEmpty(princessPath)){
            Log.i("Graft","错误：princess资源包路径为空");
        }
        return princessPath;
    }

    public static void setPrincessPath(String princessPath) {
        GraftColoringPao.princessPath = princessPath;
        GraftSpManager.getInstance().putString("PrincessPath",princessPath);
    }

    public static boolean isGraftProcess() {
        return BBGraftManager.isAvailableProcess();
    }

    public static boolean isHasInit() {
        return hasInit;
    }

    public static void setHasInit(boolean hasInit) {
        GraftColoringPao.hasInit = hasInit;
    }

}
