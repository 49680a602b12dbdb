/*
 * Adds, edits and lists a user's babies through BabyInfoModel, and keeps the baby list held by
 * BBAccountPersonalCenter.getDefault() in step with each successful server response. Add and
 * modify validate their arguments first and report an error entity with code 3001 instead of
 * sending a request; the overloads without an avatar URL pass an empty string. A successful add
 * appends the returned BabyInfo to the cached list, a successful modify replaces the entry with
 * the matching baby ID, and listing overwrites the cache with the server's list. Success callbacks
 * run only after the cache has been updated.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.bean.BabyInfoList;
import com.ralbetec.android.account.personalcenter.bean.BabyInfoModify;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IBabyInfo;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IBabyInfoCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.BabyInfoModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用于管理宝宝信息相关界面
 */
public class BabyInfoPersonalCenterPresenter extends BasePersonalCenterPresenter implements IBabyInfo {
    /**
     * Model shared by all requests this presenter makes.
     */
    private BabyInfoModel babyInfoModel = new BabyInfoModel();

    public BabyInfoPersonalCenterPresenter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * 添加宝宝信息
     *
     * @param babyName      宝宝姓名
     * @param babySex       宝宝性别
     * @param babyAvatarUrl 宝宝头像
     */
    @Override
    public void addBabyInfo(long userID, String babyName, int babySex, String babyAvatarUrl, final IBabyInfoCallBack iBabyInfoCallBack) {
        // The call is rejected only when all four values are empty or non-positive. For example,
        // babyName "Tom" with userID 0, babySex 0 and no avatar passes the check and is sent.
        if (TextUtils.isEmpty(babyName) && userID <= 0 && babySex <= 0 && TextUtils.isEmpty(babyAvatarUrl)) {
            // A validation failure goes straight to onErrorProcess, without calling
            // onShowLoadingDialogCallBack or subscribing.
            onErrorProcess(new ErrorEntity("3001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5", ""), iBabyInfoCallBack);
            return;
        }
        onShowLoadingDialogCallBack(iBabyInfoCallBack);
        subscribe(babyInfoModel.addBabyInfo(userID, babyName, babySex, babyAvatarUrl), new AccountCenterBaseObserver<BabyInfoModify>() {
            @Override
            public void onAfter() {
                onAfterCallBack(iBabyInfoCallBack);
            }

            @Override
            public void onData(BaseResponse<BabyInfoModify> response) {
                // A response that is unsuccessful or has no data produces no success callback from
                // onData.
                if (response.isSuccess() && response.getData() != null) {
                    List<BabyInfo> babyInfoList = BBAccountPersonalCenter.getDefault().getBabyInfoList();
                    // The cached list can be null, for example after getBabyInfoList failed, so a
                    // new list is started in that case.
                    if (babyInfoList == null) {
                        babyInfoList = new ArrayList<>();
                    }
                    // The returned baby is appended without checking for an existing entry with
                    // the same ID.
                    babyInfoList.add(response.getData().getBabyInfo());
                    // The whole list is written back, so the cache also picks up a newly created
                    // list.
                    BBAccountPersonalCenter.getDefault().updateBabyInfo(babyInfoList);
                    iBabyInfoCallBack.onAddBabyInfoSuccess();
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, iBabyInfoCallBack);
            }
        });
    }

