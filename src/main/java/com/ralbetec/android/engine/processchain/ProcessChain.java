/*
 * Runs a list of IProcess steps one after another, and each step decides when to go on by calling
 * next(). addChain links each step back to this chain, and process() starts the first step. Once
 * next() moves past the last step, the optional then-callback runs.
 */
package com.ralbetec.android.engine.processchain;

import com.ralbetec.android.engine.interfaces.IProcess;
import com.ralbetec.android.engine.interfaces.IThenProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：流程责任链
 */
public class ProcessChain {
    /**
     * Index of the step now running; process() and termination() both reset it to 0.
     */
    private int position;
    public final List<IProcess> chains = new ArrayList<>();
    private IThenProcess mThenProcess;

    /**
     * 添加流程节点
     */
    public ProcessChain addChain(IProcess process) {
        process.setDialogProcessChain(this);
        chains.add(process);
        return this;
    }

    /**
     * 进入下一个节点
     */
    public void next() {
        position++;
        if (position < chains.size()) {
            chains.get(position).doProcess();
        } else {
            // The then-callback runs only when next() moves past the last step; it is skipped if
            // then() was never called or termination() cleared it.
            if (mThenProcess != null) {
                mThenProcess.doProcess();
            }
        }
    }

    /**
     * 开始流程链
     */
    public ProcessChain process() {
        // An empty chain starts nothing, so the then-callback does not run either.
        if (!chains.isEmpty()) {
            position = 0;
            chains.get(position).doProcess();
        }
        return this;
    }

    /**
     * 终止流程链
     */
    public void termination() {
        position = 0;
        chains.clear();
        mThenProcess = null;
    }

    public ProcessChain then(IThenProcess process) {
        mThenProcess = process;
        return this;
    }
}
