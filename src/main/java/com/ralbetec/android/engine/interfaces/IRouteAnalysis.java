/*
 * Contract for route jumps and parent checks. ITurnHandler declares both methods with the same
 * signatures without extending it.
 */
package com.ralbetec.android.engine.interfaces;

/**
 * 描述：用于路由跳转
 */

public interface IRouteAnalysis {
    void turnToWithRouterInfo(
            String action, String routeValue, String routeType);

    void parentCheckTypeResult(String title, IParentCheckResult parentCheckResult, String client, String openAnimation);
}
