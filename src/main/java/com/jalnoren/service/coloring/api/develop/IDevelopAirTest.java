/*
 * Contract for reporting and initializing the air-test mode.
 */
package com.jalnoren.service.coloring.api.develop;

public interface IDevelopAirTest {
    boolean isAirTest();

    void initAirTest();
}
