/*
 * Connects OkHttp clients to the debug system and passes request events on to listeners. Each
 * interceptor added by addLoggingInterceptor reports to a Logger that records every started
 * request in logs. That Logger forwards start and end events to the listeners registered through
 * addLogger, in registration order.
 */
package com.ralbetec.jalnoren.debug.manager

import com.jalnoren.plugin.debugsystem.bean.HttpGroup
import com.ralbetec.jalnoren.debug.interceptor.LoggingInterceptor
import com.ralbetec.jalnoren.debug.interceptor.LoggingInterceptor.Logger

import java.util.Collections
import java.util.LinkedList

import okhttp3.OkHttpClient

object DebugNetworkManager {
    /**
     * Synchronized list. Requests are added on start and never removed here.
     */
    var logs: MutableList<HttpGroup> = Collections.synchronizedList(LinkedList<HttpGroup>())

    /**
     * 网络请求打印处理类
     */
    private val loggers: MutableList<Logger> = ArrayList()

    /**
     * 添加网络请求拦截器
     *
     * @param builder OkHttpClient.Builder
     */
    fun addLoggingInterceptor(builder: OkHttpClient.Builder) {
        builder.addInterceptor(
            LoggingInterceptor(
                object : Logger {
                    override fun startHttp(bean: HttpGroup) {
                        try {
                            // The request is recorded before the listeners run, so it stays in
                            // logs even if a listener throws. A throwing listener does skip the
                            // listeners after it for that event.
                            logs.add(bean)
                            for (logger1 in loggers) {
                                logger1.startHttp(bean)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun endHttp(bean: HttpGroup) {
                        try {
                            for (logger1 in loggers) {
                                logger1.endHttp(bean)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
        )
    }

    fun addLogger(logger: Logger) {
        loggers.add(logger)
    }

    fun removeLogger(logger: Logger?) {
        loggers.remove(logger)
    }
}
