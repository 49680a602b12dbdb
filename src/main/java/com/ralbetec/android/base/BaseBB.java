package com.ralbetec.android.base;

import androidx.annotation.Nullable;

import com.ralbetec.android.base.module.ILog;
import com.ralbetec.android.base.module.IPersist;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.android.base.module.ISignature;

/**
 * 基础模块访问入口; 模块本身或其 getIModuleImpl() 实现所需接口。
 */
public class BaseBB {

    protected BaseBB() {
    }

    @Nullable
    public static ILog getLog() {
        return find("log", ILog.class);
    }

    @Nullable
    public static IPersist getPersist() {
        return find("persist", IPersist.class);
    }

    @Nullable
    public static IPersistAvatars getPersistAvatars() {
        return find("persist_avatars", IPersistAvatars.class);
    }

    @Nullable
    public static ISignature getSignature() {
        return find("signature", ISignature.class);
    }

    @Nullable
    static <T> T find(String support, Class<T> type) {
        IModule module = BBModuleManager.checkModule(support);
        if (module == null) {
            return null;
        }
        if (type.isInstance(module)) {
            return type.cast(module);
        }
        Object impl = module.getIModuleImpl();
        return type.isInstance(impl) ? type.cast(impl) : null;
    }
}
