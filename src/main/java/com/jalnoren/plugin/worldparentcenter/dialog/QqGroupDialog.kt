package com.jalnoren.plugin.worldparentcenter.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.manager.ContactHelper
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.UserUtil
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig

/**
 * 描述：QQ群在线咨询：群图片与加群按钮（有配置的联系方式时用它的图片与群号）
 */
class QqGroupDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_dialog_qq_group)
        val contact = ContactHelper.getContact()
        contact?.let {
            ImageLoaderManager.getInstance().loadImage(
                findViewById(R.id.iv_qqgroup), UrlUtil.getUrl4ResourceUrl() + it.image,
                ImageLoadConfig.Builder().setPlaceHolderResId(R.mipmap.iv_qqgroup).setErrorResId(R.mipmap.iv_qqgroup).build()
            )
        }
        findViewById<TextView>(R.id.tv_join_qq).setOnClickListener {
            if (contact == null || TextUtils.isEmpty(contact.code)) {
                UserUtil.joinQQGroup()
            } else {
                UserUtil.joinQQGroup(contact.code)
            }
        }
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
    }
}
