/*
 * Application-side hooks; BBHelper.initApp casts the stored context to this.
 */
package com.jalnoren.interfaces;

public interface IApplication {

    void initARouter();
    void initApp(int type);
}
