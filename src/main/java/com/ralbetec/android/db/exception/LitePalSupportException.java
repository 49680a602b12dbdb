/*
 * Exception type raised by the database layer, plus static helpers that build the message text for
 * a required field or method missing from a named class.
 */
package com.ralbetec.android.db.exception;

/**
 * 框架中用到的异常统一抛出此类
 */
public class LitePalSupportException extends DataSupportException {
    public LitePalSupportException(String errorMsg) {
        super(errorMsg);
    }

    public LitePalSupportException(String errorMsg, Throwable cause) {
        super(errorMsg, cause);
    }

    /**
     * 在找不到字段时可以使用此方法来生成错误详细信息内容
     *
     * @param className 类名
     * @param fieldName 字段名
     */
    public static String noSuchFieldExceptioin(String className, String fieldName) {
        // For example, className "Book" and fieldName "id" give "The id field in Book class is
        // necessary which does not exist."
        return "The " + fieldName + " field in " + className + " class is necessary " +
                "which does not exist.";
    }

    /**
     * 在找不到方法时可以使用此方法来生成错误详细信息内容
     *
     * @param className  类名称
     * @param methodName 方法名
     */
    public static String noSuchMethodException(String className, String methodName) {
        return "The " + methodName + " method in " + className + " class is necessary " +
                "which does not exist.";
    }
}
