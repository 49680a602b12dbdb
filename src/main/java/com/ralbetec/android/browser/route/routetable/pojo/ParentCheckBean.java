/*
 * Holds a title string and a type string as public fields, kept from shrinking.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

@Keep
public class ParentCheckBean {
    public String title;
    public String type;
}
