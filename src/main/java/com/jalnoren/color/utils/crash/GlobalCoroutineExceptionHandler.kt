package com.jalnoren.color.utils.crash

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 全局协程异常拦截
 */
val globalCoroutineExceptionHandler: CoroutineExceptionHandler
    get() = CoroutineExceptionHandlerImplKt.getGlobalCoroutineExceptionHandler()
