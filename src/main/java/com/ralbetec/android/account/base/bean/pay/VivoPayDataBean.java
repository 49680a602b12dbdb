/*
 * Order pay data for one channel, an IOrderPayData; declares no members.
 */
package com.ralbetec.android.account.base.bean.pay;

import com.ralbetec.android.account.base.interfaces.IOrderPayData;

public class VivoPayDataBean implements IOrderPayData {
}
