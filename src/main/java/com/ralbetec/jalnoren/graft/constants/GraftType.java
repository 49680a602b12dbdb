/*
 * Declares the five allowed graft type strings as a source-only StringDef, so String values
 * annotated with GraftType are lint-checked against exactly these constants.
 */
package com.ralbetec.jalnoren.graft.constants;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        GraftType.GRAFT_MATH,
        GraftType.GRAFT_HQY,
        GraftType.GRAFT_PRINCESS,
        GraftType.GRAFT_JIGSAW,
        GraftType.GRAFT_ABC
})
@Retention(RetentionPolicy.SOURCE)
public @interface GraftType {
    String GRAFT_MATH = "GRAFT_MATH";
    String GRAFT_HQY = "GRAFT_HQY";
    String GRAFT_PRINCESS = "GRAFT_PRINCESS";
    String GRAFT_JIGSAW = "GRAFT_JIGSAW";
    String GRAFT_ABC = "GRAFT_ABC";
}
