package com.ralbetec.jalnoren.debug.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * 日志页面
 */
class AllLogActivity : AppCompatActivity()
