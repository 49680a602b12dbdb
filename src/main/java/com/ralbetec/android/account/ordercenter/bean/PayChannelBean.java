/*
 * Read-only wrapper for the payment channel list that EnlightenCourseModel and JOJOModel fetch.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.List;

public class PayChannelBean {

    private List<PayChannelInfo> payChannelList;

    public List<PayChannelInfo> getPayChannelList() {
        return payChannelList;
    }
}
