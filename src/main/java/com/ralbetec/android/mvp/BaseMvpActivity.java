package com.ralbetec.android.mvp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 承载 {@link BaseFragment} 页面的 Activity。
 */
public abstract class BaseMvpActivity extends AppCompatActivity {
}
