/*
 * Baby record operations in callback style; add and modify each come in a form with and without an
 * avatar URL.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IBabyInfoCallBack;

public interface IBabyInfo {

    void addBabyInfo(long userID, String babyName, int babySex, String babyAvatarUrl, IBabyInfoCallBack iBabyInfoCallBack);

    void modifyBabyInfo(long babyID, long userID, String babyName, int babySex, String babyAvatarUrl, IBabyInfoCallBack iBabyInfoCallBack);

    /**
     * Same as the overload above minus babyAvatarUrl; babyID and userID keep their order.
     */
    void modifyBabyInfo(long babyID, long userID, String babyName, int babySex, IBabyInfoCallBack iBabyInfoCallBack);

    void addBabyInfo(long userID, String babyName, int babySex, IBabyInfoCallBack iBabyInfoCallBack);

    void getBabyInfoList(IBabyInfoCallBack iBabyInfoCallBack);
}
