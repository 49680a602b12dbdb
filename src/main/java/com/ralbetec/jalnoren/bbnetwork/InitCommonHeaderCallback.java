package com.ralbetec.jalnoren.bbnetwork;

import java.util.Map;

/**
 * Fills the common header map before each request.
 */
public interface InitCommonHeaderCallback {
    void setCommonHeaderInfo(Map<String, Object> headerMap);
}
