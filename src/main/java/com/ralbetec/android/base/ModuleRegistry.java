/*
 * Name-to-module store behind BBModuleManager, held in a static ConcurrentHashMap that all
 * instances share.
 */
package com.ralbetec.android.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ModuleRegistry<T> implements IBBModuleManager {

    private static Map<String, IModule> modules = new ConcurrentHashMap<>();


    @Override
    public void addModule(String support, IModule module) throws ModuleExistException {
        if (!modules.containsKey(support)) {
            // ConcurrentHashMap rejects null keys and values, so a null name or module throws
            // NullPointerException.
            modules.put(support, module);
        } else {
            throw new ModuleExistException("module has added, please check module name["
                    + support + "]");
        }
    }

    @Override
    public String[] listModules() {
        // Names come in the map's iteration order, not registration order.
        String[] modulesName = new String[modules.size()];
        modules.keySet().toArray(modulesName);
        return modulesName;
    }

    @Override
    public void releaseModule(String support) {
        // Release leaves the entry registered, so checkModule still returns the released module
        // afterwards.
        IModule<T> iModule = checkModule(support);
        if (iModule != null) {
            iModule.release();
        }
    }

    @Override
    public IModule<T> checkModule(String support) {
        return modules.get(support);
    }

    @Override
    public IModule replaceModule(String support, IModule module) {
        return modules.put(support, module);
    }

}
