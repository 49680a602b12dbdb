/*
 * Carries the baby profile list from the server; babyList stays null until filled, and each entry
 * defaults to zero ids and an empty name.
 */
package com.jalnoren.plugin.account.newaccount.pojo;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;

import java.util.List;

/**
 * 宝宝资料获取
 */
@Keep
public class ResponeAccountBabyInfoBean {

    public List<AccountBabyInfoBean> babyList;

    public static class AccountBabyInfoBean implements IKeepInnerBean {
        public long babyID = 0;
        public String nickName = "";
        public long birthday = 0;
        public int sex = 0;
    }
}
