/*
 * Field-less marker type; an instance conveys only that its type occurred.
 */
package com.jalnoren.service.api.account.event;

public class AccountRefreshEvent {
}
