package com.jalnoren.abtest;

import com.jalnoren.aiolos.Aiolos;

/**
 * One A/B test of the analytics service: a subclass names its key, variable, default value and
 * display name; requestData asks for the user's group and getValue reads it.
 */
public abstract class BaseABTest {

    protected abstract String getKey();

    protected abstract String getVar();

    protected abstract String getDefaultValue();

    protected abstract String getABTestName();

    /**
     * Aiolos only stores the default here; the group value itself comes from the device init data.
     */
    public void requestData() {
        Aiolos.getInstance().requestABTestNew(getKey(), getDefaultValue());
    }

    /** The user's group value, or the default until the service has answered. */
    public String getValue() {
        // Returns the init data value for the key if it is non-empty, otherwise the stored
        // default.
        return Aiolos.getInstance().getABTestResultNew(getKey(), getDefaultValue());
    }
}
