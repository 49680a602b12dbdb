/*
 * Captures the generic type List<BlackBannerBean> so Gson can deserialize a black list.
 */
package com.jalnoren.plugin.admanager.logic.banner;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class BlackListTypeToken extends TypeToken<List<BlackBannerBean>> {}