    /**
     * 编辑宝宝,修改宝宝的姓名和头像
     *
     * @param babyID        必填，宝宝ID
     * @param babyName      宝宝姓名
     * @param babySex       宝宝性别
     * @param babyAvatarUrl 宝宝头像
     */
    @Override
    public void modifyBabyInfo(long babyID, long userID, String babyName, int babySex, String babyAvatarUrl, final IBabyInfoCallBack iBabyInfoCallBack) {
        // babyID must be positive. Beyond that, the same all-empty rule as addBabyInfo applies, so
        // babyID 5 with only babySex 1 is accepted.
        if (babyID <= 0 || (TextUtils.isEmpty(babyName) && userID <= 0 && babySex <= 0 && TextUtils.isEmpty(babyAvatarUrl))) {
            onErrorProcess(new ErrorEntity("3001", "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u68c0\u67e5", ""), iBabyInfoCallBack);
            return;
        }
        onShowLoadingDialogCallBack(iBabyInfoCallBack);
        subscribe(babyInfoModel.modifyBabyInfo(babyID, userID, babyName, babySex, babyAvatarUrl), new AccountCenterBaseObserver<BabyInfoModify>() {
            @Override
            public void onAfter() {
                onAfterCallBack(iBabyInfoCallBack);
            }

            @Override
            public void onData(BaseResponse<BabyInfoModify> response) {
                if (response.isSuccess() && response.getData() != null) {
                    List<BabyInfo> babyInfoList = BBAccountPersonalCenter.getDefault().getBabyInfoList();
                    BabyInfo newBabyInfo = response.getData().getBabyInfo();
                    if (babyInfoList != null) {
                        BabyInfo oldBabyInfo = null;
                        // Linear search by ID. Only the first match is removed, so duplicate IDs
                        // in the cache would leave the later copies in place.
                        for (BabyInfo babyInfo : babyInfoList) {
                            if (babyInfo.getBabyID() == babyID) {
                                oldBabyInfo = babyInfo;
                                break;
                            }
                        }
                        if (oldBabyInfo != null) {
                            babyInfoList.remove(oldBabyInfo);
                        }
                    } else {
                        // If nothing was cached, the edited baby becomes the only entry.
                        babyInfoList = new ArrayList<>();
                    }
                    // The edited entry is appended at the end rather than put back at its old
                    // index, so editing the first of three babies moves it to the third position.
                    babyInfoList.add(newBabyInfo);
                    BBAccountPersonalCenter.getDefault().updateBabyInfo(babyInfoList);
                    iBabyInfoCallBack.onModifyBabyInfoSuccess();
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, iBabyInfoCallBack);
            }
        });
    }

    /**
     * 编辑宝宝,修改宝宝的姓名和头像
     *
     * @param babyID        必填，宝宝ID
     * @param babyName      宝宝姓名
     * @param babySex       宝宝性别
     */
    @Override
    public void modifyBabyInfo(long babyID, long userID, String babyName, int babySex, IBabyInfoCallBack iBabyInfoCallBack) {
        // Delegates with an empty avatar URL, which the validation check treats the same as an
        // absent one.
        modifyBabyInfo(babyID, userID, babyName, babySex, "", iBabyInfoCallBack);
    }

    /**
     * 添加宝宝信息
     *
     * @param babyName      宝宝姓名
     * @param babySex       宝宝性别
     */
    @Override
    public void addBabyInfo(long userID, String babyName, int babySex, IBabyInfoCallBack iBabyInfoCallBack) {
        // Delegates with an empty avatar URL, as the modify overload does.
        addBabyInfo(userID, babyName, babySex, "", iBabyInfoCallBack);
    }

    /**
     *  获取用户的宝贝信息
     */
    @Override
    public void getBabyInfoList(final IBabyInfoCallBack iBabyInfoCallBack) {
        onShowLoadingDialogCallBack(iBabyInfoCallBack);
        subscribe(babyInfoModel.getBabyInfoList(), new AccountCenterBaseObserver<BabyInfoList>() {
            @Override
            public void onAfter() {
                onAfterCallBack(iBabyInfoCallBack);
            }

            @Override
            public void onData(BaseResponse<BabyInfoList> response) {
                if (response.isSuccess()) {
                    // babyInfos stays null when the response has no data; the cache is then left
                    // untouched, but the callback still receives null.
                    List<BabyInfo> babyInfos = null;
                    if (response.getData() != null) {
                        babyInfos = response.getData().getBabyList();
                        BBAccountPersonalCenter.getDefault().updateBabyInfo(babyInfos);
                    }
                    // This path tolerates a null callback, whereas the add and modify success
                    // paths call theirs directly.
                    if (iBabyInfoCallBack != null) {
                        iBabyInfoCallBack.getBabyInfoList(babyInfos);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                // Any error clears the cached list to null before reporting, so a later add or
                // modify starts a fresh list.
                BBAccountPersonalCenter.getDefault().updateBabyInfo(null);
                onErrorProcess(errorEntity, iBabyInfoCallBack);
            }
        });
    }


}
