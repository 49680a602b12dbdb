package com.ralbetec.jalnoren.ad.core.internal.util;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;

/**
 * Server ids to SDK types.
 */
public class ConvertUtil {

    /** The server's advertiser id is the network's index (see AdProviderType). */
    public static AdProviderType convertAdVertiserIdToAdProviderType(int adVertiserId) {
        return AdProviderType.valueOf(adVertiserId);
    }

    /**
     * The render type of a unit from its style id: 1 self-rendered native, 2 template native,
     * 3 flow template, anything else the network's own format.
     */
    public static int convertStyleIdToHybridType(AdProviderType type, int format, int styleId) {
        // The provider type and format do not affect the result. E.g. styleId 2 gives
        // HYBRID_TYPE_NATIVE_EXPRESS for any network.
        switch (styleId) {
            case 1: return AdParam.Base.HYBRID_TYPE_NATIVE;
            case 2: return AdParam.Base.HYBRID_TYPE_NATIVE_EXPRESS;
            case 3: return AdParam.Base.HYBRID_TYPE_NATIVE_FLOW_EXPRESS;
            default: return AdParam.Base.HYBRID_TYPE_ORGIN;
        }
    }

    public static String getHybridTypeName(int hybridType) {
        return AdParam.Base.getHybridTypeName(hybridType);
    }
}
