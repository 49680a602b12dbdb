/*
 * Wraps an item view in the base view holder without adding fields or behaviour.
 */
package com.jalnoren.plugin.googlesubscribe.core.adapter;

import android.view.View;

import com.ralbetec.android.adapter.BaseViewHolder;

public class SubsAndRewardViewHolder extends BaseViewHolder {

    public SubsAndRewardViewHolder(View itemView) {
        super(itemView);
    }
}
