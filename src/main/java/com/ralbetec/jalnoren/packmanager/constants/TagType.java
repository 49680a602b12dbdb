/*
 * Integer codes for the tag badge shown on a pack; Normal (0) shows no tag at all.
 */
package com.ralbetec.jalnoren.packmanager.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TagType {
    int Normal = 0;//普通类型，不显示tag
    int New = 1;//new
    int Hot = 2;//hot
    int FREE_TRY = 3;//试玩
}
