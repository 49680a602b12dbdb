/*
 * Builds an ISampling that the network sampling code can call. Reports are turned into JSON and
 * recorded as analytics events. The URL blacklist comes from SamplingBridge, with the sampler
 * itself passed in. The on/off switch is read from the value FirebaseDeveloperConfig keeps in
 * storage.
 */
package com.jalnoren.utils.https;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.utils.FirebaseDeveloperConfig;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.ralbetec.jalnoren.network.sampling.ISampling;

import java.util.List;
import java.util.Map;

import app.sampling.SamplingBridge;

public class TakeSampleUtils {
    /**
     * An exception while reading the stored switch is printed and treated as false, so sampling
     * stays off.
     */
    private static boolean getConfigSamplingSwitch() {
        boolean configSamplingPage = false;
        try {
            configSamplingPage = FirebaseDeveloperConfig.isSamplingSwitchFromSp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configSamplingPage;
    }

    public static ISampling getSampling() {
        return new ISampling() {
            @Override
            public void onReport(String path, Map<String, String> eventParams) {
                try {
                    AiolosSingleThread.recordEvent(path, KidsGsonUtil.toJson(eventParams));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public List getBlackUrlList() {
                return SamplingBridge.getSamples(this);
            }

            @Override
            public boolean getSamplingSwitch() {
                return getConfigSamplingSwitch();
            }
        };
    }
}
