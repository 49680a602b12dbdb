/*
 * Declares no fields or methods of its own.
 */
package com.ralbetec.android.account.ordercenter.bean;

public class SubscribeInfo {
}
