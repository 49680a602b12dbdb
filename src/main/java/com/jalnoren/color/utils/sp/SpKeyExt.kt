/*
 * Extension functions on ISpKey that pass delete, existence checks, reads and writes to
 * KidsSpUtil, optionally scoped by a sub-key string. Read overloads either take a Gson Type or
 * build one from a reified type argument through createGsonType. Async variants make the same
 * KidsSpUtil call inside withContext, using the context from getMmkvCoroutineContext. That context
 * is built lazily from a SupervisorJob, a dispatcher over KidsThreadUtil's MMKV executor, a
 * coroutine name and a logging exception handler. The synchronous variants run on the caller's
 * thread.
 */
package com.jalnoren.color.utils.sp

import android.util.Log
import com.jalnoren.utils.thread.KidsThreadUtil
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * MMKV 协程异常捕获器
 */
private val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
    Log.d(
        "exceptionHandler",
        "${coroutineContext[CoroutineName]} 处理异常 ：${throwable}"
    )
}

/**
 * MMKV 专用协程分发器
 */
private val mmkvDispatcher: ExecutorCoroutineDispatcher by lazy {
    // The executor is wrapped only on first access, so no dispatcher exists until a coroutine
    // context is first requested.
    KidsThreadUtil.getMmkvExecutor().asCoroutineDispatcher()
}

/**
 * MMKV 协程命名
 */
private val coroutineName: CoroutineName = CoroutineName("MmkvCoroutine")

/**
 * MMKV 协程上下文管理器
 */
private val supervisorScope: CoroutineScope by lazy {
    // A supervisor job keeps one failed child from cancelling the job that later async calls
    // share.
    val supervisorJob = SupervisorJob()
    CoroutineScope(
        supervisorJob
            .plus(
                mmkvDispatcher
            )
            .plus(
                coroutineName
            )
            .plus(
                exceptionHandler
            )
    )
}

/**
 * Takes the class explicitly, so it can be called where T is not reified.
 */
fun <T> createSpKeyBean(
        clazz: Class<T>,
        fineName: String,
        key: String,
        value: T,
): SpKeyBean<T> {
    return SpKeyBean(clazz, fineName, key, value)
}

inline fun <reified T> createSpKeyBean(
        fineName: String,
        key: String,
        value: T,
): SpKeyBean<T> {
    return SpKeyBean(T::class.java, fineName, key, value)
}

/**
 * 删除对应内容
 *
 * @receiver 要删除的键值
 */
fun ISpKey.delete() {
    KidsSpUtil.delete(this)
}

/**
 * 删除对应内容，data 作为子级键值（String）使用
 *
 * @receiver 要删除的键值
 */
fun <T : Any> ISpKey.delete(data: T) {
    // The sub-key must really be a String; any other type fails at this cast.
    KidsSpUtil.delete(this, data as String)
}

/**
 * 是否包含该值
 *
 * @receiver 键值
 */
fun ISpKey.hasKey(): Boolean {
    return KidsSpUtil.has(this)
}

inline fun <reified T> ISpKey.get(): T {
    // A TypeToken keeps generic arguments, so a List<String> is read with its element type rather
    // than as a raw List.
    return KidsSpUtil.get(this, createGsonType<T>())
}

fun <T> ISpKey.get(type: Type): T {
    return KidsSpUtil.get(this, type)
}

suspend inline fun <reified T> ISpKey.getAsync(): T {
    // The caller suspends until the read finishes on the MMKV dispatcher, then gets its value.
    return withContext(getMmkvCoroutineContext()) {
        KidsSpUtil.get(this@getAsync, createGsonType<T>())
    }
}

suspend inline fun <reified T> ISpKey.getAsync(
        type: Type,
): T {
    return withContext(getMmkvCoroutineContext()) {
        KidsSpUtil.get(this@getAsync, type)
    }
}

/**
 * 加入对应内容
 *
 * @receiver 键值
 * @param data 要加入的值
 */
fun <T : Any> ISpKey.set(data: T) {
    KidsSpUtil.set(this, data)
}

suspend inline fun <T> ISpKey.setAsync(data: T) {
    withContext(getMmkvCoroutineContext()) {
        KidsSpUtil.set(this@setAsync, data as Any)
    }
}

/**
 * 删除对应内容
 *
 * @receiver 要删除的键值
 * @param extraKey 子级键值
 */
fun ISpKey.delete(extraKey: String) {
    KidsSpUtil.delete(this, extraKey)
}

/**
 * 是否包含该值
 *
 * @receiver 键值
 * @param extraKey 子级键值
 */
fun ISpKey.hasKey(extraKey: String): Boolean {
    return KidsSpUtil.has(this, extraKey)
}

/**
 * No Type is passed here, so how the value is decoded is left to this KidsSpUtil overload.
 */
fun <T> ISpKey.get(extraKey: String): T {
    return KidsSpUtil.get(this, extraKey)
}

fun <T> ISpKey.get(extraKey: String, type: Type): T {
    return KidsSpUtil.get(this, extraKey, type)
}

suspend inline fun <reified T> ISpKey.getAsync(extraKey: String): T {
    return withContext(getMmkvCoroutineContext()) {
        KidsSpUtil.get(this@getAsync, extraKey, createGsonType<T>())
    }
}

suspend inline fun <reified T> ISpKey.getAsync(
        extraKey: String,
        type: Type,
): T {
    return withContext(getMmkvCoroutineContext()) {
        KidsSpUtil.get(this@getAsync, extraKey, type)
    }
}

/**
 * 加入对应内容
 *
 * @receiver 键值
 * @param extraKey 子级键值
 * @param data 要加入的值
 */
fun <T : Any> ISpKey.set(extraKey: String, data: T) {
    KidsSpUtil.set(this, extraKey, data)
}

suspend inline fun <T> ISpKey.setAsync(extraKey: String, data: T) {
    withContext(getMmkvCoroutineContext()) {
        KidsSpUtil.set(this@setAsync, extraKey, data as Any)
    }
}

inline fun <reified T> createGsonType(): Type {
    // The anonymous subclass records T in its generic superclass, where Gson reads it back. This
    // only works because the inline reified T is concrete at each call site.
    return object : TypeToken<T>() {}.type
}

fun getMmkvCoroutineContext(): CoroutineContext {
    // Every call returns the same context, because the lazy scope is created only once.
    return supervisorScope.coroutineContext
}

fun main() {
}
