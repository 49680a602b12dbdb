package com.jalnoren.plugin.worldparentcenter.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.bean.ContactBean
import com.jalnoren.utils.UrlUtil
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig

/**
 * 描述：群二维码：每个联系方式的名称与二维码图片；没有联系方式时显示默认的群图片
 */
class QrCodeDialog(context: Context, private val contacts: List<ContactBean>?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_dialog_qr_code)
        val codes = findViewById<LinearLayout>(R.id.ll_qr_codes)
        if (contacts.isNullOrEmpty()) {
            val item = LayoutInflater.from(context).inflate(R.layout.pc_item_qr_code, codes, false)
            item.findViewById<ImageView>(R.id.iv_qr_code).setImageResource(R.mipmap.iv_qqgroup)
            codes.addView(item)
        } else {
            for (contact in contacts) {
                val item = LayoutInflater.from(context).inflate(R.layout.pc_item_qr_code, codes, false)
                item.findViewById<TextView>(R.id.tv_qr_name).text = contact.name
                ImageLoaderManager.getInstance().loadImage(
                    item.findViewById(R.id.iv_qr_code), UrlUtil.getUrl4ResourceUrl() + contact.image,
                    ImageLoadConfig.Builder().setPlaceHolderResId(R.mipmap.iv_qqgroup).setErrorResId(R.mipmap.iv_qqgroup).build()
                )
                codes.addView(item)
            }
        }
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
    }
}
