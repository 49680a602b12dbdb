package com.jalnoren.ralbetec.jalnoren.color.api.resp;

import androidx.annotation.Keep;

import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeFieldDataBean;
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeStyleFieldDataBean;
import com.ralbetec.android.engine.bean.PageServerBean;

/**
 * 响应内容，继承PageServerBean类，标明ColorThemeFieldDataBean和ColorThemeStyleFieldDataBean的泛型，实现解析响应数据。
 */
@Keep
public class ColorPageDataResp extends PageServerBean<ColorThemeFieldDataBean, ColorThemeStyleFieldDataBean> {
}
