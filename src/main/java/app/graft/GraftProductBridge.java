/*
 * Asks a graft product manager for product names, but the body always returns null, so callers
 * need a null check.
 */
package app.graft;

import com.ralbetec.jalnoren.graft.template.IGraftProductManager;

/**
 * 获取移植组件产品名
 */
public final class GraftProductBridge {

    public static String[] getProductNames(final IGraftProductManager callback) {
        return null;
    }
}
