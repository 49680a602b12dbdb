/*
 * Reads the string list stored under spKey via KidsSpUtil; the anonymous TypeToken subclass keeps
 * the ArrayList<String> element type that generic erasure would otherwise drop.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class OpenThemeListLoader(private val spKey: ISpKey) : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        return KidsSpUtil.get(spKey, object : TypeToken<ArrayList<String>>() {}.type)
    }
}
