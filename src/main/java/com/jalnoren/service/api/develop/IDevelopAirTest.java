/*
 * Contract for an air-test mode: an initialiser plus a flag query.
 */
package com.jalnoren.service.api.develop;

public interface IDevelopAirTest {

    void initAirTest();

    boolean isAirTest();
}
