/*
 * Reports one point per call for a home-page visitor entering the package, with the integer type
 * sent as its decimal string in param1.
 */
package com.jalnoren.analytics.point.world;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * Description:首页访客进包环节 (整包)
 */
public class AioAllVisitPackagePoint extends AiolosPoint {

    public static void visitPackagePoint(int type) {
        new AioAllVisitPackagePoint(AiolosEvent.APP_LAUNCH_VISIT_PACKAGE)//
                .addParam1(type + "")//
                .report();
    }

    private AioAllVisitPackagePoint(AiolosEvent event) {
        super(event);
    }


}
