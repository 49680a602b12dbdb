/*
 * Turns an array of module names into a message: a null or empty array gives a fixed
 * all-registered text, otherwise a prompt followed by the names as Arrays.toString prints them.
 */
package com.ralbetec.jalnoren.base;

import java.util.Arrays;

public class ModuleCheckResult {

    String[] modules;

    public ModuleCheckResult(String[] modulesArr) {
        modules = modulesArr;
    }

    public String getMessage() {
        return modules == null || modules.length == 0 ? (
                "所有依赖组件已注册"
        ) : (
                "使用完整功能还需注册以下组件："
                        + Arrays.toString(modules)
        );
    }

    public String[] getModules() {
        return modules;
    }
}
