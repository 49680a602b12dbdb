package com.ralbetec.android.privacy.library;

import androidx.core.content.FileProvider;

/**
 * <b>Package:</b> com.ralbetec.android.privacy.library <br>
 * <b>Description:</b> 隐私组件 FileProvider <br>
 */
public class PrivacyFileProvider extends FileProvider {
}
