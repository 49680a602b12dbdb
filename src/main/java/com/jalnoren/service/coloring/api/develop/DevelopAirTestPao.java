/*
 * Static air-test entry points: isAirTest always reports false and initAirTest has no effect.
 */
package com.jalnoren.service.coloring.api.develop;

public class DevelopAirTestPao {

    public static boolean isAirTest() {
        return false;
    }

    public static void initAirTest() {
    }
}
