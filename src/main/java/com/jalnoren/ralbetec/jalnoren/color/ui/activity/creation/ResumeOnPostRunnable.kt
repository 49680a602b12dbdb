/*
 * Resumes the waiting coroutine when run, ending a suspendCancellableCoroutine wait from a view
 * post.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeOnPostRunnable(private val continuation: CancellableContinuation<Unit>) : Runnable {

    override fun run() {
        continuation.resume(Unit)
    }
}
