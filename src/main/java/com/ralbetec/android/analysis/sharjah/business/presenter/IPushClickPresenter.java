/*
 * Reports a click on a push, identified by its plan ID.
 */
package com.ralbetec.android.analysis.sharjah.business.presenter;

public interface IPushClickPresenter {
    void pushClick(String pushPlanID);
}
