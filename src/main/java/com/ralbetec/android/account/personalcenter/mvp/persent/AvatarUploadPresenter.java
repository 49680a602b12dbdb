/*
 * Uploads an image file, either the user's own avatar or a baby's avatar, through
 * AvatarUploadModel and reports the resulting avatar URL to an IAvatarUploadCallBack. Both methods
 * follow the same sequence: they pass the callback to onShowLoadingDialogCallBack, subscribe to
 * the observable the model builds, and then route data, errors and completion back to that same
 * callback. The two methods differ only in which model call builds the request.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.mvp.BasePresenter;
import com.ralbetec.android.account.personalcenter.bean.AvatarInfo;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IAvatarUpload;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IAvatarUploadCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.AvatarUploadModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public class AvatarUploadPresenter extends BasePresenter implements IAvatarUpload {
    /**
     * One model instance per presenter, shared by both upload methods.
     */
    private AvatarUploadModel model = new AvatarUploadModel();

    public AvatarUploadPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void uploadAvatar(String imagePathName, @NonNull final IAvatarUploadCallBack iAvatarUploadCallBack) {
        onShowLoadingDialogCallBack(iAvatarUploadCallBack);
        subscribe(model.uploadAvatarFile(imagePathName), new AccountCenterBaseObserver<AvatarInfo>() {
            @Override
            public void onAfter() {
                onAfterCallBack(iAvatarUploadCallBack);
            }

            @Override
            public void onData(BaseResponse<AvatarInfo> response) {
                // Only the avatar URL is taken from the response; the rest of AvatarInfo is not
                // passed on. The callback parameter is declared @NonNull, so it is invoked here
                // without a null check.
                iAvatarUploadCallBack.onUploadSuccess(response.getData().getAvatarUrl());
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, iAvatarUploadCallBack);
            }
        });
    }

    @Override
    public void uploadBabyAvatar(String imagePathName, @NonNull final IAvatarUploadCallBack iAvatarUploadCallBack) {
        onShowLoadingDialogCallBack(iAvatarUploadCallBack);
        // Same flow as uploadAvatar; only the model request differs.
        subscribe(model.uploadBabyAvatar(imagePathName), new AccountCenterBaseObserver<AvatarInfo>() {
            @Override
            public void onAfter() {
                onAfterCallBack(iAvatarUploadCallBack);
            }

            @Override
            public void onData(BaseResponse<AvatarInfo> response) {
                iAvatarUploadCallBack.onUploadSuccess(response.getData().getAvatarUrl());
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, iAvatarUploadCallBack);
            }
        });
    }


}
