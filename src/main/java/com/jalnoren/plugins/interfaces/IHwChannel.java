package com.jalnoren.plugins.interfaces;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

/**
 * Returns an array; nothing here fixes its length or rules out null.
 */
public interface IHwChannel extends IARouteBaseProvider {

    String[] getChannelInfo();
}
