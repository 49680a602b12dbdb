/*
 * Keeps one pending link from the launching Intent in a process-wide singleton and hands it to
 * later consumers. setupLink must run first: it saves the push title and content when the extras
 * carry a nonzero google.product_id, records whether the action is the local-push action, and
 * takes the url extra or else the Intent data. Later, parsePendingLink reads the link,
 * useParsePendingLink reads and then releases it, and handleSchemeAsync routes its protocol
 * parameter on an IO coroutine. Both release and an attempted route clear the link.
 */
package com.jalnoren.color.utils.scheme

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.jalnoren.utils.KidsUrlUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 描述：处理scheme或fcm携带过来的scheme
 */
class SchemeLinkManager private constructor() {
    /**
     * Counts only while a link is pending; isLocalPush() checks both.
     */
    private var isLocalPush = false

    // 保存的scheme
    private var pendingOpenLink: String? = null

    /**
     * 协程作用域
     */
    private val coroutine = CoroutineScope(Dispatchers.IO)

    companion object {
        const val LOCAL_PUSH_ACTION = "com.ralbetec.jalnoren.princess.LOCAL_PUSH_ACTION"

        @JvmStatic
        val instance: SchemeLinkManager by lazy {
            SchemeLinkManager()
        }
    }

    /**
     * 保存Google Message信息
     */
    private fun saveFirebaseMessageInfo(intent: Intent?) {
        //如果存在firebase信息，则保存
        val bundle: Bundle? = intent?.extras
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so intents without this extra save
            // nothing.
            val productId = bundle.getInt("google.product_id")
            if (productId != 0) {
                val title = bundle.getString("title")
                val content = bundle.getString("content")
                // Both values must be non-empty, so the title and content are stored only as a
                // pair.
                if (!title.isNullOrEmpty() && !content.isNullOrEmpty()) {
                    KidsSpUtil.set(SpKey.LastPushTitle, title)
                    KidsSpUtil.set(SpKey.LastPushContent, content)
                }
            }
        }
    }

    /**
     * 解析未处理的链接
     */
    fun parsePendingLink(): SchemeLink {
        val schemeLink = SchemeLink.parse(pendingOpenLink)
        if (schemeLink.isAvailable()) {
            KidsLogUtil.d(KidsLogTag.Scheme, "解析链接，scheme = %s", schemeLink)
        } else {
            KidsLogUtil.d(KidsLogTag.Scheme, "解析链接，不可用")
        }
        return schemeLink
    }

    /**
     * 释放Scheme链接
     */
    fun release() {
        pendingOpenLink = null
        isLocalPush = false
    }

    /**
     * 从页面Intent，设置Scheme链接进来处理
     */
    fun setupLink(intent: Intent?) {
        KidsLogUtil.d(KidsLogTag.Scheme, "intent = %s", intent)
        saveFirebaseMessageInfo(intent)
        isLocalPush =
            intent?.action == LOCAL_PUSH_ACTION
        //先看url，再看页面本身携带的
        val link = intent?.getStringExtra("url")
            ?: intent?.dataString
        pendingOpenLink = link
        KidsLogUtil.d(KidsLogTag.Scheme, "处理链接 = %s", pendingOpenLink)
    }

    /**
     * 根据未处理Scheme链接，使用后就释放
     */
    private fun handleSchemeByProtocol(): Boolean {
        KidsLogUtil.d(KidsLogTag.Scheme, "处理scheme: %s", pendingOpenLink)
        val uri = pendingOpenLink ?: run { return false }
        if (uri.isEmpty()) return false
        try {
            val param = KidsUrlUtil.getUrlParamsMap(uri)
            // With no protocol parameter this decodes to an empty string and returns false,
            // leaving the pending link in place.
            val protocol = Uri.decode(param["protocol"] ?: "")
            if (protocol.isNullOrEmpty()) return false
            // 跳转到指定页面
            try {
                return KidsRouteUtil.go(protocol)
            } finally {
                // Clears the link once routing is attempted, even when KidsRouteUtil.go throws, so
                // the same link is not routed twice.
                pendingOpenLink = null
            }
        } catch (e: Exception) {
            KidsLogUtil.printStackTrace(e)
            return false
        }
    }

    /**
     * 使用未处理链接，用完后释放链接
     * @return Scheme链接
     */
    fun useParsePendingLink(): SchemeLink {
        return try {
            parsePendingLink()
        }finally {
            // The pending state is reset after every parse, whether the link was available or not.
            release()
        }
    }

    /**
     * 处理deepLink的scheme，在协程中进行延迟处理
     */
    fun handleSchemeAsync() {
        coroutine.launch {
            // Launch协程执行深度链接延迟处理
            delay(100)
            handleSchemeByProtocol()
        }
    }

    fun isLocalPush(): Boolean {
        return isLocalPush && pendingOpenLink.isNullOrEmpty().not()
    }

    fun isSchemeOpen(): Boolean {
        // 存在scheme则认为是scheme打开
        return pendingOpenLink.isNullOrEmpty().not()
    }
}
