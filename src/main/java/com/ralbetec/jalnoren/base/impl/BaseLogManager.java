/*
 * Sends log calls through an enable check, an optional chain of interceptors, and finally a
 * pluggable IBBLog backend. Each of log, json and xml first returns false when logging is off.
 * When the interceptor switch is on, it then walks logInterceptorList in insertion order. An
 * interceptor that reports handling the message stops it there, and the method returns false.
 * Otherwise an empty tag is filled in from the call stack, the message goes to the backend, and
 * the method returns true. The two switches, the interceptor list and the backend field are shared
 * mutable state on the instance.
 */
package com.ralbetec.jalnoren.base.impl;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ILogManager;
import com.ralbetec.jalnoren.base.log.ILogMessage;
import com.ralbetec.jalnoren.base.log.LogImpl;
import com.ralbetec.jalnoren.base.modules.IBBLog;

import java.util.ArrayList;
import java.util.List;

/**
 * log manager
 */
class BaseLogManager implements ILogManager {

    /**
     * Backend set by setLogImpl; while it is null, getLogImpl falls back to LogImpl.get().
     */
    IBBLog mLogImpl;

    /**
     * Local enable flag; output also needs BBHelper.printLog() to be true, see showLog().
     */
    private boolean showLogSwitch = true;
    /**
     * Interceptors are ignored until openInterceptor(true) is called, even if some have been
     * added.
     */
    private boolean interceptorSwitch = false;

    //默认1个拦截器
    List<LogInterceptor> logInterceptorList = new ArrayList<>(1);

    /**
     * 获取日志控制器
     *
     * @return
     */
    private IBBLog getLogImpl() {
        if (mLogImpl != null) {
            return mLogImpl;
        }

        return LogImpl.get();
    }

