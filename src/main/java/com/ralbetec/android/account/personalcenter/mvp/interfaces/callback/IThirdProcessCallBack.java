/*
 * Callback for third-party login bindings: it receives the bound login types as integers, the
 * removed type, a detail map, and the bound type with its token.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import java.util.List;
import java.util.Map;

public interface IThirdProcessCallBack extends ICallBack {
    void getBindLoginInfoSuccess(List<Integer> listThird);

    void removeBindLoginSuccess(int loginType);

    void getBindLoginDetailInfoSuccess(Map<String, String> detail);

    void bindLoginByThirdSuccess(int type, String token);
}
