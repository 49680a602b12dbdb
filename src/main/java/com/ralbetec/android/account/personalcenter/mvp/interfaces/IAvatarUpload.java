/*
 * Declares two avatar uploads, one for the signed-in user and one for a baby profile, each taking
 * a local image path and a non-null callback for the result.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces;

import androidx.annotation.NonNull;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IAvatarUploadCallBack;

public interface IAvatarUpload {
    void uploadAvatar(String avatarPath, @NonNull IAvatarUploadCallBack iAvatarUploadCallBack);
    void uploadBabyAvatar(String avatarPath, @NonNull IAvatarUploadCallBack iAvatarUploadCallBack);
}
