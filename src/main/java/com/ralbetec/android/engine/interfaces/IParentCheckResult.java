/*
 * Callback that delivers a parent check's outcome as one pass-or-fail boolean.
 */
package com.ralbetec.android.engine.interfaces;

/**
 * 描述：家长验证结果回调
 */
public interface IParentCheckResult {
    void onResult(boolean passOrNot);
}
