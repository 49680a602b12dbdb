package com.ralbetec.jalnoren.network;

import java.util.Map;

/**
 * Lets a module add its own fields to the common header map.
 */
public interface IHeaderInject {
    void headerInject(Map<String, String> headers);
}
