/*
 * UI helpers: the device model with its spaces removed, a method caller that works through
 * reflection, and a call that turns off forced dark mode on a window's decor view through that
 * caller on API 29 and above.
 */
package com.ralbetec.jalnoren.account.core.utils;

import android.os.Build;
import android.view.Window;

import com.jalnoren.utils.KidsLogUtil;

import java.lang.reflect.Method;

/**
 * UI相关的工具类
 */
public class UIUtil {

    public static String getDeviceModel() {//获取设备型号
        return Build.MODEL.replace(" ", "");
    }

    /**
     * 反射调用方法
     * 参数类型与参数个数不一致时，按参数值的实际类型查找方法
     *
     * @param obj        对象
     * @param methodName 方法名
     * @param argTypes   参数类型
     * @param values     参数
     * @return 方法返回值
     */
    public static Object invokeMethod(Object obj, String methodName, String[] argTypes, Object[] values) throws Exception {
        Class<?> c = obj.getClass();

        Class<?>[] types = new Class<?>[values.length];
        // Without usable declared types, the runtime classes of the values are used, so a false
        // argument is looked up as Boolean.class, not the primitive boolean.
        if ((null == argTypes) || (null == values) || (argTypes.length != values.length)) {
            for (int i = 0, length = values.length; i < length; i++) {
                types[i] = values[i].getClass();
            }
        } else {
            for (int i = 0, length = values.length; i < length; i++) {
                if (argTypes[i].equals("int")) {
                    types[i] = Integer.TYPE;
                } else if (argTypes[i].equals("float")) {
                    types[i] = Float.TYPE;
                } else if (argTypes[i].equals("long")) {
                    types[i] = Long.TYPE;
                } else if (argTypes[i].equals("short")) {
                    types[i] = Short.TYPE;
                } else if (argTypes[i].equals("boolean")) {
                    types[i] = Boolean.TYPE;
                } else {
                    // Names other than the five primitives handled above go to Class.forName, so
                    // they must be fully qualified class names.
                    types[i] = Class.forName(argTypes[i]);
                }
            }
        }

        // getMethod finds only public methods, inherited ones included; when nothing matches it
        // throws NoSuchMethodException to the caller.
        Method m = c.getMethod(methodName, types);
        return m.invoke(obj, values);
    }

    /**
     * Android Q及以上版本，关闭强制深色模式
     *
     * @param mWindow 窗口
     */
    public static void setForceDarkAllowedWithLowVersion(Window mWindow) {
        if (mWindow == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        try {
            // The declared type "boolean" resolves to Boolean.TYPE, which matches
            // setForceDarkAllowed(boolean); any reflection failure is logged and ignored.
            invokeMethod(mWindow.getDecorView(), "setForceDarkAllowed", new String[]{"boolean"},
                    new Object[]{false});
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }
}
