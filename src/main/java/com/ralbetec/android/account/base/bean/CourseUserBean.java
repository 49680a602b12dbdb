/*
 * Result of a course login, passed to ICourseLoginCallBack.loginSuccess; declares no members.
 */
package com.ralbetec.android.account.base.bean;

public class CourseUserBean {
}
