/*
 * Adds extension helpers for debounced click listeners, null- and recycle-aware Bitmap handling,
 * cancelling jobs and continuations while swallowing exceptions, permission checks, scaling sizes
 * by AutoLayout's unit size, and reading XXTEA-encrypted assets. The JvmName makes Java callers
 * see them as static methods of KtExtKt.
 */
@file:JvmName("KtExtKt")

package com.jalnoren.ralbetec.jalnoren.color.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.View
import androidx.core.content.ContextCompat
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.utils.KidsMetaDataManager
import com.ralbetec.jalnoren.network.encrypt.XXTEA
import com.superdo.magina.autolayout.AutoLayout
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job

/**
 * 快速点击事件监听
 */
fun View.fastClickListener(intervalMils: Long = 800, block: (v: View) -> Unit) {
    setOnClickListener {
        // Clicks that ClickUtils.isFastDoubleClick rejects within intervalMils (800 ms by default)
        // are dropped before block runs.
        if (ClickUtils.isFastDoubleClick(it, intervalMils)) return@setOnClickListener
        block(it)
    }
}

/**
 * 音效点击事件监听
 */
fun View.soundClickListener(intervalMils: Long = 800, block: (v: View) -> Unit) {
    setOnClickListener {
        if (ClickUtils.isFastDoubleClick(it, intervalMils)) return@setOnClickListener
        // The click sound plays only for accepted clicks, and before block.
        SoundManager.getInstance().playClick()
        block(it)
    }
}

/** 检查Bitmap合理可用 */
fun Bitmap?.checkAvailable(block: Bitmap.() -> Unit) {
    if (this != null && !isRecycled) block.invoke(this)
}

/** 取消协程 */
fun Job?.safeCancel() {
    if (this == null) return
    // Jobs that are already cancelled or completed are left alone, and any exception from cancel()
    // is swallowed.
    if (isCancelled || isCompleted) return
    try {
        cancel()
    } catch (ignore: Exception) {
    }
}

/** 取消协程 */
fun <T> CancellableContinuation<T>?.safeCancel() {
    if (this == null) return
    if (isCancelled || isCompleted) return
    try {
        cancel()
    } catch (ignore: Exception) {
    }
}

/**
 * 检查权限
 */
fun Context.checkPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun BaseXPopup.checkPermission(permission: String) =
    ContextCompat.checkSelfPermission(this.context, permission) == PackageManager.PERMISSION_GRANTED

fun Bitmap?.isNotRecycled() = this != null && !isRecycled

fun Bitmap?.safeRecycle() {
    try {
        if (this != null && !isRecycled) recycle()
    } catch (ignore: Exception) {
    }
}

/** 获取待适配尺寸 */
fun Int.toAutoSize() = toFloat().toAutoSize().toInt()

/**
 * With a unit size of 1.5, 7 scales to 10.5 and truncates to 10; in wide portrait, widthSizeDp is
 * scaled instead of the receiver.
 */
fun Int.toAutoSizeOrWideSize(widthSizeDp: Int): Int = toFloat().toAutoSizeOrWideSize(widthSizeDp.toFloat()).toInt()

/** 获取待适配尺寸 */
fun Float.toAutoSize() = AutoLayout.getUnitSize() * this


fun Float.toAutoSizeOrWideSize(widthSizeDp: Float): Float {
    return if (KidsUIUtil.isWideWithPortrait()) {
        widthSizeDp*AutoLayout.getUnitSize()
    } else {
        toAutoSize()
    }
}

/** 获取适配后的实际尺寸 */
fun Int.getPx() = toFloat().getPx().toInt()

/** 获取适配后的实际尺寸 */
fun Float.getPx() = AutoLayout.getUnitSize() * this

/** 安全转换指定类型 */
inline fun <reified T : Context> Context?.withType(block: T.() -> Unit) {
    if (this is T) block.invoke(this)
}

/** 获取Assets文件二进制 */
fun Context.getAssetsFileBytes(fileName: String): ByteArray {
    return try {
        // The key is the UTF-8 bytes of the COLORING_KEY metadata value, and the whole asset is
        // read into memory and then decrypted with XXTEA.
        val keyStr = KidsMetaDataManager.getDefault().getString("COLORING_KEY")
        val keyBytes =keyStr.toByteArray(Charsets.UTF_8)
        // 将输入流保存为字节数组并关闭输入流
        val inputBytes = assets.open(fileName).use { inputStream ->
            inputStream.readBytes()
        }

        // 返回解密后的字节数组
        val decryptBytes =  XXTEA.decrypt(inputBytes, keyBytes)
        decryptBytes
    } catch (e: Exception) {
        e.printStackTrace();
        // Any failure, including a missing asset, yields an empty array, so decodeAssetsContent
        // then returns an empty string.
        ByteArray(0)
    }
}
/** 解码Assets文件内容 */
fun Context.decodeAssetsContent(assets: String) =
    String(getAssetsFileBytes(assets), Charsets.UTF_8)
