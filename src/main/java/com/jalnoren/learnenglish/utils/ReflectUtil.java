/*
 * Static wrappers over java.lang.reflect that load classes by name, then read or write fields,
 * call methods or build instances. Apart from replaceHideField, which prints and swallows
 * failures, exceptions pass to the caller. The only shared state is a Method handle for
 * Class.getDeclaredField, looked up when the class loads and again on demand if that lookup
 * failed. Several overloads take parameter types from the arguments' runtime classes, so they
 * match only members declared with exactly those classes.
 */
package com.jalnoren.learnenglish.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 描述: 反射工具类
 */

public class ReflectUtil {
    /**
     * Set by the static block; it stays null if the lookup throws, and replaceHideField then
     * retries it.
     */
    static Method sGetDeclaredField;

    static {
        try {
            sGetDeclaredField = Class.class.getDeclaredMethod("getDeclaredField",
                    String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }


    public static Object getProperty(Object object, String name) throws Exception {
        // getField finds only public fields, inherited ones included; any other name throws
        // NoSuchFieldException.
        return object.getClass().getField(name).get(object);
    }

    public static Object getStaticProperty(String className, String name) throws Exception {
        Class cls = Class.forName(className);
        // For a static field the receiver is ignored, so passing cls works.
        return cls.getField(name).get(cls);
    }

    public static Object invokeMethod(String className, String methodName) throws Exception {
        Class cls = Class.forName(className);
        // This needs an accessible no-arg constructor. getDeclaredMethod finds methods of any
        // access declared in this class only, not inherited ones.
        Object object = cls.newInstance();
        return cls.getDeclaredMethod(methodName).invoke(object);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Class cls = Class.forName(className);
        // Boxed runtime classes never equal primitive parameter types: an Integer arg will not
        // match an int parameter, and a null arg throws NullPointerException.
        Class[] parameterTypes = new Class[args.length];
        for (int i = 0, j = args.length; i < j; ++i) {
            parameterTypes[i] = args[i].getClass();
        }
        return cls.getMethod(methodName, parameterTypes).invoke(null, args);
    }

    public static Object newInstance(String className, Object[] args) throws Exception {
        Class cls = Class.forName(className);
        Class[] parameterTypes = new Class[args.length];
        for (int i = 0, j = args.length; i < j; ++i) {
            parameterTypes[i] = args[i].getClass();
        }
        // Uses the same exact-class matching as above, applied to public constructors.
        return cls.getConstructor(parameterTypes).newInstance(args);
    }

    public static void replaceHideField(Object object, Class clz, String filedName, Object value) {
        try {
            if (sGetDeclaredField == null)
                sGetDeclaredField = Class.class.getDeclaredMethod("getDeclaredField",
                        String.class);

            // Finds only fields declared by clz itself, not by its superclasses; a missing name
            // makes invoke throw, and the catch below handles it.
            Field field = (Field) sGetDeclaredField.invoke(clz, filedName);
            if (field == null)
                return;
            field.setAccessible(true);
            field.set(object, value);
            // Resets the accessible flag after the write.
            field.setAccessible(false);
        } catch (Exception e) {
            // Every failure ends here, so the caller cannot tell whether the value was written.
            e.printStackTrace();
        }

    }

    public static void setProperty(Object object, String name, Object value) throws Exception {
        object.getClass().getField(name).set(object, value);
    }

    public static Object invokeMethod(Object object, String methodName) throws Exception {
        return object.getClass().getMethod(methodName).invoke(object);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class[] parameterTypes) throws Exception {
        // Callers pass the exact types, which allows primitive parameters such as Integer.TYPE.
        return Class.forName(className).getMethod(methodName, parameterTypes).invoke(null, args);
    }

    public static Object newInstance(String className) throws Exception {
        return Class.forName(className).getConstructor().newInstance();
    }

    public static Object invokeMethod(Object object, String methodName, Object[] args) throws Exception {
        Class cls;
        cls = object.getClass();
        Class parameterTypes[] = new Class[args.length];
        for (int i = 0, j = args.length; i < j; i++) {
            parameterTypes[i] = args[i].getClass();
        }

        return cls.getMethod(methodName, parameterTypes).invoke(object, args);
    }


    public static Object invokeStaticMethod(String className, String methodName, String parameterTypes[], Object[] values) throws Exception {

        Class cls = Class.forName(className);
        Class[] className1 = new Class[values.length];
        // Only int, float, long and short map to primitives. Any other name goes to Class.forName
        // and needs a full name such as "java.lang.String", so "double" throws
        // ClassNotFoundException.
        if (parameterTypes != null && parameterTypes.length == values.length) {

            for (int i = 0, j = values.length; i < j; ++i) {

                if (parameterTypes[i].equals("int"))
                    className1[i] = Integer.TYPE;
                else if (parameterTypes[i].equals("float"))
                    className1[i] = Float.TYPE;
                else if (parameterTypes[i].equals("long"))
                    className1[i] = Long.TYPE;
                else if (parameterTypes[i].equals("short"))
                    className1[i] = Short.TYPE;
                else
                    className1[i] = Class.forName(parameterTypes[i]);

            }
        } else {
            // With no names, or a count that differs from values, types fall back to the values'
            // runtime classes.
            int res = 0;

            for (int j = values.length; res < j; ++res) {
                className1[res] = values[res].getClass();
            }

        }
        return cls.getMethod(methodName, className1).invoke(null, values);
    }


    public static Object invokeStaticMethod(String className, String methodName) throws Exception {
        return Class.forName(className).getMethod(methodName).invoke(null);
    }


    public static Object getByArray(Object array, int i) {
        // Primitive elements come back boxed. A non-array throws IllegalArgumentException, and a
        // bad index throws ArrayIndexOutOfBoundsException.
        return Array.get(array, i);
    }


    public static boolean isInstance(Object object, Class clazz) {
        // A null object returns false.
        return clazz.isInstance(object);
    }
}
