/*
 * Plain holder for a patch's type code, download URL and hash, all public and unvalidated.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class HotfixConfigBean extends BaseConfigBean {

    public int patchType;
    public String downloadUrl;
    public String patchHash;

}
