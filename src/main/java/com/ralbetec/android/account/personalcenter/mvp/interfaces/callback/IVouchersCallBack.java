/*
 * Stand-alone callback that does not extend ICallBack: success receives raw string data, and
 * onError receives an ErrorEntity.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public interface IVouchersCallBack {
    void success(String data);

    void onError(ErrorEntity errorEntity);
}
