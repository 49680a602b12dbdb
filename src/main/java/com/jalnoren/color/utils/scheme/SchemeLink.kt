/*
 * Turns a raw link string into a SchemeLink that holds its type, parameters, scheme-stripped path
 * and decoded original text, and lets callers read typed parameters or compare the path with a
 * template. parse URL-decodes the input and picks the type with SchemeType.parse. For jalnoren
 * links it builds params from a JSON object after the "?" or else from the query pairs. Empty
 * input, an unsupported prefix or any exception yields the shared EMPTY value, whose Unknown type
 * makes isAvailable false.
 */
package com.jalnoren.color.utils.scheme

import android.net.Uri
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.utils.KidsUrlUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.google.gson.reflect.TypeToken
import java.net.URLDecoder

data class SchemeLink(
    val schemeType: SchemeType,
    val param: Map<String, Any>,
    val path: String,
    val originLink: String
) {

    companion object {

        private val EMPTY = SchemeLink(
            schemeType = SchemeType.Unknown,
            param = emptyMap(),
            path = "",
            originLink = ""
        )

        fun parse(link: String?): SchemeLink {
            try {
                if (link.isNullOrEmpty()) {
                    return EMPTY
                }
                // The link is decoded once up front, so the prefix check, the split and the JSON
                // parsing all see decoded text.
                val url = URLDecoder.decode(link, "utf-8")
                val schemeType = SchemeType.parse(url)
                return when (schemeType) {
                    SchemeType.JalnoRen -> {

                        val temp = url.split("?")
                        val path = temp.getOrNull(0) ?: return EMPTY

                        val realPath = path.replace(SchemeType.JalnoRen.scheme, "")

                        var params: Map<String, Any>? = null

                        val paramString = temp.getOrNull(1)
                        if (paramString != null) {
                            // Only a parameter part wrapped in braces is read as a JSON map;
                            // anything else falls back to query-pair parsing of the full link.
                            if (paramString.startsWith("{") && paramString.endsWith("}")) {
                                // 以{}包裹的参数按json解析
                                params = if (paramString.isNotEmpty()) {

                                    KidsGsonUtil.fromJson(
                                        paramString,
                                        object : TypeToken<Map<String, Any>>() {}.type
                                    )
                                } else {
                                    null
                                }
                            } else {
                                params = KidsUrlUtil.getUrlParamsMap(url)
                            }
                        }
                        SchemeLink(
                            schemeType = schemeType,
                            param = params ?: emptyMap(),
                            path = realPath,
                            originLink = url
                        )
                    }

                    SchemeType.Http,
                    SchemeType.Https -> {
                        SchemeLink(
                            schemeType = SchemeType.Https,
                            param = KidsUrlUtil.getUrlParamsMap(url),
                            path = Uri.parse(url).path ?: "",
                            originLink = url
                        )
                    }

                    else -> {
                        EMPTY
                    }
                }
            } catch (e: Exception) {
                // Errors from decoding or JSON parsing are logged and swallowed, so callers get
                // EMPTY instead of an exception.
                KidsLogUtil.printStackTrace(e)
                return EMPTY
            }
        }
    }

    inline fun <reified T> getParamOrElse(key: String, default: T): T {
        return try {
            // A missing key and a value that is not a T both give default.
            param[key] as? T ?: default
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e)
            default
        }
    }

    inline fun <reified T> getParam(key: String): T? {
        return try {
            param[key] as? T
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e)
            null
        }
    }

    fun isAvailable(): Boolean {
        return schemeType != SchemeType.Unknown
    }

    fun validTemplate(template: String): Boolean {
        if (!isAvailable()) {
            return false
        }
        val realTemplate = template.replace(schemeType.scheme, "")
        return realTemplate == path
    }
}
