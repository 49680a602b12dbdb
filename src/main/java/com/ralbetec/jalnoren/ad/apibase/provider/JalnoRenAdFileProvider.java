/*
 * A FileProvider subclass under the SDK's own class name, kept by @Keep.
 */
package com.ralbetec.jalnoren.ad.apibase.provider;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

@Keep
public class JalnoRenAdFileProvider extends FileProvider {

}
