/*
 * Singleton that throttles purchase-status queries, calling GoogleSDKManager.queryPurchase with
 * the shared CustomPurchaseResponseListener. A query runs only when none is in flight and, unless
 * forced, at least 20 seconds have passed since the last one finished; even forced calls are
 * refused while querying. setQueryFinish must be called when a query ends, or querying stays true
 * and every later call returns false.
 */
package com.jalnoren.plugin.googlepay.core.task.queryPurchase;

import com.jalnoren.plugin.googlepay.callback.CustomPurchaseResponseListener;
import com.jalnoren.plugin.googlepay.core.GoogleSDKManager;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

public class GoogleTaskQueryPurchase implements IGoogleTaskQueryPurchase {

    private static volatile GoogleTaskQueryPurchase INSTANCE;
    private boolean querying;
    /**
     * Starts at zero, so the first unforced call always passes the interval check.
     */
    private long lastQueryPurchaseStateTime;
    private final long queryPurchaseDuration = 20000;

    public static GoogleTaskQueryPurchase getInstance() {
        if (INSTANCE == null) {
            synchronized (GoogleTaskQueryPurchase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoogleTaskQueryPurchase();
                }
            }
        }
        return INSTANCE;
    }

    public void setQueryFinish() {
        querying = false;
        lastQueryPurchaseStateTime = System.currentTimeMillis();
    }

    @Override
    public boolean startQueryPurchase(boolean forceQuery) {
        if (querying) {
            return false;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Example: a query finished at t=100000; a call at t=115000 sees 15000 < 20000 and is
        // refused.
        if (forceQuery || (currentTimeMillis - lastQueryPurchaseStateTime) >= queryPurchaseDuration) {
            querying = true;
            KidsLogUtil.d(KidsLogTag.Google_Billing, "查询订阅开始");
            GoogleSDKManager.getInstance().queryPurchase(CustomPurchaseResponseListener.getInstance());
            return true;
        }
        return false;
    }
}
