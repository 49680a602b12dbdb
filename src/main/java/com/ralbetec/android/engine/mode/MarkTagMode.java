/*
 * Cover tag strings checked by MarkTag, plus markTagToInt, which turns a tag into a numeric code.
 */
package com.ralbetec.android.engine.mode;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：封面角标
 */
public class MarkTagMode {
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            MARK_TAG_NEW,
            MARK_TAG_HOT,
            MARK_TAG_RECOMMEND,
            MARK_TAG_SERIAL
    })
    public @interface MarkTag {

    }

    public static final String MARK_TAG_NEW = "新"; //新
    public static final String MARK_TAG_HOT = "热"; //热
    public static final String MARK_TAG_RECOMMEND = "荐"; //荐
    public static final String MARK_TAG_SERIAL = "连载"; //连载

    /**
     * 转换
     */
    public static int markTagToInt(String support) {
        // Tests in order: NEW gives 1, HOT 2, RECOMMEND 3. MARK_TAG_SERIAL and any other string
        // fall to 0, and a null support throws NullPointerException because equalsIgnoreCase is
        // called on it.
        if (support.equalsIgnoreCase(MarkTagMode.MARK_TAG_NEW)) {
            return 1;
        } else if (support.equalsIgnoreCase(MarkTagMode.MARK_TAG_HOT)) {
            return 2;
        } else if (support.equalsIgnoreCase(MarkTagMode.MARK_TAG_RECOMMEND)) {
            return 3;
        } else {
            return 0;
        }
    }
}
