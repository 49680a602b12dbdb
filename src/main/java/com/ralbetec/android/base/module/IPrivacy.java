package com.ralbetec.android.base.module;

public interface IPrivacy {

    boolean isNeedShowPrivacy();
}
