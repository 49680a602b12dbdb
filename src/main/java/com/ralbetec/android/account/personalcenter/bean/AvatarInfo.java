/*
 * Read-only holder of one avatar URL string.
 */
package com.ralbetec.android.account.personalcenter.bean;

public class AvatarInfo {

    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
