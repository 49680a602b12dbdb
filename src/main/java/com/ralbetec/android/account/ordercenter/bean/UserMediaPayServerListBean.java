/*
 * Read-only string list, the same element type IUserPayListCallBack.userPayListCallBack receives.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.List;

public class UserMediaPayServerListBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
