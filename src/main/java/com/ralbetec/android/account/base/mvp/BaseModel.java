/*
 * Gives models the account-center and order-center hosts, read from the BBAccountCenter default
 * instance on every call.
 */
package com.ralbetec.android.account.base.mvp;

import com.ralbetec.android.account.base.BBAccountCenter;

/** ModelAccount */
public class BaseModel {
    public String getHost() {
        return BBAccountCenter.getDefault().getHost();
    }

    public String getOrderCenterHost() {
        return BBAccountCenter.getDefault().getOrderCenterHost();
    }
}
