/*
 * Small Kotlin helpers for timing a block, parsing JSON into a reified type, reading asset files,
 * parsing colors and adjusting views. Most view helpers take a nullable receiver and do nothing on
 * null. Asset and color failures are logged or swallowed and become null or Int.MAX_VALUE.
 */
package com.jalnoren.color.utils.kt

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.google.gson.reflect.TypeToken
import java.nio.charset.StandardCharsets

fun countTime(block: () -> Unit): Long{
    // The start time is taken before block runs, and `this` inside run is that start. A start of
    // 1000 and an end of 1250 give 250 ms. Exceptions from block propagate.
    return System.currentTimeMillis().also {
        block()
    }.run {
        System.currentTimeMillis() - this
    }
}

inline fun <reified T> fromJsonType(json: String?): T? = if (json.isNullOrEmpty()){
    null
}else{
    // The anonymous TypeToken subclass keeps T's generic arguments, such as List<String>, for
    // Gson.
    KidsGsonUtil.fromJson<T>(json, object : TypeToken<T>(){}.type)
}

fun View?.removeSelf(){
    this?.let { v->
        v.parent?.let { p->
            (p as ViewGroup).removeView(v)
        }
    }
}

fun Context.safeGetAssetString(fileName: String): String?{
    // A failure to open the asset returns null early. use then closes the stream even if the read
    // fails.
    val stream = try{
        assets.open(fileName)
    } catch (e: Exception){
        KidsLogUtil.printStackTrace(e)
        return null
    }
    return try {
        stream.use {
            String(it.readBytes(), StandardCharsets.UTF_8)
        }
    } catch (e: Exception){
        KidsLogUtil.printStackTrace(e)
        null
    }
}

fun String?.safeParseColor(): Int = if (this.isNullOrEmpty()){
    // Int.MAX_VALUE stands for "no color" on empty or unparsable input, so callers must compare
    // against it.
    Int.MAX_VALUE
}else{
    try{
        Color.parseColor(this)
    }catch (e: Exception){
        Int.MAX_VALUE
    }
}

inline fun <reified T: ViewGroup.LayoutParams> withLayoutParam(view: View?, block: T.() -> Unit){
    view?.let {
        // The block runs only when the current params are of type T. The params are then set again
        // so the view picks up the edits.
        if (it.layoutParams is T){
            (it.layoutParams as T).apply(block).run(it::setLayoutParams)
        }
    }
}

fun View?.setPaddingTop(top: Int){
    this?.let { v->
        v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
    }
}

fun View?.setVisible(visible: Boolean){
    this?.let {
        it.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/**
 * Throws ClassCastException when the view is not a ViewGroup.
 */
fun View.toViewGroup(): ViewGroup = this as ViewGroup

fun View?.visibility(visibility: Int){
    this?.let {
        it.visibility = visibility
    }
}
