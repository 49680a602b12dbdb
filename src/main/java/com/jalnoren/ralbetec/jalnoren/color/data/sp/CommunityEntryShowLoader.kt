/*
 * Reads the Boolean stored under spKey via KidsSpUtil, passing a Gson TypeToken so the expected
 * type reaches the lookup.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.google.gson.reflect.TypeToken

class CommunityEntryShowLoader(private val spKey: ISpKey) : () -> Boolean {
    override fun invoke(): Boolean {
        return KidsSpUtil.get(spKey, object : TypeToken<Boolean>() {}.type)
    }
}
