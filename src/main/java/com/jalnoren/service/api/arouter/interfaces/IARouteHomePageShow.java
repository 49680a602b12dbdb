/*
 * Routed provider told, through a boolean, whether the home page is shown.
 */
package com.jalnoren.service.api.arouter.interfaces;

public interface IARouteHomePageShow extends IARouteBaseProvider {
    void onHomePageShow(boolean show);
}
