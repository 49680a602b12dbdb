/*
 * Supplies the application context's cache directory as a function object, read anew on each call.
 */
package com.jalnoren.ralbetec.jalnoren.color.repository

import com.ralbetec.android.base.BBModuleManager
import java.io.File

/**
 * 社区缓存目录初始化器
 * 作用：返回应用的缓存目录。
 */
internal object CacheDirInitializer : () -> File {
    override fun invoke(): File = BBModuleManager.getContext().cacheDir
}
