/*
 * Sampling queries that ignore their ISampling argument: getSamples always returns null and
 * isSamplingEnabled always returns true.
 */
package app.sampling;

import com.ralbetec.jalnoren.network.sampling.ISampling;

import java.util.List;

public final class SamplingBridge {

    public static List getSamples(final ISampling sampling){
        return null;
    }

    public static boolean isSamplingEnabled(final ISampling sampling){
        return true;
    }
}
