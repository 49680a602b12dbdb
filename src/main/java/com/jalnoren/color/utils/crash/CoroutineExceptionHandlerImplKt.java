/*
 * Supplies one shared coroutine exception handler. In test mode it rethrows the failure unchanged.
 * Otherwise it logs the coroutine name with the stack trace and reports every non-cancellation
 * failure through FirebasePao.
 */
package com.jalnoren.color.utils.crash;

import android.util.Log;

import com.jalnoren.color.plugins.pao.FirebasePao;
import com.jalnoren.color.utils.KidsAppUtil;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineName;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * @desc 协程异常拦截
 */
public final class CoroutineExceptionHandlerImplKt {

    @NotNull
    private static final CoroutineExceptionHandler globalCoroutineExceptionHandler = new GlobalCoroutineExceptionHandler();

    private static final class GlobalCoroutineExceptionHandler extends AbstractCoroutineContextElement
            implements CoroutineExceptionHandler {

        GlobalCoroutineExceptionHandler() {
            // Passing the handler key is what lets the coroutine machinery find this element in a
            // context.
            super(CoroutineExceptionHandler.Key);
        }

        @Override
        public void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable throwable) {
            if (KidsAppUtil.isAppTestMode()) {
                // The generic cast in rethrow lets a checked throwable escape without wrapping.
                // The throw keyword only satisfies the compiler, since rethrow never returns.
                throw CoroutineExceptionHandlerImplKt.<RuntimeException>rethrow(throwable);
            }
            Timber.tag("exceptionHandler").e(coroutineContext.get(CoroutineName.Key) + " 处理异常 ：" + Log.getStackTraceString(throwable));
            // Cancellation is normal coroutine shutdown, so it is logged but not reported.
            if (!(throwable instanceof CancellationException)) {
                FirebasePao.crashRecordException(throwable);
            }
        }
    }

    /**
     * 不经包装地重新抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @NotNull
    public static final CoroutineExceptionHandler getGlobalCoroutineExceptionHandler() {
        return globalCoroutineExceptionHandler;
    }

}
