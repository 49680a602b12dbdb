/*
 * Wraps the process's Instrumentation so that activity creation and destruction pass through this
 * class first. attachContext uses reflection to read the current ActivityThread's
 * mInstrumentation, wrap it in an instance whose mBase holds the original, and write the wrapper
 * back. Each override then forwards to mBase, or to the inherited behaviour when mBase is null.
 * newActivity can swap one specific privacy page for a class named in a string resource, and
 * callActivityOnDestroy forces the activity's private mCalled flag on and swallows exceptions from
 * the delegated destroy.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbetec.android.util.baselibrary.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityProxyInstrumentation extends Instrumentation {
    private static final String TAG = "ActivityProxyInstrumentation";
    /**
     * Original Instrumentation that every override forwards to; when it is null, the inherited
     * implementation is used instead.
     */
    Instrumentation mBase;

    public ActivityProxyInstrumentation(Instrumentation base) {
        mBase = base;
    }

    /**
     * Only activities launched after the swap reach this wrapper, so it must run before them. Each
     * call wraps whatever is installed, so a second call nests one wrapper inside another. Any
     * reflection failure is printed and leaves the original in place.
     */
    public static void attachContext() {
        try {
            Class<?> clsActivityThread = Class.forName("android.app.ActivityThread");
            Method methodActivityThread = clsActivityThread.getDeclaredMethod("currentActivityThread");
            methodActivityThread.setAccessible(true);
            // currentActivityThread is static, so the receiver argument is ignored.
            Object objectActivityThread = methodActivityThread.invoke(clsActivityThread);
            Field fieldInstrumentation = clsActivityThread.getDeclaredField("mInstrumentation");
            fieldInstrumentation.setAccessible(true);
            Instrumentation instrumentation = (Instrumentation) fieldInstrumentation.get(objectActivityThread);
            ActivityProxyInstrumentation activityProxyOkhttpInstrumentation = new ActivityProxyInstrumentation(instrumentation);
            fieldInstrumentation.set(objectActivityThread, activityProxyOkhttpInstrumentation);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        // Sets mCalled to true before delegating, so the flag reads true even if the delegated
        // destroy below throws and is swallowed. If the reflection fails, the error is printed and
        // the destroy still proceeds.
        try {
            Class<?> clsActivity = Class.forName("android.app.Activity");
            Field destroyField = clsActivity.getDeclaredField("mCalled");
            destroyField.setAccessible(true);
            destroyField.set(activity, true);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        }
        // Exceptions from the real destroy are printed, not rethrown, so they never reach the
        // caller.
        try {
            if (null != mBase) {
                mBase.callActivityOnDestroy(activity);
            } else {
                super.callActivityOnDestroy(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // Lets the intent's extras unmarshal classes from the same loader that will create the
        // activity.
        intent.setExtrasClassLoader(cl);
        if (className.equalsIgnoreCase("com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity")) {
            String title = intent.getStringExtra("title");
            String url = intent.getStringExtra("url");

            // Expects both title and url extras to be present. The page is kept when any of three
            // pairs matches, meaning the title contains that pair's keyword and the url contains
            // its host. Only when none match is it replaced.
            if(!title.contains("天翼") || !url.contains("e.189.cn")){
                if(!title.contains("移动") || !url.contains("wap.cmpassport.com")){
                    if(!title.contains("联通") || !url.contains("ms.zzx9.cn")){
                        // The replacement class name comes from a string resource; an empty value
                        // keeps the original page.
                        String activityName = StringUtils.getString(R.string.replaceable_shanyan_privacy_page_classname);
                        if (!TextUtils.isEmpty(activityName)) {
                            // The replacement is created by the inherited newActivity, not by
                            // mBase.
                            return super.newActivity(cl, activityName, intent);

                        }else{
                            return (null == mBase) ? super.newActivity(cl, className, intent) : mBase.newActivity(cl, className, intent);
                        }
                    }else{
                        return (null == mBase) ? super.newActivity(cl, className, intent) : mBase.newActivity(cl, className, intent);
                    }
                }else{
                    return (null == mBase) ? super.newActivity(cl, className, intent) : mBase.newActivity(cl, className, intent);
                }
            }else{
                return (null == mBase) ? super.newActivity(cl, className, intent) : mBase.newActivity(cl, className, intent);
            }
        }else{
            return (null == mBase) ? super.newActivity(cl, className, intent) : mBase.newActivity(cl, className, intent);
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (null != mBase) {
                mBase.onDestroy();
            } else {
                super.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
