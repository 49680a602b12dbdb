package com.ralbetec.jalnoren.ad.core.internal.provider;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One helper per request key (placement, scene, format, network, unit), made on first use.
 */
public class BaseHelperProvider {

    /**
     * Keyed by AdParam.Base.getUniqueKey(), so params with equal keys share one helper.
     */
    private final ConcurrentHashMap<String, BaseHelper> mHelpers = new ConcurrentHashMap<>();

    public BaseHelper get(AdParam.Base param) {
        // Null for a null param or when no helper was ever made for that key.
        return param == null ? null : mHelpers.get(param.getUniqueKey());
    }

    /** The helper for the param, created with a (Context) constructor of the given class when absent. */
    public BaseHelper getInstance(Context context, Class<?> helperClass, AdParam.Base param) {
        // The param must not be null here, unlike get() and remove().
        String key = param.getUniqueKey();
        BaseHelper helper = mHelpers.get(key);
        // A helper of another class under the same key is replaced, not reused.
        if (helper != null && helper.getClass() == helperClass) {
            return helper;
        }
        try {
            // Needs a public (Context) constructor. A class that is not a BaseHelper fails the
            // cast and also ends in null.
            helper = (BaseHelper) helperClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            LogUtil.e(() -> "BaseHelperProvider create " + helperClass.getName(), e);
            return null;
        }
        helper.setPlacementId(param.getPlacementId());
        // The new helper takes the key's slot; any earlier helper under that key is dropped from
        // the map.
        mHelpers.put(key, helper);
        return helper;
    }

    public void remove(AdParam.Base param) {
        if (param != null) {
            mHelpers.remove(param.getUniqueKey());
        }
    }
}
