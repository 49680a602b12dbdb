package com.jalnoren.plugin.account.analytics;

import com.jalnoren.analytics.AiolosAnalytics;

/**
 * Events of the privacy agreement page.
 */
public class AgreementTracker {

    /**
     * @param choice the button the parent tapped ("同意" or "不同意")
     */
    public static void trackAgreementClick(String choice) {
        // Every tap is sent under the same event name, with the button text as the second
        // argument.
        AiolosAnalytics.get().calculateEvent("隐私政策", choice);
    }
}
