/*
 * Default methods that give any implementing class the image-loading log setup. The main tag comes
 * from ImageLogTags and the sub tag is the runtime class's simple name. Each log level, the stack
 * trace and the format call pass the instance itself to LogHelper.
 */
package com.jalnoren.color.utils.imageloader.glide;

import androidx.annotation.Nullable;

import com.jalnoren.color.utils.log.ILog;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.LogHelper;

/**
 * 图片加载模块的日志接口：日志分类见 {@link ImageLogTags}，子分类默认为类名
 */
public interface IImageLog extends ILog {

    @Override
    default KidsLogTag mainTag() {
        return ImageLogTags.getImageLoadTag(this);
    }

    @Override
    default String subTag() {
        // getClass() is the runtime class, so an anonymous implementation gets an empty simple
        // name.
        return getClass().getSimpleName();
    }

    @Override
    default boolean appendBracket() {
        // Brackets are added only when LogHelper reports logging enabled for this instance.
        return LogHelper.isEnabled(this);
    }

    @Override
    default void log(String formatString, @Nullable Object... args) {
        LogHelper.debug(this, formatString, args);
    }

    @Override
    default void li(String formatString, @Nullable Object... args) {
        LogHelper.info(this, formatString, args);
    }

    @Override
    default void lw(String format, @Nullable Object... args) {
        LogHelper.warn(this, format, args);
    }

    @Override
    default void le(String formatString, @Nullable Object... args) {
        LogHelper.error(this, formatString, args);
    }

    @Override
    default void printStackTrace(@Nullable Throwable e) {
        LogHelper.logStackTrace(this, e);
    }

    @Override
    default String getFormat(String src) {
        return LogHelper.withSubTag(this, src);
    }
}
