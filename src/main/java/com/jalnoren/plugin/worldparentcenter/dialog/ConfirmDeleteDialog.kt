package com.jalnoren.plugin.worldparentcenter.dialog

import android.content.Context
import android.view.View
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseNewDialog
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter
import com.jalnoren.plugin.worldparentcenter.databinding.PcDialogDeleteConfirmBinding
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView
import com.jalnoren.utils.sound.WorldSoundManager

/**
 * 删除确认框：count 为选中个数，sizeText 为它们的大小
 */
class ConfirmDeleteDialog(context: Context, private val count: String, private val sizeText: String) :
    BaseNewDialog<BaseView, BasePresenter<BaseView>>(context), BaseView {

    private val binding: PcDialogDeleteConfirmBinding by lazy {
        PcDialogDeleteConfirmBinding.inflate(layoutInflater)
    }

    private var cancelListener: View.OnClickListener? = null
    private var confirmListener: View.OnClickListener? = null

    fun setCancelListener(listener: View.OnClickListener?) {
        cancelListener = listener
    }

    fun setConfirmListener(listener: View.OnClickListener?) {
        confirmListener = listener
    }

    override fun initViews() {
        binding.tvTitle.text = String.format(context.getString(R.string.pc_download_make_sure_delete), count)
        binding.tvContent.text = sizeText
        binding.tvCancel.setOnClickListener { v ->
            WorldSoundManager.getInstance().playClick()
            dismiss()
            cancelListener?.onClick(v)
        }
        binding.tvConfirm.setOnClickListener { v ->
            WorldSoundManager.getInstance().playClick()
            dismiss()
            confirmListener?.onClick(v)
        }
    }

    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override val contentView: View
        get() = binding.root
}
