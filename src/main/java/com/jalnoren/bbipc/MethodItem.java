/*
 * Describes one reflective call as plain data: target class name, method name, argument values and
 * the declared type name of each argument. The object is shaped for Gson, and fix must run after
 * deserialising it so that arguments turned into lists or maps become their declared types again.
 */
package com.jalnoren.bbipc;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class MethodItem {
    /**
     * 需要反射调用的类名
     */
    public String className;

    /**
     * 需要反射调用的方法名
     */
    public String methodName;

    /**
     * 需要反射调用的方法参数
     */
    public Object[] args;

    /**
     * 需要反射调用的方法参数类型
     */
    public String[] paramTypes;

    public MethodItem(String className, String methodName, String[] paramTypes, Object[] args) {
        this.methodName = methodName;
        this.className = className;
        this.args = args;
        this.paramTypes = paramTypes;
    }

    // Gson 解析后的数组参数会变成 ArrayList，对象参数会变成 Map，这里按参数类型重新转换
    public void fix() {
        try {
            // Types are matched to arguments by index, so nothing is converted when either array
            // is missing or their lengths differ.
            if (args == null || args.length == 0) return;
            if (paramTypes == null) return;
            if (paramTypes.length != args.length) return;
            for (int i = 0; i < args.length; i++) {
                // A Map argument declared as, for example, "com.x.User" is written back to JSON
                // and parsed as User. A null argument throws here; the outer catch then ends the
                // loop, leaving later arguments unconverted.
                if (!args[i].getClass().getName().equals(paramTypes[i])) {
                    if (args[i].getClass() == ArrayList.class || args[i] instanceof Map) {
                        try {
                            Class clazz = Class.forName(paramTypes[i]);
                            Gson gson = new Gson();
                            String json = gson.toJson(args[i]);
                            // If the class cannot be loaded or parsing fails, the original list or
                            // map stays in place.
                            args[i] = gson.fromJson(json, clazz);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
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
}
