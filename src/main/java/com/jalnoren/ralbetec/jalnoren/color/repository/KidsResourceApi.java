/*
 * Single shared instance that returns a named subdirectory of the app's private files directory;
 * when the subdirectory does not exist yet, it is created with any missing parents before being
 * returned.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository;

import com.ralbetec.android.base.BBModuleManager;

import java.io.File;

/**
 * 资源目录：应用私有文件目录下按名称划分的子目录
 */
public final class KidsResourceApi {

    private static final KidsResourceApi INSTANCE = new KidsResourceApi();

    public static KidsResourceApi getInstance() {
        return INSTANCE;
    }

    private KidsResourceApi() {
    }

    public File getDir(String name) {
        File dir = new File(BBModuleManager.getContext().getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
