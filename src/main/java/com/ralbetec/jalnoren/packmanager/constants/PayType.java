/*
 * Integer codes for how a pack is paid for, kept only in source as plain constants.
 */
package com.ralbetec.jalnoren.packmanager.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
    int UnKnown = 0;//未知类型
    int FREE = 1;//免费
    int FREE_TRY = 2;//免费试用
    int CHARGE = 3;//付费
}
