/*
 * Holds one VIP type entry's times, type, expiry and rights ID as nullable strings.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

class VipTypeListBean {
    var VipStartTime: String? = null
    var VipEndTime: String? = null
    var VipType: String? = null
    var IsBase: String? = null
    var VipExpiry: String? = null
    var VipRightsID: String? = null
}
