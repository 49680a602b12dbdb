/*
 * Captures the generic type List<GrayBannerBean> so Gson can deserialize a gray list.
 */
package com.jalnoren.plugin.admanager.logic.banner;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class GrayListTypeToken extends TypeToken<List<GrayBannerBean>> {}
