/*
 * Base activity that moves subclass setup into onActivityCreated, which runs either directly in
 * onCreate or later from ActivityCreateInitHandler's dispatchAppInit callback. Subclasses opt into
 * the deferred path with useTaskHolder and supply a holder view with getContentHolderView.
 */
package com.jalnoren.color.base.activity

import android.os.Bundle
import android.view.View
import com.jalnoren.color.base.activity.owner.ActivityCreateInitHandler
import com.jalnoren.utils.KidsUIUtil
import com.jalnoren.color.utils.UIUtil

abstract class BaseInitActivity : BaseActivity() {
    /**
     * Assigned in onCreate after super.onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityCreateInitHandler: ActivityCreateInitHandler
        protected set

    override fun supportSyncInit(): Boolean {
        return false
    }

    /**
     * 页面任务完成、页面功能初始化
     */
    @Deprecated("Use onActivityCreated")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and given the same saved state.
        KidsUIUtil.adaptFoldRecreate(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        activityCreateInitHandler = ActivityCreateInitHandler(this)
        // Low devices, pending init tasks or a subclass opt-in take the deferred path; otherwise
        // setup runs synchronously inside onCreate.
        if (UIUtil.isLowDevice() || activityCreateInitHandler.hasInitTask() || useTaskHolder()) {
            //加载任务，等待渲染完成就绪
            activityCreateInitHandler
                .setContentHolderView(getContentHolderView())
                .dispatchAppInit {
                    // The timing depends on when the handler invokes this callback, not on
                    // onCreate returning.
                    onActivityCreated(savedInstanceState)
                }
        } else {
            onActivityCreated(savedInstanceState)
        }
    }

    protected open fun useTaskHolder(): Boolean{
        return false
    }

    protected open fun getContentHolderView(): View? {
        return null
    }

    protected open fun onActivityCreated(savedInstanceState: Bundle?) {
    }
}
