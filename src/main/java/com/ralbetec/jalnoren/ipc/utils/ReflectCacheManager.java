/*
 * Invokes static and instance methods by class name and method name through reflection, and caches
 * the resolved classes and methods in static maps. Each public entry point first looks for a
 * ClassInfo stored under the class name. It reuses a cached Method when the name-and-parameter key
 * matches, and otherwise resolves the Method with getClasses and Class.getMethod. If the class has
 * no entry, or the cached path throws something other than InvocationTargetException, the NoCache
 * variant resolves everything again, stores a new ClassInfo and invokes. Instance calls get their
 * receiver from a no-argument static method on the same class.
 */
package com.ralbetec.jalnoren.ipc.utils;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;


public class ReflectCacheManager {
    /**
     * Keyed by the class name passed to the invoke methods. Being static, entries last across
     * calls and are shared by every caller.
     */
    public static Map<String, ClassInfo> classInfoMap = new HashMap<>();
    /**
     * Keyed by the type-name string, primitive names included, so a name that is still cached goes
     * through Class.forName only once.
     */
    public static Map<String, Class> classMap = new HashMap<>();

    // The target instance is obtained by calling the static method objectName on the same class.
    public static Object invokeInstanceMethod(String invokeMethodName, String objectName, String instancemethodName, String[] methodParamType, Object[] args) throws Exception {
        try {
            // invokeMethodName serves as the class name here, the same key that the static path
            // uses.
            ClassInfo classInfo = classInfoMap.get(invokeMethodName);
            if (classInfo != null) {
                Method method = classInfo.getMethod(instancemethodName, methodParamType);
                // A Method resolved here on a cache miss is not written back into classInfo, so
                // the next call with the same signature resolves it again.
                if (method == null) {
                    Class[] classArgs = getClasses(methodParamType);
                    if (classArgs != null && classArgs.length > 0) {
                        method = classInfo.getClazz().getMethod(instancemethodName, classArgs);
                    } else {
                        method = classInfo.getClazz().getMethod(instancemethodName);
                    }
                }
                // The receiver comes from a no-argument static call on the same class. A null
                // receiver ends the call with null and the target method is never invoked.
                Object object = invokeStaticMethod(invokeMethodName, objectName, null, null);
                if (object == null) {
                    return null;
                }
                return method.invoke(object, args);
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invokeInstanceMethodNoCache(invokeMethodName, objectName, instancemethodName, methodParamType, args);
    }

    private static Object invokeInstanceMethodNoCache(String className, String classInstanceName, String methodName, String[] methodParamType, Object[] args) throws Exception {
        try {
            Class clazz = getClazz(className);
            Method method;
            Class[] classArgs = getClasses(methodParamType);
            if (classArgs != null && classArgs.length > 0) {
                method = clazz.getMethod(methodName, classArgs);
            } else {
                method = clazz.getMethod(methodName);
            }
            // A new ClassInfo replaces any entry under className, so afterwards it holds only this
            // method.
            ClassInfo classInfo = new ClassInfo(clazz);
            classInfo.putMethod(methodName, methodParamType, method);
            classInfoMap.put(className, classInfo);
            Object object = invokeStaticMethod(className, classInstanceName, null, null);
            if (object == null) {
                return null;
            }
            return method.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object invokeStaticMethod(String className, String methodName, String[] methodParamType, Object[] args) throws Exception {
        try {
            ClassInfo classInfo = classInfoMap.get(className);
            if (classInfo != null) {
                Method method = classInfo.getMethod(methodName, methodParamType);
                if (method == null) {
                    Class[] classArgs = getClasses(methodParamType);
                    if (classArgs != null && classArgs.length > 0) {
                        method = classInfo.getClazz().getMethod(methodName, classArgs);
                    } else {
                        method = classInfo.getClazz().getMethod(methodName);
                    }
                }
                // A null receiver suits static methods only; calling an instance method this way
                // throws, and the call moves on to the uncached path.
                return method.invoke(null, args);
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invokeStaticMethodNoCache(className, methodName, methodParamType, args);
    }

    private static Object invokeStaticMethodNoCache(String className, String methodName, String[] methodParamType, Object[] args) throws Exception {
        try {
            // Any failure here, whether class lookup, method lookup or the invocation itself, is
            // caught below and returns null.
            Class clazz = getClazz(className);
            Method method;
            Class[] classArgs = getClasses(methodParamType);
            if (classArgs != null && classArgs.length > 0) {
                method = clazz.getMethod(methodName, classArgs);
            } else {
                method = clazz.getMethod(methodName);
            }
            ClassInfo classInfo = new ClassInfo(clazz);
            classInfo.putMethod(methodName, methodParamType, method);
            classInfoMap.put(className, classInfo);
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null input gives null. If any name fails to resolve, the whole result is also null.
     * Callers then look up the no-argument overload, as they do for an empty array.
     */
    private static Class[] getClasses(String[] methodParamType) {
        if (methodParamType != null) {
            try {
                int size = methodParamType.length;
                Class[] classArgs = new Class[size];
                for (int i = 0; i < size; i++) {
                    classArgs[i] = getClazz(methodParamType[i]);
                }
                return classArgs;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static Class getClazz(String className) throws Exception {
        Class clazz = classMap.get(className);
        if (clazz == null) {
            // Primitive names are mapped by hand because Class.forName does not load them. For
            // example, "int" gives int.class, while "java.lang.String" goes to Class.forName.
            if (className.equals("int")) {
                clazz = int.class;
            } else if (className.equals("float")) {
                clazz = float.class;
            } else if (className.equals("long")) {
                clazz = long.class;
            } else if (className.equals("short")) {
                clazz = short.class;
            } else if (className.equals("double")) {
                clazz = double.class;
            } else if (className.equals("boolean")) {
                clazz = boolean.class;
            } else if (className.equals("byte")) {
                clazz = byte.class;
            } else if (className.equals("char")) {
                clazz = char.class;
            } else {
                // Class.forName throws ClassNotFoundException for an unknown name before the put
                // below, so failed names never enter classMap.
                clazz = Class.forName(className);
            }
            classMap.put(className, clazz);
        }
        return clazz;
    }

    /**
     * Pairs one class with the methods already resolved on it, keyed by a hash of the method name
     * and its parameter type names.
     */
    private static class ClassInfo {
        Map<String, Method> methodMap = new HashMap<>();
        Class clazz;

        public ClassInfo(Class clazz) {
            this.clazz = clazz;
        }

        /**
         * Builds the key by joining the name and every non-empty type name, then hashing with MD5.
         * For example, "get" with {"int", "java.lang.String"} hashes "getintjava.lang.String", and
         * "get" with null hashes just "get".
         */
        private String getKey(String methodName, String[] methodParamType) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(methodName);
                if (methodParamType != null && methodParamType.length > 0) {
                    for (String name : methodParamType) {
                        if (!TextUtils.isEmpty(name)) {
                            stringBuilder.append(name);
                        }
                    }
                }
                String src = stringBuilder.toString();
                // The source is empty only when the method name and all type names are empty. That
                // case, and any hashing failure, gives the empty string as the key.
                if (TextUtils.isEmpty(src)) {
                    return "";
                }
                return MD5.MD5Encode(src);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        public Class getClazz() {
            return clazz;
        }

        public Method getMethod(String methodName, String[] methodParamType) {
            return methodMap.get(getKey(methodName, methodParamType) + "");
        }

        public void putMethod(String methodName, String[] methodParamType, Method method) {
            methodMap.put(getKey(methodName, methodParamType) + "", method);
        }

        public void setClazz(Class clazz) {
            this.clazz = clazz;
        }
    }
}
