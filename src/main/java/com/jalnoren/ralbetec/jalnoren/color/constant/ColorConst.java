/*
 * String keys for a creation's width, height and category, plus a one-time key for a new user's
 * publish. The private constructor leaves INSTANCE as the only object.
 */
package com.jalnoren.ralbetec.jalnoren.color.constant;

import org.jetbrains.annotations.NotNull;

public final class ColorConst {
    private ColorConst() {}

    @NotNull
    public static final ColorConst INSTANCE = new ColorConst();

    @NotNull
    public static final String CREATION_W_KEY = "creation_width";
    @NotNull
    public static final String CREATION_H_KEY = "creation_height";

    @NotNull
    public static final String CREATION_CATEGORY_KEY = "creation_category";
    @NotNull
    public static final String ONCE_KEY_NEW_USER_PUBLISH = "ONCE_KEY_NEW_USER_PUBLISH";
}
