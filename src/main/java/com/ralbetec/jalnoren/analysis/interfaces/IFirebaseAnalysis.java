/*
 * Declares a Firebase analytics provider, also an IARouteBaseProvider, that records an event named
 * by a FirebaseEvent or a string identifier, each with extra string parameters.
 */
package com.ralbetec.jalnoren.analysis.interfaces;

import com.jalnoren.analytics.point.FirebaseEvent;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.ralbetec.jalnoren.base.interfaces.IAnalysis;

import java.util.Map;

public interface IFirebaseAnalysis extends IAnalysis, IARouteBaseProvider {

    void recordEvent(FirebaseEvent firebaseEvent, Map<String, String> extra);

    void recordEvent(String identify, Map<String, String> extra);

}
