package com.ralbetec.jalnoren.account.core

import retrofit2.Retrofit

/**
 * Settings of the account module: the Retrofit its requests use and whether account data may
 * also be kept on external storage.
 */
object AccountConfig {
    /**
     * Null until setRetrofit is called. Only that setter can change it.
     */
    @JvmStatic
    var retrofit: Retrofit? = null
        private set

    /**
     * Off unless setWriteSDCard(true) is called.
     */
    private var writeSDCard = false

    @JvmStatic
    fun setRetrofit(retrofit: Retrofit?) {
        this.retrofit = retrofit
    }

    @JvmStatic
    fun getWriteSDCard(): Boolean = writeSDCard

    @JvmStatic
    fun setWriteSDCard(enable: Boolean) {
        writeSDCard = enable
    }
}
