/*
 * Annotation holding two int popup identifiers, 1 and 2.
 */
package com.jalnoren.ralbetec.jalnoren.color.constant;

public @interface PopupIdentify {
    int MY_PAINTS = 1;
    int MY_CREATION = 2;
}
