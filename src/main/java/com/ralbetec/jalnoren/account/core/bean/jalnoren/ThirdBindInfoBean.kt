/*
 * Tracks binding flags per platform, stored as strings in which "1" means bound and "0" means
 * unbound.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

data class ThirdBindInfoBean(
    @SerializedName("HuaWei")
    var huaWei: String = UNBIND,
    @SerializedName("XiaoMi")
    var xiaomi: String = UNBIND
){
    companion object{
        private const val UNBIND = "0"
        private const val BINDED = "1"
    }

    /**
     * Any value other than "1", including null, counts as not bound.
     */
    fun isHuaweiBinded() = TextUtils.equals(huaWei, BINDED)

    fun isXiaomiBinded() = TextUtils.equals(xiaomi, BINDED)

    /**
     * The setters write only the two constants, keeping the fields in that form.
     */
    fun setHuaweiIsBinded(isBinded: Boolean){
        huaWei = if(isBinded) BINDED else UNBIND
    }

    fun setXiaomiIsBinded(isBinded: Boolean){
        xiaomi = if(isBinded) BINDED else UNBIND
    }
}
