package com.jalnoren.utils;

import com.google.gson.Gson;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.bean.PageFieldDataBean;
import com.jalnoren.bean.WorldPageFieldDataBean;

/**
 * Turns the world's server data into what the screens use: typed field data, the pay type of a
 * package (1 free, 2 free for a limited time, 3 paid) and whether it is a member's resource.
 */
public class WorldConvertUtil {
    public static final int PAY_TYPE_FREE = 1;
    public static final int PAY_TYPE_LIMIT_FREE = 2;
    public static final int PAY_TYPE_PAID = 3;
    /** priceType of a price window during which the package is free. */
    public static final int PRICE_TYPE_LIMIT_FREE = 1;

    private static final Gson GSON = new Gson();

    private static <T> T convert(Object fieldData, Class<T> clazz) {
        if (fieldData == null) {
            return null;
        }
        try {
            // A round trip through a Gson tree turns any object, such as a map from the server
            // data, into the bean. A shape that does not fit gives null instead of throwing.
            return GSON.fromJson(GSON.toJsonTree(fieldData), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static PageFieldDataBean getFieldDataBean(Object fieldData) {
        return convert(fieldData, PageFieldDataBean.class);
    }

    public static WorldPageFieldDataBean convertPageFieldData(Object fieldData) {
        return convert(fieldData, WorldPageFieldDataBean.class);
    }

    /**
     * Free without a price; free for a limited time inside a limit-free window that has not
     * ended; paid otherwise.
     */
    public static int getPriceType(double price, int priceType, long endTime) {
        // A zero or negative price is free, whatever the priceType says.
        if (price <= 0) {
            return PAY_TYPE_FREE;
        }
        // endTime is in ms. For example, price 6, priceType 1 and endTime an hour from now give 2;
        // once endTime has passed, the same package is paid (3).
        if (priceType == PRICE_TYPE_LIMIT_FREE && endTime > System.currentTimeMillis()) {
            return PAY_TYPE_LIMIT_FREE;
        }
        return PAY_TYPE_PAID;
    }

    /** 1 when the game is listed as a member's resource in the config. */
    public static int gameIsVip(String ident) {
        // A null ident is never a member's resource.
        return ident != null && ConfigInitHelper.getInstance().getVipResourceIDList().contains(ident) ? 1 : 0;
    }

    /** 1 when the video costs money but is free for members. */
    public static int videoIsVip(double price, double vipPrice) {
        return price > 0 && vipPrice <= 0 ? 1 : 0;
    }
}
