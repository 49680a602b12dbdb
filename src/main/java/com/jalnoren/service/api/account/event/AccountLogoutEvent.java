package com.jalnoren.service.api.account.event;

/**
 * Describe:账号登出事件
 */
public class AccountLogoutEvent {
}
