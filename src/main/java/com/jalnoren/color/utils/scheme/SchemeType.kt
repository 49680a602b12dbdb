/*
 * Classifies a link by its leading scheme prefix; SchemeLink uses each entry's scheme string to
 * strip and compare paths.
 */
package com.jalnoren.color.utils.scheme

/**
 * 描述：目前支持的Scheme协议类型：
 * 1.jalnoren://路由；
 * 2.http://路由；
 * 3.https://路由；
 */

enum class SchemeType(val scheme: String) {

    JalnoRen("jalnoren://"),

    Http("http://"),

    Https("https://"),

    Unknown("");


    companion object {

        @JvmStatic
        fun parse(url: String?): SchemeType {
            if (url?.startsWith(JalnoRen.scheme) == true) {
                return JalnoRen
            }
            if (url?.startsWith(Http.scheme) == true) {
                return Http
            }

            if (url?.startsWith(Https.scheme) == true) {
                return Https
            }

            return Unknown
        }
    }
}
