/*
 * Static route-analysis hooks that take an IRouteAnalysis plus url, route, source-page,
 * parent-check and referer arguments. Both bodies are empty, so neither method reads its arguments
 * or produces a result.
 */
package app.route.turn;

import com.ralbetec.android.engine.interfaces.IParentCheckResult;
import com.ralbetec.android.engine.interfaces.IRouteAnalysis;

/**
 * 路由分析组件
 */
public final class RouteAnalysisBridge {
    public static void checkRoute(final IRouteAnalysis iRouteAnalysis, final String url, final String route, final String sourcePage) {
    }

    public static void analyzeRoute(final IRouteAnalysis iRouteAnalysis, final String url, final IParentCheckResult parentCheckResult, String sourcePage, String referer) {
    }
}
