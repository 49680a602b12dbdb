/*
 * Fixed stub: initAirTest does nothing and isAirTest always reports false.
 */
package com.jalnoren.service.api.develop;

public class DevelopAirTestPao {

    public static void initAirTest() {

    }

    public static boolean isAirTest() {
        return false;
    }
}
