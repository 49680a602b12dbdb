/*
 * Runs a block each time a lifecycle reaches a given state, from a coroutine started on that
 * lifecycle's own scope.
 */
package com.jalnoren.ralbetec.jalnoren.color.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 启动一个协程块，并在指定的生命周期状态下重复执行。
 *
 * 这是一个便利函数，它结合了生命周期感知的协程启动和重复执行机制，
 * 使得在特定生命周期状态下执行的协程可以反复进行而不需要手动管理协程的生命周期。
 *
 * @receiver 生命周期对象，用于启动和停止协程。
 * @param state 生命周期至少处于此状态时执行协程块，低于此状态时取消，再次达到时重新执行，默认值为`CREATED`。
 * @param block 协程块，需要在特定生命周期状态下执行的代码。
 * @return 返回一个`Job`，可以用来检查协程是否已完成，或者取消协程的执行。
 */

fun Lifecycle.launchRepeatWhenLifecycle(
    state: Lifecycle.State = Lifecycle.State.CREATED,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // repeatOnLifecycle suspends until the lifecycle is destroyed, so the returned Job stays
    // active until then unless it is cancelled.
    return coroutineScope.launch {
        this@launchRepeatWhenLifecycle.repeatOnLifecycle(state, block)
    }
}
