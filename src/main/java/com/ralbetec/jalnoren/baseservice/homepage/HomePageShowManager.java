/*
 * Runs a priority-ordered chain of interceptors each time the home page is shown, letting each one
 * in turn hold the show until it calls dispatch or interrupt. Static state holds the registered
 * interceptors, the single running event, and whether a first chain has finished. When the chain
 * runs out or is interrupted, destroyCurrent drops the event and notifies ArouterHub with the
 * first-time flag.
 */
package com.ralbetec.jalnoren.baseservice.homepage;

import com.jalnoren.aroter.ArouterHub;
import com.ralbetec.android.base.log.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页展示管理器
 */
public final class HomePageShowManager {

    /**
     * The running event walks this list by index; sorting waits for the next onHomePageShow, so a
     * running chain keeps its order.
     */
    private static final List<HomePageShowInterceptor> interceptors = new ArrayList<>();

    private static HomePageShowEvent current;

    private static boolean needSort = false;

    /**
     * True until the first chain ends; it is sent to ArouterHub once and then cleared.
     */
    private static boolean firstTime = true;

    static void resetCurrent() {
        destroyCurrent();
    }

    /**
     * 中断本次首页展示事件，无论本次流程走到哪一步（拦截还是分发）
     */
    public static void interrupt() {
        // Works at any stage of the chain; clearing the event's holder first makes its interrupt
        // log the variant without a description.
        if (current != null) {
            current.current = null;
            current.interrupt();
        }
    }

    private static void destroyCurrent() {
        if (current != null) {
            current.destroy();
            current = null;
        }
        // firstTime is sent before it is cleared, so only the first finished chain reports true.
        ArouterHub.getInstance().notifyHomePageShown(firstTime);
        firstTime = false;
    }

    public static void onHomePageShow() {
        // A call while a chain is running is ignored; a new event starts only after the current
        // one is reset.
        if (current == null) {
            // Sorting is deferred to here, so several addInterceptor calls cost a single sort.
            if (needSort) {
                sortInterceptors();
            }
            current = new HomePageShowEvent(getFirstTime());
            current.dispatch();
        }
    }

    public static void addInterceptor(HomePageShowInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
        needSort = true;
    }

    private static void sortInterceptors() {
        needSort = false;
        if (interceptors != null && !interceptors.isEmpty()) {
            Collections.sort(interceptors, new Comparator<HomePageShowInterceptor>() {
                @Override
                public int compare(HomePageShowInterceptor o1, HomePageShowInterceptor o2) {
                    // With o1 at priority 5 and o2 at 1 this returns 1 - 5 = -4, so the priority-5
                    // interceptor comes first.
                    return o2.getPriority() - o1.getPriority();
                }
            });
        }
    }

    private static boolean getFirstTime() {
        return firstTime;
    }

    /**
     * One pass through the chain; index survives across dispatch calls, so each resume continues
     * from the interceptor that held the show.
     */
    public static class HomePageShowEvent {
        /**
         * 是否是首次跑首页
         */
        private boolean first;
        /**
         * 当前处理拦截器
         */
        private HomePageShowInterceptor current;

        /**
         * 即将处理的拦截器下标
         */
        private int index = 0;


        public HomePageShowEvent(boolean first) {
            this.first = first;
            index = 0;
            if (interceptors != null && interceptors.size() > 0) {
                for (HomePageShowInterceptor interceptor : interceptors) {
                    // Ready is what enable reports, so every interceptor starts eligible for this
                    // pass, and handleEvent clears it on a decline.
                    interceptor.setReady(true);
                }
            }
        }

        public void destroy() {
            current = null;
        }

        public void dispatch() {
            boolean intercepted = intercept();
            if (!intercepted) {
                // No interceptor held the show, so the chain is over and the manager resets and
                // notifies ArouterHub.
                resetCurrent();
            }
        }

        public boolean isFirst() {
            return first;
        }

        public boolean intercept() {
            if (interceptors == null || interceptors.size() == 0) {
                return false;
            }
            // On a resume from dispatch the loop lands on the same index, but that interceptor has
            // cleared its ready flag, so enable() is false and the loop moves past it.
            while (index < interceptors.size()) {
                HomePageShowInterceptor interceptor = interceptors.get(index);
                if (interceptor == null || !interceptor.enable()) {
                    index++;
                    continue;
                }
                // Drops the previous holder's flag before asking the next interceptor.
                if (current != null) {
                    current.setIntercept(false);
                }
                boolean intercepted = interceptor.handleEvent(this);
                if (intercepted) {
                    current = interceptor;
                    current.setIntercept(true);
                    AppLogger.info("homepageshowmanager", "\u9996\u9875\u5c55\u793a\u88ab\u62e6\u622a", current.getDescription());
                    // Index is not advanced; the holder's later dispatch resumes the loop here.
                    return true;
                } else {
                    index++;
                    continue;
                }
            }
            return false;
        }

        public void interrupt() {
            if (current != null) {
                AppLogger.info("homepageshowmanager", "\u9996\u9875\u5c55\u793a\u5206\u53d1\u88ab\u4e2d\u65ad,\u76f4\u63a5\u5c55\u793a\u9996\u9875", current.getDescription());
            } else {
                AppLogger.info("homepageshowmanager", "\u9996\u9875\u5c55\u793a\u5206\u53d1\u88ab\u4e2d\u65ad,\u76f4\u63a5\u5c55\u793a\u9996\u9875");
            }
            // Ends the chain whatever stage it reached.
            resetCurrent();
        }
    }
}
