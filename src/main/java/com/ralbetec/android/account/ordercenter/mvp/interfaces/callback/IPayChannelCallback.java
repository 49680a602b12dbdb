/*
 * Also an ICreateOrderCallBack: besides payChannel, implementers must handle the order-creation
 * outcomes.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.ordercenter.bean.PayChannelInfo;
import java.util.List;

public interface IPayChannelCallback extends ICreateOrderCallBack {
    void payChannel(List<PayChannelInfo> payChannelList);
}
