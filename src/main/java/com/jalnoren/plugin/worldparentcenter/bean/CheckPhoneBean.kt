package com.jalnoren.plugin.worldparentcenter.bean

/**
 * 描述：校验手机号
 * <p>
 * <li> {"token":"<token>"}
 * <p/> */
class CheckPhoneBean {
    /**
     * Starts as an empty string, but a parsed response may still set it to null.
     */
    var token: String? = ""
}
