/*
 * Asks the user to confirm leaving, passes the choice to the ConfirmView given in the constructor,
 * and then closes itself. It uses BaseNewDialog without a presenter, with a lazily inflated
 * binding as its content.
 */
package com.jalnoren.plugin.worldparentcenter.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseNewDialog
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter
import com.jalnoren.plugin.worldparentcenter.databinding.PcDialogExitBinding
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView
import com.jalnoren.plugin.worldparentcenter.interfaces.view.ConfirmView
import com.jalnoren.utils.eye.EyeHelper
import com.jalnoren.utils.sound.WorldSoundManager
import com.ralbetec.android.util.DensityUtils

/**
 * Describe:退出管理
 */
class ExitDialog(context: Context?, private val confirmInterface: ConfirmView) : BaseNewDialog<BaseView, BasePresenter<BaseView>>(context!!), BaseView {
    private val binding: PcDialogExitBinding by lazy {
        PcDialogExitBinding.inflate(layoutInflater)
    }

    /**
     * The eye-care helper is attached last, to the lay_logout view inside the content set by
     * onCreate, with 10 dp converted to pixels.
     */
    override fun initViews() {
        binding.tvCancel.setOnClickListener { v ->
            WorldSoundManager.getInstance().playClick()
            // Unlike the delete dialog, the callback runs before dismiss, so it is called while
            // the dialog is still showing.
            confirmInterface.cancel()
            dismiss()
        }
        binding.tvConfirm.setOnClickListener { v ->
            WorldSoundManager.getInstance().playClick()
            confirmInterface.confirm()
            dismiss()
        }
        //护眼模式
        EyeHelper.getInstance().attachToView(findViewById<ViewGroup>(R.id.lay_logout),
            DensityUtils.dp2px(context, 10.0f).toFloat())
    }

    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override val contentView: View
        get() = binding.root
}