    /**
     * 获取日志的Tag
     *
     * @param tag 用户输入的Tag
     * @return
     */
    private String getLogTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                // Only an empty or null tag is replaced, and if the lookup throws, the tag stays
                // as passed. The number here is 7 and in getTag it is 6; log reaches this helper
                // through one more overload than json and xml go through to reach getTag.
                tag = BBHelper.getStackClassName(7);
            } catch (Exception e) {
            }
        }
        return tag;
    }

    /**
     * 获取日志的Tag
     *
     * @param tag 用户输入的Tag
     * @return
     */
    private String getTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            try {
                tag = BBHelper.getStackClassName(6);
            } catch (Exception e) {
            }
        }
        return tag;
    }


    /**
     * 设置显示日志开关
     *
     * @param showLogSwitch
     */
    public void showLog(boolean showLogSwitch) {
        this.showLogSwitch = showLogSwitch;
    }

    /**
     * 是否显示日志
     *
     * @return
     */
    private boolean showLog() {
        // Both flags must be true; with either one off, log, json and xml return false before
        // touching interceptors or arguments.
        return showLogSwitch && BBHelper.printLog();
    }

    /**
     * 添加拦截器
     *
     * @param logInterceptor
     */
    public void addInterceptor(LogInterceptor logInterceptor) {
        // Duplicates and null are accepted; nulls are skipped when dispatching, and a duplicate
        // entry is invoked once per occurrence.
        logInterceptorList.add(logInterceptor);
    }

    /**
     * 设置拦截功能开关
     *
     * @param switchValue
     */
    public void openInterceptor(boolean switchValue) {
        interceptorSwitch = switchValue;
    }

    /**
     * 移除拦截器
     *
     * @param logInterceptor
     */
    public void removeInterceptor(LogInterceptor logInterceptor) {
        // Removes only the first matching entry, compared by equals.
        logInterceptorList.remove(logInterceptor);
    }


    public boolean log(int priority, String tag, List<String> tagList, Object... args) {
        // Defaults isBox to false, so LogManager's v/d/i/w/e calls reach the backend without the
        // box flag.
        return log(false, priority, tag, tagList, args);
    }

    @Override
    public boolean log(boolean isBox, int priority, String tag, List<String> tagList, Object... args) {
        if (!showLog()) {
            return false;
        }

        try {

            // Replaces each ILogMessage argument in place with its getMessage() result, so both
            // interceptors and the backend see that value; the caller's varargs array is changed.
            if (args != null && args.length > 0) {
                for (int i = 0; i < args.length; i++) {
                    if (args[i] != null && args[i] instanceof ILogMessage) {
                        args[i] = ((ILogMessage) args[i]).getMessage();
                    }
                }
            }

            //允许拦截
            if (interceptorSwitch && logInterceptorList != null && logInterceptorList.size() > 0) {
                // Interceptors run in list order, and the first one whose log returns true ends
                // the call.
                for (LogInterceptor interceptor : logInterceptorList) {
                    if (interceptor == null) {
                        continue;
                    }

                    if (!interceptor.isEnable()) {
                        continue;
                    }

                    String[] tagStrings = interceptor.getTags();
                    // An interceptor with no tags sees every message. One with tags runs only when
                    // tagList holds at least one of them, so a null or empty tagList skips it. For
                    // example, tags {"net"} with tagList ["net","ui"] match, while a null tagList
                    // does not.
                    if (tagStrings != null && tagStrings.length > 0) {
                        boolean find = false;

                        if (tagList != null && tagList.size() > 0) {
                            for (String s : tagStrings) {
                                if (tagList.contains(s)) {
                                    find = true;
                                    break;
                                }

                            }
                        }

                        if (!find) {
                            continue;
                        }
                    }


                    // Interceptors receive the raw tag, not the one filled in by getLogTag.
                    if (interceptor.log(isBox, priority, tag, tagList, args)) {
                        return false;
                    }
                }
            }

            // Returns true only after the backend accepted the call; an exception from an
            // interceptor or the backend is printed and yields false.
            if (getLogImpl() != null) {
                getLogImpl().log(isBox, priority, getLogTag(tag), tagList, args);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public boolean json(int priority, String tag, List<String> tagList, Object jsonData) {
        if (!showLog()) {
            return false;
        }

        try {
            //允许拦截
            if (interceptorSwitch && logInterceptorList != null && logInterceptorList.size() > 0) {
                for (LogInterceptor interceptor : logInterceptorList) {
                    if (interceptor == null) {
                        continue;
                    }

                    if (!interceptor.isEnable()) {
                        continue;
                    }

                    String[] tagStrings = interceptor.getTags();
                    if (tagStrings != null && tagStrings.length > 0) {
                        boolean find = false;

                        if (tagList != null && tagList.size() > 0) {
                            for (String s : tagStrings) {
                                if (tagList.contains(s)) {
                                    find = true;
                                    break;
                                }

                            }
                        }

                        if (!find) {
                            continue;
                        }
                    }


                    // Same filtering as log, but arguments are not unwrapped and the tag is
                    // resolved with getTag.
                    if (interceptor.json(priority, tag, tagList, jsonData)) {
                        return false;
                    }
                }
            }

            if (getLogImpl() != null) {
                getLogImpl().json(priority, getTag(tag), tagList, jsonData);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean xml(int priority, String tag, List<String> tagList, String xml) {
        if (!showLog()) {
            return false;
        }

        try {
            //允许拦截
            if (interceptorSwitch && logInterceptorList != null && logInterceptorList.size() > 0) {
                for (LogInterceptor interceptor : logInterceptorList) {
                    if (interceptor == null) {
                        continue;
                    }

                    if (!interceptor.isEnable()) {
                        continue;
                    }

                    String[] tagStrings = interceptor.getTags();
                    if (tagStrings != null && tagStrings.length > 0) {
                        boolean find = false;

                        if (tagList != null && tagList.size() > 0) {
                            for (String s : tagStrings) {
                                if (tagList.contains(s)) {
                                    find = true;
                                    break;
                                }

                            }
                        }

                        if (!find) {
                            continue;
                        }
                    }


                    if (interceptor.xml(priority, tag, tagList, xml)) {
                        return false;
                    }
                }
            }

            if (getLogImpl() != null) {
                // Same flow as json; true means the message reached the backend.
                getLogImpl().xml(priority, getTag(tag), tagList, xml);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 设置LogImpl
     *
     * @param mLogImpl
     */
    public void setLogImpl(IBBLog mLogImpl) {
        // Passing null restores the LogImpl.get() fallback.
        this.mLogImpl = mLogImpl;
    }
}
