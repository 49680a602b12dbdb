/*
 * Lets any class log through one category by implementing just mainTag(). Each default log method
 * hands the call to LogHelper, which first runs getFormat to prefix the subtag and then passes the
 * text to KidsLogUtil under mainTag(). Overriding subTag or appendBracket changes that prefix for
 * every level at once.
 */
package com.jalnoren.color.utils.log;

import androidx.annotation.Nullable;

/**
 * 每个类或者需要打印日志都需要实现此接口
 */
public interface ILog {

    // 1、这个方法返回一个常量即可，这个常量代表你想要打印的tag分类
    // 例如这里返回PUBLISH_DNS，代表在处理DNS的时候，这个类的日志使用PUBLISH_DNS这个高级别日志输出
    KidsLogTag mainTag();

    // 2、如果想在PUBLISH_DNS这个日志类里面再进行子分类，想加一个DNSInitTask+分类来进行区分，那么在这里返回就可以了
    // 例子的返回就是【PublishDns】DNSInitTask为前缀的日志
    default String subTag() {
        // The empty default makes withSubTag skip the prefix entirely, so the message reaches the
        // log with only the main tag's name in front.
        return LogHelper.emptySubTag(this);
    }

    // 3、是否需要给子分类加上【】
    // 返回true，代表【subTag】
    // 返回false，代表 subTag
    default boolean appendBracket() {
        // LogHelper.isEnabled always returns true, so a subtag is bracketed unless the
        // implementing class overrides this.
        return LogHelper.isEnabled(this);
    }

    // 对信息进行一次处理
    // 这里可以调用getFormat()方法，获取处理后的内容，在进行日志打印
    default void log(String formatString, @Nullable Object... args) {
        LogHelper.debug(this, formatString, args);
    }

    // 对info信息进行一次处理
    // 这里可以调用getFormat()方法，获取处理后的内容，在进行日志打印
    default void li(String formatString, @Nullable Object... args) {
        LogHelper.info(this, formatString, args);
    }

    // 对warn的信息进行一次处理
    // 这里可以调用getFormat()方法，获取处理后的内容，在进行日志打印
    default void lw(String format, @Nullable Object... args) {
        LogHelper.warn(this, format, args);
    }

    // 对Error的信息进行一次处理
    // 这里可以调用getFormat()方法，获取处理后的内容，在进行日志打印
    default void le(String formatString, @Nullable Object... args) {
        LogHelper.error(this, formatString, args);
    }

    // 对异常的信息进行一次处理
    // 这里可以调用getFormat()方法，获取处理后的内容，在进行日志打印
    default void printStackTrace(@Nullable Throwable e) {
        LogHelper.logStackTrace(this, e);
    }

    // 对信息进行一次处理
    // 这里可以直接使用src参数，也可以在前面加上subTag方法的值
    default String getFormat(String src) {
        return LogHelper.withSubTag(this, src);
    }
}
