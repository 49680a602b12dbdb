/*
 * Uses Java reflection, by class name or on a given object, to read and write public fields, call
 * instance and static methods, and build instances. Nothing is cached: each member is looked up on
 * every call, and any reflection exception reaches the caller unchanged. Most overloads take
 * parameter types from the arguments' runtime classes; two static-call overloads take the types
 * explicitly, so they can match primitive parameters.
 */
package com.jalnoren.color.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtil {
	public static Object getProperty(Object bean, String propertyName) throws Exception{
		// getField finds public fields only, including inherited ones; a non-public field throws
		// NoSuchFieldException.
		return bean.getClass().getField(propertyName).get(bean);
	}
	
	public static Object getStaticProperty(String className, String fieldName) throws Exception{
		Class clz = Class.forName(className);
		// Field.get ignores its object argument for a static field, so passing the Class object
		// works.
		return clz.getField(fieldName).get(clz);
	}
	
	public static Object invokeMethod(String claz, String method) throws Exception {
		Class mClass = Class.forName(claz);
		// Needs an accessible no-argument constructor; getDeclaredMethod sees only methods
		// declared in this class itself, not inherited ones.
		Object instance = mClass.newInstance();
		return mClass.getDeclaredMethod(method).invoke(instance);
	}
	
	public static Object invokeStaticMethod(String claz, String method, Object[] args) throws Exception {
		Class mClass = Class.forName(claz);	
		// Parameter types are the arguments' runtime classes, and getMethod matches them exactly:
		// an Integer argument finds m(Integer) but not m(int) or m(Object), and a null argument
		// throws NullPointerException.
		Class[] ta = new Class[args.length];
		int i=0;
		for(Object pa : args) {
			ta[i++] = pa.getClass();
		}
		Method m = mClass.getMethod(method, ta);		
		return m.invoke(null, args);		
	}
	
	public static Object newInstance(String claz, Object[] args) throws Exception {
		Class mClass = Class.forName(claz);
		Class[] ta = new Class[args.length];
		int i=0;
		for(Object param : args) {
			ta[i++] = param.getClass();
		}
		Constructor cons = mClass.getConstructor(ta);
		return cons.newInstance(args);				
	}
	
	public static void setProperty(Object bean, String property, Object value) throws Exception {
		bean.getClass().getField(property).set(bean, value);
	}
	
	public static Object invokeMethod(Object obj, String method) throws Exception{
		return obj.getClass().getMethod(method).invoke(obj);
	}
	
	public static Object invokeStaticMethod(String claz, String method, Object[] args, Class[] paramTps) throws Exception {
		Class mClass = Class.forName(claz);
		// Explicit types let this overload match primitive or supertype parameters; Method.invoke
		// unboxes wrapper arguments for primitive ones.
		Method m = mClass.getMethod(method, paramTps);
		return m.invoke(null, args);
	}
	
	public static Object newInstance(String claz) throws Exception {
		Class mClass = Class.forName(claz);
		Constructor cons = mClass.getConstructor();
		return cons.newInstance();				
	}
	
	public static Object invokeMethod(Object obj, String method, Object[] args) throws Exception{
		Class clz = obj.getClass();

		Class[] tp = new Class[args.length];
		int i=0;
		for(Object p : args) {
			tp[i++] = p.getClass();
		}
		Method me =  clz.getMethod(method, tp);
		return me.invoke(obj, args);
	}
	
	/**
	 * @param claz 要加载类名
	 * @param method 要调用的方法
	 * @param paramTps 要调用的方法参数类型组(基础类型字符串表示="int","float","long","short")
	 * @param args     		   要调用的方法参数组
	 * @return Object 调用后的结果
	 * @throws Exception	异常
	 */
	public static Object invokeStaticMethod(String claz, String method, String[] paramTps, Object[] args) throws Exception {
		Class mClass = Class.forName(claz);		
		
        // The explicit names are used only when paramTps is non-null and as long as args;
        // otherwise the types fall back to the arguments' runtime classes without notice.
        Class[] parameterTypes = new Class[args.length];
		
        /* 根据当前目标参数来构建参数类型信息 */
        if( paramTps != null && paramTps.length == args.length)
        {
	        for( int i = 0; i < args.length; ++i)
			{
	        	/* 基础类型处理 */
				if(paramTps[i].equals("int"))
				{
			 	   parameterTypes[i] = int.class;
				}
				else if(paramTps[i].equals("float"))
				{
				   parameterTypes[i] = float.class;
				}
				else if(paramTps[i].equals("long"))
				{
				   parameterTypes[i] = long.class;
				}
				else if(paramTps[i].equals("short"))
				{
				   parameterTypes[i] = short.class;
				}
				else
				{
				   // Only int, float, long and short are recognised as primitive names; any other
				   // name goes to Class.forName and must be fully qualified, so
				   // {"int","java.lang.String"} with args {5,"a"} gives {int.class, String.class},
				   // while "double" throws ClassNotFoundException.
				   parameterTypes[i] = Class.forName( paramTps[i]);
				}
			}
        }
	    else
	    {
	    	for( int i = 0; i < args.length; ++i)
			{
	    	   parameterTypes[i] = args[i].getClass();
			}
	    }

	    Method m = mClass.getMethod(method, parameterTypes);		
		return m.invoke(null, args);
	}
	
	public static Object invokeStaticMethod(String clz, String method) throws Exception{
		Class mClass = Class.forName(clz);
		Method m = mClass.getMethod(method);	
		return m.invoke(null);
	}
	
	public static Object getByArray(Object arr, int index) {
		// Array.get also reads primitive arrays and boxes the element; a non-array throws
		// IllegalArgumentException and a bad index throws ArrayIndexOutOfBoundsException.
		return Array.get(arr, index);
	}
	
	public static boolean isInstance(Object obj, Class tp) {
		// Class.isInstance returns false for a null obj.
		return tp.isInstance(obj);
	}
}
