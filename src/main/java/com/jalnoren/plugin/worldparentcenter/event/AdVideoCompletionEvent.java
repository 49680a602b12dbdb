/*
 * Holds one public ad slot ID string, set through its constructor.
 */
package com.jalnoren.plugin.worldparentcenter.event;

public class AdVideoCompletionEvent {

    /**
     * 广告位 ID
     */
    public String ad_id;

    public AdVideoCompletionEvent(String ad_id) {
        this.ad_id = ad_id;
    }
}
