/*
 * Holds app-wide temporary data in a singleton: a soft-referenced theme icon drawable, which the
 * garbage collector may reclaim under memory pressure, and a thread-safe value cache keyed by the
 * Key enum. Callers write with setThemeIconBitmap or set and read back later, so every read must
 * handle null or fall back to a default.
 */
package com.jalnoren.color.app

import android.graphics.drawable.Drawable
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

/**
 * APP 全局数据的临时存储
 */
object AppGlobal {

   /**
    * Null until setThemeIconBitmap runs, and null again after clearThemeIconBitmap.
    */
   private var themeIconBitmapSoftRef: SoftReference<Drawable>? = null

    /**
     * 获取当前自定义的应用图标
     * 主要用于处理Activity 切换 重建后，可以直接获取。
     */
    fun getThemeIconBitmap(): Drawable? {
        //从软引用中读取
        themeIconBitmapSoftRef?.let { softRef ->
            return softRef.get()
        }
        return null;
    }
    /**
     * 更新保存当前Activity 正在使用的ThemeIcon Bitmap Drawable 资源。
     */
    fun setThemeIconBitmap(themeIconBitmap: Drawable) {
        //用软引用保存
        themeIconBitmapSoftRef = SoftReference(themeIconBitmap)
    }

    fun clearThemeIconBitmap() {
        // Clears the referent as well as dropping the reference, so the drawable is released for
        // collection.
        themeIconBitmapSoftRef?.let {
            it.clear()
            themeIconBitmapSoftRef=null
        }
    }

     enum class Key {
        DebugDiffLikeNum,
        RequestMessageIntervalMinutes
    }

    /**
     * ConcurrentHashMap rejects null values, so set with null removes the key instead of storing it.
     */
    private val cacheValues = ConcurrentHashMap<Key, Any?>()


    @JvmStatic
    fun <T> get(key: Key, defaultValue: T): T {
        // An absent key yields defaultValue, since set removes the key rather than storing null.
        val data = cacheValues[key] as? T
        return data ?: defaultValue
    }

    @JvmStatic
    fun <T> get(key: Key): T? {
        return cacheValues[key] as? T
    }

    @JvmStatic
    fun <T> set(key: Key, value: T?) {
        if (value == null) {
            cacheValues.remove(key)
        } else {
            cacheValues[key] = value
        }
    }
}
