/*
 * Listener with one no-argument callback, onKicked, so it carries no details.
 */
package com.ralbetec.android.account.base.interfaces;

public interface IKickedCallBack {
    void onKicked();
}
