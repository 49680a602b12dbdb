/*
 * Describes one reflective call: the target class, the method name, an optional instance name, the
 * argument values and the declared parameter type names. It travels as JSON, so after Gson
 * rebuilds it the receiver calls fix to turn generic JSON values back into the declared types
 * before the call is made.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ipc.IPCHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 反射方法参数实体
 */

public class MethodItem {
    public String methodName;
    public String className;
    /**
     * Null or empty means a static call. Only setInstanceName sets it; the constructor leaves it
     * unset.
     */
    public String instanceName;
    /**
     * After Gson decoding, numbers arrive as Double, JSON objects as Map and arrays as ArrayList;
     * fix replaces these entries in place.
     */
    public Object[] args;
    /**
     * 参数类型的类名
     */
    public String[] paramTypes;

    public MethodItem(String className, String methodName, String[] paramTypes, Object[] args) {
        this.methodName = methodName;
        this.className = className;
        this.args = args;
        this.paramTypes = paramTypes;
    }

    /**
     * 修复
     * Json 因为没有明确的类标记，存入的是默认数据类型：
     * int-->double 等
     */
    public void fix() {
        try {
            // No conversion is done unless there are arguments and exactly one type name for each
            // argument.
            if (args == null || args.length == 0 || paramTypes == null || paramTypes.length != args.length) {
                return;
            }
            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    continue;
                }
                String className = args[i].getClass().getName();
                // Names are compared as Class.getName strings, so a primitive name such as "int"
                // never matches a boxed argument and goes on to conversion.
                if (className.equals(paramTypes[i])) {
                    continue;
                }
                // A list or map is serialized again and decoded into the declared class. If that
                // class cannot be loaded or decoding fails, the original value is kept.
                if (args[i].getClass() == ArrayList.class || args[i] instanceof Map) {
                    try {
                        Class<?> cls = Class.forName(paramTypes[i]);
                        args[i] = IPCHelper.fromJson(IPCHelper.toJson(args[i]), cls);
                    } catch (Throwable e) {

                    }

                    continue;
                }
                // A Double is narrowed by truncation: 3.9 with type "int" becomes Integer 3. For
                // any type other than int, float, long or short, such as double or byte, the
                // Double is kept unchanged.
                if (className.equals(Double.class.getName())) {
                    try {

                        if ("int".equals(paramTypes[i]) || Integer.class.getName().equals(paramTypes[i])) {
                            args[i] = Double.class.cast(args[i]).intValue();
                            continue;
                        }
                        if ("float".equals(paramTypes[i]) || Float.class.getName().equals(paramTypes[i])) {
                            args[i] = Double.class.cast(args[i]).floatValue();
                            continue;
                        }
                        if ("long".equals(paramTypes[i]) || Long.class.getName().equals(paramTypes[i])) {
                            args[i] = Double.class.cast(args[i]).longValue();
                            continue;
                        }
                        if ("short".equals(paramTypes[i]) || Short.class.getName().equals(paramTypes[i])) {
                            args[i] = Double.class.cast(args[i]).shortValue();
                            continue;
                        }

                    } catch (Throwable e) {
                        IPCHelper.log(IPCHelper.TAG, "Error:" + e.getMessage());
                    }

                    continue;
                }
            }

        } catch (Throwable e) {

        }
    }

    @Override
    public String toString() {
        return "MethodItem{" +
                "className='" + className + '\'' +
                ", methodName='" + methodName + '\'' +
                ", args=" + Arrays.toString(args) +
                ", paramTypes=" + Arrays.toString(paramTypes) +
                '}';
    }

    public boolean isStaticMethod() {
        return TextUtils.isEmpty(instanceName);
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

}
