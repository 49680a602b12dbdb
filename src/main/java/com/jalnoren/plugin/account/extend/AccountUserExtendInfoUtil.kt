/*
 * Keeps the baby info and the use-time settings as JSON strings in the preferences file named by
 * AccountConstants.SP_NAME, and reads them back with GsonUtils. Several names lead to the same
 * data. The baby-info property and its get, set and save aliases share one key, and
 * getUserTimeInfo and saveTimeData share another. The three companion accessors return one eagerly
 * made instance.
 */
package com.jalnoren.plugin.account.extend

import com.jalnoren.plugin.account.newaccount.pojo.AccountUserTimeInfoBean
import com.jalnoren.plugin.account.newaccount.pojo.ResponeAccountBabyInfoBean.AccountBabyInfoBean
import com.ralbetec.android.base.util.PreferenceHelper
import com.ralbetec.android.util.GsonUtils

/**
 * The logged-in user's extras kept on the device as JSON: the baby info and the use-time
 * settings. The save-named getters return what is stored.
 */
class AccountUserExtendInfoUtil private constructor() {

    private fun prefs(): PreferenceHelper = PreferenceHelper.getInstance(AccountConstants.SP_NAME)

    /**
     * Gives null for a missing or empty entry and for JSON that fails to parse, so callers see bad
     * data the same as none.
     */
    private fun <T> read(key: String, type: Class<T>): T? {
        val json = prefs().getString(key, "")
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            GsonUtils.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }

    var accountBabyInfo: AccountBabyInfoBean?
        get() = read(AccountConstants.KEY_BABY_INFO, AccountBabyInfoBean::class.java)
        @JvmName("putAccountBabyInfo")
        set(value) {
            // Setting null removes the key, so the next read returns null.
            if (value == null) {
                prefs().remove(AccountConstants.KEY_BABY_INFO)
            } else {
                prefs().putString(AccountConstants.KEY_BABY_INFO, GsonUtils.toJson(value))
            }
        }

    fun getBabyInfo(): AccountBabyInfoBean? = accountBabyInfo

    fun setAccountBabyInfo(info: AccountBabyInfoBean?) {
        accountBabyInfo = info
    }

    fun setBabyInfo(info: AccountBabyInfoBean?) {
        accountBabyInfo = info
    }

    fun saveBabyInfo(): AccountBabyInfoBean? = accountBabyInfo

    fun getUserTimeInfo(): AccountUserTimeInfoBean? =
        read(AccountConstants.KEY_USER_TIME_INFO, AccountUserTimeInfoBean::class.java)

    fun saveTimeData(): AccountUserTimeInfoBean? = getUserTimeInfo()

    fun saveUserTimeInfo(info: AccountUserTimeInfoBean?) {
        // Null removes the key, the same rule as the baby-info setter.
        if (info == null) {
            prefs().remove(AccountConstants.KEY_USER_TIME_INFO)
        } else {
            prefs().putString(AccountConstants.KEY_USER_TIME_INFO, GsonUtils.toJson(info))
        }
    }

    /**
     * Drops the stored extras, e.g. at logout.
     */
    fun clear() {
        // remove returns the helper, so both keys are dropped in one chained statement.
        prefs().remove(AccountConstants.KEY_BABY_INFO).remove(AccountConstants.KEY_USER_TIME_INFO)
    }

    fun clearUserInfo() {
        clear()
    }

    companion object {
        private val INSTANCE = AccountUserExtendInfoUtil()

        @JvmStatic
        fun get(): AccountUserExtendInfoUtil = INSTANCE

        @JvmStatic
        fun getInstance(): AccountUserExtendInfoUtil = INSTANCE

        @JvmStatic
        fun instance(): AccountUserExtendInfoUtil = INSTANCE
    }
}
