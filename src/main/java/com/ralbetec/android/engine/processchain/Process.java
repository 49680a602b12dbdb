/*
 * Base step for a process chain: it keeps the chain it was added to and moves that chain forward
 * from next().
 */
package com.ralbetec.android.engine.processchain;

import com.ralbetec.android.engine.interfaces.IProcess;

public abstract class Process implements IProcess {

    private ProcessChain mChain;

    protected void next() {
        mChain.next();
    }

    @Override
    public void setDialogProcessChain(ProcessChain chain) {
        mChain = chain;
    }

}
