/*
 * Turns any Throwable from a network call into an ErrorEntity that holds a code, a detail text and
 * a readable message. parseErrorData chooses the code by exception type. It gives "1000" for
 * timeout, connect and unknown-host failures, "1002" for NoDataException and "1001" for everything
 * else. A CompositeException is unwrapped by recursing on its first inner exception.
 * getExceptionMessage builds the readable message, partly from string resources reached through
 * the BBModuleManager context. getErrorMsg supplies the detail text: the HTTP error body, or else
 * the raw message.
 */
package com.jalnoren.color.net

import android.text.TextUtils
import com.jalnoren.color.R
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.network.exception.NoDataException
import io.reactivex.exceptions.CompositeException
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

object ApiExceptionHandler {

    @JvmStatic
    fun parseErrorData(e: Throwable): ErrorEntity {
        // This is computed for the outer exception. For a CompositeException, the recursive call
        // computes its own message from the inner one, and this value is not used.
        val exceptionMessage = getExceptionMessage(e)

        return when {
            e is SocketTimeoutException -> ErrorEntity("1000", "网络未连接，请检查网络设置", exceptionMessage)
            e is ConnectException -> ErrorEntity("1000", "网络未连接，请检查网络设置", exceptionMessage)
            e is UnknownHostException -> ErrorEntity("1000", "网络未连接，请检查网络设置", exceptionMessage)
            // Only the first inner exception counts. For example, a composite of
            // [SocketTimeoutException, IOException] yields code "1000".
            e is CompositeException -> {
                if (e.exceptions.isNotEmpty()) {
                    val throwable = e.exceptions[0]
                    parseErrorData(throwable)
                } else {
                    // A composite with no inner exceptions falls back to the generic "1001" code.
                    ErrorEntity("1001", getErrorMsg(e), exceptionMessage)
                }
            }

            e is NoDataException -> ErrorEntity("1002", "data is null", exceptionMessage)
            else -> ErrorEntity("1001", getErrorMsg(e), exceptionMessage)
        }
    }

    /**
     * Returns null when an HttpException has no response or error body, or when reading the body
     * throws an IOException, which is only printed.
     */
    private fun getErrorMsg(e: Throwable): String? {
        var errorMsg: String? = null

        try {
            if (e is HttpException) {
                val response = e.response()
                val responseBody = response?.errorBody()
                errorMsg = responseBody?.string()
            } else {
                errorMsg = e.message
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        return errorMsg
    }

    private fun getExceptionMessage(e: Throwable): String? {

        // Starts from the raw message, or "unknown error" when it is null or empty, so that the
        // else branch below keeps a non-empty value.
        var msg = if (!TextUtils.isEmpty(e.message)) e.message else "unknown error"
        // ConnectException is a subclass of SocketException and is matched before it. It therefore
        // gets "connection failure", not "connection shutdown".
        msg = when (e) {
            is UnknownHostException -> {
                BBModuleManager.getContext().getString(R.string.color_mvp_net_error)
            }

            is HttpException -> {
                "请求失败（包括链接不存在）"
            }

            is MalformedJsonException,
            is JsonParseException,
            is JSONException,
            is EOFException -> {
                BBModuleManager.getContext().getString(R.string.color_mvp_loadservice_data_error)
            }

            is ConnectException -> {
                "connection failure"
            }

            is TimeoutException -> {
                "request timeout"
            }

            is SocketTimeoutException -> {
                "connection timeout"
            }

            is SocketException -> {
                "connection shutdown"
            }

            is SSLException -> {
                "证书错误"
            }

            else -> {
                msg
            }
        }
        // Only an exact match of this text, left in place by the else branch, is replaced with "no
        // data".
        return if ("The mapper function returned a null value." == msg) {
            "no data"
        } else {
            msg
        }
    }

    /**
     * Prefers errMsg, then message, then the literal "unknown error", so the result is never null.
     */
    fun ErrorEntity.errorMsg(): String = errMsg ?: (message ?: "unknown error")

}
