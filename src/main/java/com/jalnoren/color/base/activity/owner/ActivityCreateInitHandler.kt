/*
 * Runs queued startup work for an activity without blocking its screen, plus an optional cover
 * view placed over the whole window. Tasks are added to two lists. Each dispatch call starts a
 * main-thread coroutine that runs its list's tasks one at a time, each on the main or a background
 * dispatcher. It then empties the list and calls the caller's callback. The cover view goes onto
 * the DecorView until removeHolderView takes it off.
 */
package com.jalnoren.color.base.activity.owner

import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import com.jalnoren.color.base.activity.BaseInitActivity
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * ActivityCreateInitHandler 可提供在页面无阻塞情况下初始化耗时较长的任务
 */
class ActivityCreateInitHandler(val activity: BaseInitActivity) {
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Iteration walks a snapshot of the list, so tasks added while a dispatch is running are not
     * part of that run.
     */
    private val initTasks = CopyOnWriteArrayList<Tasks>()
    private val viewCreatedTask = CopyOnWriteArrayList<Tasks>()
    private var contentHolderView: View? = null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createNormalTask(runOnMainThread: Boolean = true, task: () -> Unit): Tasks {
            return Tasks.NormalTask(runOnMainThread, task)
        }

        @JvmStatic
        @JvmOverloads
        fun createWaitCompleteTask(runOnMainThread: Boolean = true, task: (complete: () -> Unit) -> Unit): Tasks {
            return Tasks.WaitCompleteTask(runOnMainThread, task)
        }
    }

    /**
     * 添加初始化的任务，在 [dispatchAppInit] 时执行
     *
     * @param task 任务
     */
    fun addInitTask(task: Tasks): ActivityCreateInitHandler {
        // Tasks run in the order they were added.
        initTasks.add(task)
        return this
    }

    /**
     * 添加在 [dispatchViewCreated] 时执行的任务
     *
     * @param task 任务
     */
    fun addViewCreatedTask(task: Tasks): ActivityCreateInitHandler {
        viewCreatedTask.add(task)
        return this
    }

    /**
     * 执行初始化任务
     *
     * @param complete 初始化完成的回调
     */
    @UiThread
    fun dispatchAppInit(complete: () -> Unit) {
        // Returns at once; complete runs on the main thread only after every queued init task has
        // finished.
        coroutineScope.launch {
            dispatchTasks()
            complete()
        }
    }

    /**
     * 执行 ViewCreated 任务
     *
     * @param complete ViewCreated 任务完成的回调
     */
    @UiThread
    fun dispatchViewCreated(complete: () -> Unit) {
        coroutineScope.launch {
            dispatchViewCreatedTasks()
            complete()
        }
    }

    /**
     * 添加 layout 布局到 DecorView 上，可通过 [removeHolderView] 移除该布局
     *
     * @param contentHolderView 视图
     */
    @UiThread
    fun setContentHolderView(contentHolderView: View?): ActivityCreateInitHandler {
        this.contentHolderView = contentHolderView
        if (contentHolderView != null) {
            // MATCH_PARENT in both directions makes the holder cover the whole window.
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val decorView = activity.window.decorView as ViewGroup
            decorView.addView(contentHolderView, layoutParams)
        }
        return this
    }

    /**
     * 移除 contentHolderView
     *
     * @see ActivityCreateInitHandler.setContentHolderView
     */
    @UiThread
    fun removeHolderView(): ActivityCreateInitHandler {
        // Removes the view from its current parent. If the view is not attached, parent is null
        // and nothing happens, so calling this twice is harmless.
        contentHolderView?.let { view ->
            val parent = view.parent as? ViewGroup
            parent?.removeView(view)
        }
        return this
    }

    /**
     * 是否含有需要初始化的任务
     */
    fun hasInitTask(): Boolean {
        return initTasks.isNotEmpty()
    }

    private suspend fun dispatchViewCreatedTasks() {
        try {
            // Each doTask suspends until its task signals completion, so a later task never starts
            // before the earlier one is done.
            for (task in viewCreatedTask) {
                doTask(task)
            }
        } finally {
            // Clearing in finally empties the list even if a task threw, so a later dispatch does
            // not run these tasks again.
            viewCreatedTask.clear()
        }
    }

    private suspend fun dispatchTasks() {
        try {
            val startTime: Long = System.currentTimeMillis()
            for (task in initTasks) {
                doTask(task)
            }
            val allCostTime: Long = System.currentTimeMillis() - startTime
        } finally {
            initTasks.clear()
        }
    }

    private suspend fun doTask(task: Tasks) {
        // Switches to the task's dispatcher and then resumes on the main-thread caller afterwards.
        withContext(context = if (task.runOnMainThread) Dispatchers.Main else Dispatchers.Default) {
            // Suspends until resume is called; scope cancellation also ends the wait.
            suspendCancellableCoroutine<Unit> { continuation ->
                when (task) {
                    is Tasks.NormalTask -> {
                        task.task.invoke()
                        continuation.resume(Unit)
                    }

                    is Tasks.WaitCompleteTask -> {
                        // The task must call complete exactly once. Until then the queue waits,
                        // and a second call makes resume throw IllegalStateException.
                        task.task { continuation.resume(Unit) }
                    }
                }
            }
        }
    }

    /**
     * Sealed, so the when in doTask covers every subtype without an else branch.
     */
    sealed class Tasks(open val runOnMainThread: Boolean = true) {
        /**
         * 普通任务，任务完成时立即执行回调
         */
        data class NormalTask(override val runOnMainThread: Boolean = true, val task: () -> Unit) : Tasks(runOnMainThread)

        /**
         * 等待完成调用回调的任务，在异步完成时回调
         */
        data class WaitCompleteTask(override val runOnMainThread: Boolean = true, val task: (complete: () -> Unit) -> Unit) : Tasks(runOnMainThread)
    }

}
