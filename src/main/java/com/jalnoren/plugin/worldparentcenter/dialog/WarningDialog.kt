package com.jalnoren.plugin.worldparentcenter.dialog

import android.content.Context
import android.view.View
import com.jalnoren.plugin.worldparentcenter.base.BaseNewDialog
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter
import com.jalnoren.plugin.worldparentcenter.databinding.PcDialogExitBinding
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView
import com.jalnoren.utils.sound.WorldSoundManager

/**
 * 提示框：标题、确认按钮（可选取消按钮的文字与点击）；onlyConfirm 为 true 时不显示取消按钮
 */
class WarningDialog(
    context: Context,
    private val title: String,
    private val onlyConfirm: Boolean,
    private val confirmText: String,
    private val confirmListener: View.OnClickListener?,
    private val cancelText: String? = null,
    private val cancelListener: View.OnClickListener? = null
) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context), BaseView {

    private val binding: PcDialogExitBinding by lazy {
        PcDialogExitBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.tvTipInfo.text = title
        binding.tvConfirm.text = confirmText
        binding.tvCancel.visibility = if (onlyConfirm) View.GONE else View.VISIBLE
        cancelText?.let { binding.tvCancel.text = it }
        binding.tvCancel.setOnClickListener { v ->
            WorldSoundManager.getInstance().playClick()
            cancelListener?.onClick(v) ?: dismiss()
        }
        binding.tvConfirm.setOnClickListener { v ->
            WorldSoundManager.getInstance().playClick()
            confirmListener?.onClick(v)
        }
    }

    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override val contentView: View
        get() = binding.root
}
