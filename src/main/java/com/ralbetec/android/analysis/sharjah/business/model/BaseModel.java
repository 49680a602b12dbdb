package com.ralbetec.android.analysis.sharjah.business.model;

import com.ralbetec.android.analysis.sharjah.network.converter.SharjahGsonConverterFactory;
import com.ralbetec.jalnoren.network.BBNetwork;

/**
 * Base of the Sharjah models: the analytics server address, and the converters that encrypt the
 * bodies of requests marked with SharjahAESHeader.
 */
public class BaseModel {
    protected static final String BASE_HTTP_URL = "https://sharjah.release.example/";

    /**
     * Runs before any subclass constructor body, so the converter factory is already registered
     * when a subclass creates its service. Each new model registers it again.
     */
    public BaseModel() {
        BBNetwork.getInstance().addConverterFactory(SharjahGsonConverterFactory.create());
    }
}
