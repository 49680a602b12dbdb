/*
 * Callback contract for a config request, reporting a parsed result, version data or an error
 * message.
 */
package com.ralbetec.android.config.library.interfaces;

import com.ralbetec.android.config.library.bean.VerData;

public interface IConfigCallback<R> {

    void onSuccess(R data);

    void onSuccessVerData(VerData verData);

    void onError(String msg);
}
