package com.ralbetec.android.engine.interfaces;

import com.ralbetec.android.engine.processchain.ProcessChain;

/**
 * 描述：单个执行过程
 */

public interface IProcess {
    //执行
    void doProcess();

    //设置弹出框流程链
    void setDialogProcessChain(ProcessChain processChain);
}
