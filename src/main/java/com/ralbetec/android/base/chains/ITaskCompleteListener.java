package com.ralbetec.android.base.chains;

public interface ITaskCompleteListener {

    void onCompleted();
}
