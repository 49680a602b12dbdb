/*
 * Gson type token for List<AdConfigItemBean>, used when setBannerB3List parses its JSON.
 */
package com.jalnoren.plugin.admanager.manager;

import com.jalnoren.bean.AdConfigItemBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class BannerB3ListType extends TypeToken<List<AdConfigItemBean>>  {}
