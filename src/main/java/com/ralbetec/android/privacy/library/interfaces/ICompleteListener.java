/*
 * A single no-argument callback for reporting that a privacy operation has finished.
 */
package com.ralbetec.android.privacy.library.interfaces;

/**
 * 隐私完成操作的回调
 */
public interface ICompleteListener {
	void onCompleted();
}
