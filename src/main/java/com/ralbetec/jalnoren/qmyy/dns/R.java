package com.ralbetec.jalnoren.qmyy.dns;

/**
 * @desc: 资源ID
 */
public final class R {

    private R() {
    }
}
