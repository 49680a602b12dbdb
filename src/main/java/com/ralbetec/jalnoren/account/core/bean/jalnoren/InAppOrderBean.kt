package com.ralbetec.jalnoren.account.core.bean.jalnoren

/**
 * One in-app order of the login response ("in_app"); nothing reads its fields, so Gson fills none.
 */
class InAppOrderBean
