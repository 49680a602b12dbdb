package com.jalnoren.service.api.account.event;

/**
 * Describe:账号vip字段变化事件
 */
public class AccountVipEvent {
}
