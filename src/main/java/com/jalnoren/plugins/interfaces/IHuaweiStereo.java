package com.jalnoren.plugins.interfaces;

import com.jalnoren.service.api.arouter.interfaces.IARouteHomePageShow;

/**
 * Also an IARouteHomePageShow; it adds two boolean queries and one show action.
 */
public interface IHuaweiStereo extends IARouteHomePageShow {

    boolean isHuaweiStereoEquipment();

    boolean isShowHuaweiStereoWindow();

    void showHuaweiStereoWindow();
}
