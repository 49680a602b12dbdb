/*
 * Third-party login binding: bind by provider details or through the Hms and Mi calls, read bound
 * info, or remove a binding by provider.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IThirdProcessCallBack;

public interface IThirdProcess {

    /**
     * oAuthProvider is the same int that removeBindLogin takes to choose which binding to drop.
     */
    void bindLoginByThird(int oAuthProvider, String openId, String userCode, long accessExpiration, String originalAccessToken, String unionId, IThirdProcessCallBack loginByThirdCallBack);

    void bindLoginByHms(String openId, String nick, String avatar, String code, String accessToken, IThirdProcessCallBack loginByThirdCallBack);

    void bindOpenLoginMi(String openId, String userName, String displayName, String email, IThirdProcessCallBack callBack);

    void getBindLoginInfo(IThirdProcessCallBack loginByThirdCallBack);

    void removeBindLogin(int oAuthProvider, IThirdProcessCallBack callBack);

    void getBindLoginDetailInfo(IThirdProcessCallBack loginByThirdCallBack);
}
