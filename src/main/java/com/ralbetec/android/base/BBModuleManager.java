/*
 * Static front end to a lazily created ModuleRegistry that adds, looks up, replaces and releases
 * modules by name, and checks on lookup that a module's declared dependency names are registered.
 * init or initAttachBaseContext must run before getContext, which throws otherwise. The debug flag
 * set by init only controls the log line in addModule.
 */
package com.ralbetec.android.base;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块寄存器，提供查找模块接口；
 */
public class BBModuleManager {

    private static IBBModuleManager sBBModule;
    private static Context mContext;
    private static boolean sDebug;
    /**
     * Keyed by module instance. Only true is ever stored, because checkModuleRegistered either
     * returns true or throws, so a failed check is repeated on the next lookup.
     */
    private static Map<IModule, Boolean> checkModuleCache = new ConcurrentHashMap<>();

    private BBModuleManager() {
        throw new UnsupportedOperationException("can't instantiate ...");
    }

    /**
     * add module;
     *
     * @param support module name
     * @param module {@link IModule}
     *
     * @throws ModuleExistException  if {@link IModule}  has registered。
     */
    public static void addModule(String support, IModule module) throws ModuleExistException {
        // Registration happens first, so a duplicate name throws ModuleExistException before
        // anything is logged.
        getBBModule().addModule(support, module);
        if (sDebug) {
            L.e("BBModuleManager", "BBModuleManager add module :[ " + support + " ], "
                    + module);
        }
    }

    /**
     * check module;
     * 检测模块有效性
     *
     * @param support module name
     * @return {@link IModule}
     *
     * @throws ModuleUnRegisterException if dependence module has not registered
     */
    public static IModule checkModule(String support) throws ModuleUnRegisterException {
        IModule module = getBBModule().checkModule(support);
        if (module != null) {
            if (null != checkModuleCache) {
                // The dependency check runs while this instance has no cached success. A module
                // whose listDependencies is null or empty gets no entry and is simply returned.
                if (!checkModuleCache.containsKey(module)
                        || !checkModuleCache.get(module)) {
                    String[] dependenciesModule = module.listDependencies();
                    if (null != dependenciesModule && dependenciesModule.length > 0) {
                        // A missing dependency throws out of checkModule, so the caller gets an
                        // exception instead of the module.
                        boolean ready = checkModuleRegistered(dependenciesModule);
                        checkModuleCache.put(module, ready);
                    }
                }
            }
        }

        return module;
    }

    private static boolean checkModuleRegistered(String[] dependenciesModule)
            throws ModuleUnRegisterException {
        List<String> moduleList = new ArrayList<>(Arrays.asList(listModules()));
        List<String> moduleUnavailableList = new ArrayList<>(Arrays.asList(dependenciesModule));
        // base, util, ipc and network never need registration. List.remove drops only the first
        // occurrence of each.
        moduleUnavailableList.remove("base");
        moduleUnavailableList.remove("util");
        moduleUnavailableList.remove("ipc");
        moduleUnavailableList.remove("network");
        // Example: dependencies [base, share, login] with only share registered leave [login],
        // which throws. Leftover blank names such as " " are ignored.
        moduleUnavailableList.removeAll(moduleList);

        for (String name : moduleUnavailableList) {
            if (!TextUtils.isEmpty(name.trim())) {
                throw new ModuleUnRegisterException("some needed module not register, "
                        + "please check module name " + moduleUnavailableList.toString());
            }
        }
        return true;
    }

    /**
     * Created on first use by any static method. The registry's map is static, so every
     * ModuleRegistry instance sees the same modules.
     */
    private static IBBModuleManager getBBModule() {
        if (null != sBBModule) {
            return sBBModule;
        } else {
            sBBModule = new ModuleRegistry();
            return sBBModule;
        }
    }

    public static Context getContext() {
        if (mContext != null) {
            return mContext;
        } else {
            throw new IllegalStateException("请先初始化BBModuleManager"
                    + "： BBModuleManager.init(context)");
        }
    }

    /**
     * A null context keeps any previously stored one. This overload leaves the debug flag
     * unchanged.
     */
    public static void init(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    public static void init(Context context, boolean isDebug) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        sDebug = isDebug;
    }

    public static void initAttachBaseContext(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static String[] listModules() {
        return getBBModule().listModules();
    }

    public static void releaseModule(String support) {
        getBBModule().releaseModule(support);
    }

    /**
     * replace old module with new module;
     *
     * @param module {@link IModule}
     */
    public static IModule replaceModule(String support, IModule module) {
        // Overwrites any existing entry without addModule's duplicate check and returns the
        // previous module or null. The old module's release is not called.
        return getBBModule().replaceModule(support, module);
    }
}
