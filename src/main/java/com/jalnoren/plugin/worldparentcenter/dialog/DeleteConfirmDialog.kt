/*
 * Asks the user to confirm a delete, showing the given pack size in the title and an extra line
 * only when containUnopen is true. It builds on BaseNewDialog without a presenter, and the caller
 * hooks in through cancelListener and confirmListener.
 */
package com.jalnoren.plugin.worldparentcenter.dialog

import android.content.Context
import android.view.View
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseNewDialog
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter
import com.jalnoren.plugin.worldparentcenter.databinding.PcDialogDeleteConfirmBinding
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView
import com.jalnoren.utils.eye.EyeHelper
import com.jalnoren.utils.sound.WorldSoundManager
import com.ralbetec.android.util.DensityUtils

/**
 * Describe:确认删除弹窗
 */
class DeleteConfirmDialog(context: Context?, var packSize: String, val containUnopen: Boolean) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context!!), BaseView {
    /**
     * Inflated on first use, which happens when BaseNewDialog.onCreate reads contentView, so the
     * binding views exist before initViews runs.
     */
    private val binding: PcDialogDeleteConfirmBinding by lazy {
        PcDialogDeleteConfirmBinding.inflate(layoutInflater)
    }

    var cancelListener: View.OnClickListener? = null
    var confirmListener: View.OnClickListener? = null
    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override val contentView: View
        get() = binding.root

    override fun initViews() {
        //护眼模式的创建
        val eyeHelper = EyeHelper.getInstance()
        val dp2px = DensityUtils.dp2px(context, 10.0f)
        eyeHelper.attachToView(binding.layLogout, dp2px.toFloat())
        // Inserts packSize into the format placeholder of the string resource exactly as given.
        binding.tvTitle.text = String.format(context.getString(R.string.pc_download_make_sure_delete), packSize)
        if (containUnopen) {
            binding.tvContent.visibility = View.VISIBLE
        } else {
            binding.tvContent.visibility = View.GONE
        }
        binding.tvCancel.setOnClickListener { v ->
            WorldSoundManager.getInstance().playClick()
            // Dismisses the dialog before the caller's listener runs, so the listener finds it
            // already closed. A null listener is skipped.
            dismiss()
            cancelListener?.onClick(v)
        }
        binding.tvConfirm.setOnClickListener { v ->
            WorldSoundManager.getInstance().playClick()
            dismiss()
            confirmListener?.onClick(v)
        }
    }

}
