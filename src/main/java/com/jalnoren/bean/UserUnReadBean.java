/*
 * Holds an unread count, which reads 0 until a value is set.
 */
package com.jalnoren.bean;

public class UserUnReadBean {

    private int userUnreadCount;

    public int getUserUnreadCount() {
        return userUnreadCount;
    }

    public void setUserUnreadCount(int userUnreadCount) {
        this.userUnreadCount = userUnreadCount;
    }
}
