/*
 * Contract for opening reward or subscription screens from an Activity, given a source tag.
 */
package com.jalnoren.service.api.subscribe.interfaces;

import android.app.Activity;

public interface ISubscribe {
    boolean toRewardActivity(Activity activity, String from, boolean enterSubscribe);

    void toSubscribeActivity(Activity activity, String from, String productId);
}
