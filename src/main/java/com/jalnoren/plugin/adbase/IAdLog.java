/*
 * Gives any implementing class ad-module logging through default methods. Each ILog method is
 * routed to LogHelper, passing the implementing object so the helper can read its tags. The main
 * tag comes from AdLogTags, so implementers that keep this default share KIS_AD_LOG. getFormat
 * prepends the sub tag to a message format.
 */
package com.jalnoren.plugin.adbase;

import androidx.annotation.Nullable;

import com.jalnoren.utils.log.ILog;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.LogHelper;

public interface IAdLog extends ILog {
    @Override
    default KidsLogTag mainTag() {
        return AdLogTags.getAdLogTag(this);
    }

    @Override
    default String subTag() {
        // The default sub tag comes from LogHelper.emptySubTag; implementers override this to
        // label their messages.
        return LogHelper.emptySubTag(this);
    }

    @Override
    default boolean appendBracket() {
        // Brackets are appended only when LogHelper reports logging enabled for this logger.
        return LogHelper.isEnabled(this);
    }

    @Override
    default void li(String format, @Nullable Object... args) {
        LogHelper.info(this, format, args);
    }

    @Override
    default void lw(String format, @Nullable Object... args) {
        LogHelper.warn(this, format, args);
    }

    @Override
    default void le(String format, @Nullable Object... args) {
        LogHelper.error(this, format, args);
    }

    @Override
    default void log(String format, @Nullable Object... args) {
        LogHelper.debug(this, format, args);
    }

    @Override
    default void printStackTrace(@Nullable Throwable throwable) {
        LogHelper.printException(this, throwable);
    }

    @Override
    default String getFormat(String format) {
        return LogHelper.prependSubTag(this, format);
    }
}
