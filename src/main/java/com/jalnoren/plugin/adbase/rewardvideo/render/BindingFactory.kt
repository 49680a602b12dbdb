/*
 * Inflates the reward layout binding from the module context with no parent, serving as the lazy
 * initializer for mBinding so inflation waits until first use.
 */
package com.jalnoren.plugin.adbase.rewardvideo.render

import android.view.LayoutInflater
import com.jalnoren.plugin.adbase.databinding.AdbaseRewardOwnViewBinding
import com.ralbetec.android.base.BBModuleManager

internal object BindingFactory : () -> AdbaseRewardOwnViewBinding {
    override fun invoke(): AdbaseRewardOwnViewBinding {
        return AdbaseRewardOwnViewBinding.inflate(
            LayoutInflater.from(
                BBModuleManager.getContext()
            )
        )
    }
}
