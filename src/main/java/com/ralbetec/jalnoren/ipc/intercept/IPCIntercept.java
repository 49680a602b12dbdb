/*
 * Intercepts each execution of a method carrying IPCAnnotation and decides whether to run it in
 * this process or forward it to another one. around gets the target from the annotation's
 * processTag through IPCHelper.getAuthority. With no authority, or this process's own, the method
 * runs locally; with an empty one it is skipped; with any other, startIPC sends a MethodItem as
 * JSON through BBIPCHelper.communicate, either blocking or on another thread. A failure on the IPC
 * path falls back to running the method locally, while an exception from the method itself is
 * passed on through the per-thread methodThrowable slot that proceed fills and around reads.
 */
package com.ralbetec.jalnoren.ipc.intercept;

import android.text.TextUtils;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.core.BBIPCHelper;
import com.ralbetec.jalnoren.ipc.core.BaseIPCContentProvider;
import com.ralbetec.jalnoren.ipc.core.MethodItem;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class IPCIntercept {
    /**
     * The exception the annotated method last threw on this thread, so the IPC fallback in around
     * can tell it from a failure of the IPC call.
     */
    private final ThreadLocal<Throwable> methodThrowable = new ThreadLocal<>();

    /**
     * Matches the execution of any method, static or instance, in a woven class that carries
     * IPCAnnotation, whatever its return type and parameters.
     */
    @Pointcut("execution(@com.ralbetec.android.ipc.annotation.IPCAnnotation * *(..))")
    public void pointCut() {
    }

    @Around("pointCut()")
    public Object around(final ProceedingJoinPoint joinPoint) {
        // When BBIPCHelper reports that no IPC is needed, the method runs locally before any
        // signature or annotation lookup.
        if (!BBIPCHelper.getInstance().needIPC()) {
            return proceed(joinPoint);
        }
        try {
            final MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            if (signature == null) {
                IPCHelper.log("BBIPC", "获取MethodSignature对象为空");
                return proceed(joinPoint);
            }
            Method method = signature.getMethod();
            if (method == null) {
                IPCHelper.log("BBIPC", "获取MethodSignature.method对象为空");
                return proceed(joinPoint);
            }
            final IPCAnnotation annotation = method.getAnnotation(IPCAnnotation.class);
            if (annotation == null) {
                return proceed(joinPoint);
            }
            String processTag = getProcessTag(annotation);
            final boolean async = getAsyncTag(annotation);
            // The authority picks one of three outcomes: an empty string skips the call, null or
            // this process's own authority runs it locally, and anything else goes through IPC.
            final String authority = IPCHelper.getAuthority(processTag);
            // A non-null but empty authority means the method is neither run here nor forwarded,
            // and the caller receives null.
            if (authority != null && TextUtils.isEmpty(authority)) {
                IPCHelper.log("BBIPC", "IPC 通信：找不到目标进程不执行" + signature.getDeclaringTypeName() + "." + signature.getMethod().getName());
                return null;
            }
            // Comparing with BaseIPCContentProvider.getIPCAuthorities() keeps a call aimed at the
            // current process from being sent through IPC back to itself.
            if (authority == null || TextUtils.equals(BaseIPCContentProvider.getIPCAuthorities(), authority)) {
                return proceed(joinPoint);
            }
            if (async) {
                // The async branch returns null at once and drops the remote result; startIPC is
                // told the call is asynchronous, so it skips decoding the response.
                IPCHelper.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        startIPC(authority, joinPoint, signature, true);
                    }
                });
                return null;
            } else {
                return startIPC(authority, joinPoint, signature, false);
            }
        } catch (Throwable e) {
            // This compares identity, not type: only the exact object recorded by proceed counts
            // as thrown by the method. An IPC failure of the same class still falls back to a
            // local run below.
            if (e == methodThrowable.get()) {
                // Thrown by the annotated method itself: passed on, not run a second time.
                methodThrowable.remove();
                if (e instanceof Error) {
                    throw (Error) e;
                }
                throw (RuntimeException) e;
            }
            IPCHelper.logE("BBIPC", "IPC 通信异常：" + e.getMessage());
            // Any other failure, for example in JSON conversion or in communicate, runs the method
            // locally so the caller still gets a result.
            return proceed(joinPoint);
        }
    }

    private Object startIPC(String authority, ProceedingJoinPoint joinPoint, MethodSignature signature, boolean isAsynchron) {
        long starttime = System.currentTimeMillis();
        MethodItem methodItem = createMethodItem(joinPoint, signature);
        if (methodItem != null) {
            IPCHelper.log("BBIPC", "IPC 通信开始：", methodItem);
            Class ipcReturnClass = signature.getReturnType();
            // The generic return type lets fromJson rebuild parameterised results, such as a List
            // of some element type, and not just the raw class.
            Type returnType = signature.getMethod().getGenericReturnType();
            String requestData = IPCHelper.toJson(methodItem);
            String responseData = BBIPCHelper.getInstance().communicate(authority, requestData, isAsynchron);
            if (isAsynchron) {
                IPCHelper.log("BBIPC", "IPC 通信成功！！！！：异步通信无返回值");
                IPCHelper.log("BBIPC", "IPC 通信耗时！！！！：" + (System.currentTimeMillis() - starttime));
                return null;
            }
            // Only primitive void has the name "void"; a method declared to return java.lang.Void
            // goes on to decode the response.
            if (ipcReturnClass.getName().equals("void")) {
                IPCHelper.log("BBIPC", "IPC 通信成功！！！！：" + "void");
                IPCHelper.log("BBIPC", "IPC 通信耗时！！！！：" + (System.currentTimeMillis() - starttime));
                return null;
            }
            if (responseData != null) {
                Object data = IPCHelper.fromJson(responseData, returnType);
                IPCHelper.log("BBIPC", "IPC 通信成功！！！！：" + responseData);
                IPCHelper.log("BBIPC", "IPC 通信耗时！！！！：" + (System.currentTimeMillis() - starttime));
                return data;
            } else {
                IPCHelper.log("BBIPC", "IPC 通信结果为空！！！！", methodItem);
                return null;
            }
        } else {
            // A null MethodItem, from an instance method without an instance name or from a
            // failure while building the item, means the call runs locally instead.
            return proceed(joinPoint);
        }
    }

    private MethodItem createMethodItem(ProceedingJoinPoint joinPoint, MethodSignature signature) {
        try {
            Class[] paramTypeClz = signature.getParameterTypes();
            String methodName = signature.getName();
            Class targetClass = signature.getDeclaringType();
            signature.getReturnType();
            signature.getMethod().getGenericReturnType();
            Object[] paramValue = joinPoint.getArgs();
            String[] argsTypeName = null;
            // Type names are recorded only when both arrays exist and have the same length. With
            // two parameter types but one argument, argsTypeName stays null while the values are
            // still sent.
            if (paramTypeClz != null && paramValue != null && paramTypeClz.length == paramValue.length) {
                argsTypeName = new String[paramTypeClz.length];
                for (int i = 0; i < paramTypeClz.length; i++) {
                    argsTypeName[i] = paramTypeClz[i].getName();
                }
            }
            MethodItem methodItem = new MethodItem(targetClass.getName(), methodName, argsTypeName, paramValue);
            String instanceName = getInstanceName(signature);
            // The receiver object is not sent, so an instance method can only be called remotely
            // through the instance name given in the annotation. Static methods need none.
            if (!isStaticMethod(signature)) {
                if (!TextUtils.isEmpty(instanceName)) {
                    methodItem.setInstanceName(instanceName);
                } else {
                    IPCHelper.log("BBIPC", "只支持单例和静态方法，请正确配置单例的Instance方法", methodItem);
                    return null;
                }
            }
            return methodItem;
        } catch (Exception e) {
            IPCHelper.log("BBIPC", "解析异常");
            return null;
        }
    }

    private String getInstanceName(MethodSignature signature) {
        try {
            if (signature == null) {
                return null;
            }
            IPCAnnotation annotation = signature.getMethod().getAnnotation(IPCAnnotation.class);
            if (annotation == null) {
                return null;
            }
            // Reads the annotation again from the Method; it does not reuse the one found in
            // around.
            return annotation.instance();
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isStaticMethod(MethodSignature signature) {
        try {
            if (signature == null) {
                return false;
            }
            return Modifier.isStatic(signature.getModifiers());
        } catch (Exception e) {
            return false;
        }
    }

    private String getProcessTag(IPCAnnotation ipcAnnotation) {
        try {
            // Any failure while reading the attribute yields null, which around then passes to
            // IPCHelper.getAuthority.
            return ipcAnnotation.processTag();
        } catch (Throwable e) {
            return null;
        }
    }

    private boolean getAsyncTag(IPCAnnotation ipcAnnotation) {
        try {
            // Falls back to a blocking call when the attribute cannot be read.
            return ipcAnnotation.async();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * An exception from the annotated method reaches the caller as without the aspect; none of
     * the annotated methods declares a checked exception.
     */
    private Object proceed(ProceedingJoinPoint joinPoint) {
        try {
            // A checked throwable is swallowed and turns into a null result. An unchecked one is
            // recorded for this thread before it is rethrown, so the catch in around can recognise
            // it.
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            methodThrowable.set(e);
            throw e;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Holds whatever the static initialiser threw while creating the instance; aspectOf reports it
     * later as the cause.
     */
    private static Throwable ajc$initFailureCause;
    public static IPCIntercept ajc$perSingletonInstance;

    static {
        try {
            // Creating the single instance inside a try keeps a failure from aborting class
            // initialisation; hasAspect then reports false.
            ajc$postClinit();
        } catch (Throwable throwable) {
            ajc$initFailureCause = throwable;
        }

    }

    public IPCIntercept() {
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new IPCIntercept();
    }

    public static IPCIntercept aspectOf() {
        // A request for the aspect when initialisation did not create an instance gets
        // NoAspectBoundException carrying the stored cause.
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.ralbetec.jalnoren.ipc.intercept.IPCIntercept", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }
}
