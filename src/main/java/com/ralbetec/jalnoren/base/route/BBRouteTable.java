package com.ralbetec.jalnoren.base.route;

/**
 * Route table of one classify: handles the tasks whose request names it, writing the result into
 * the task's response.
 */
public abstract class BBRouteTable {
    public abstract void doRoute(BBRouteTask task);
}
