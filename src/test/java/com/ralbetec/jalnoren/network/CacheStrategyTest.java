/*
 * Runs single-item observables through Transformer.switchCache, with a cache directory under the
 * app cache dir. The first test stores a remote answer under one key and then reads it back when
 * the remote fails. The second expects ONLYREMOTE to turn a response with null data into a
 * NoDataException.
 */
package com.ralbetec.jalnoren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.network.cache.model.CacheMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.lang.reflect.Type;

import io.reactivex.Observable;

/**
 * Cache strategies through Transformer: a remote answer is stored, a failing remote falls back to
 * it, and a response without data is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheStrategyTest {

    /**
     * Builds a response with the given code and data; both tests use code "0".
     */
    private static BaseResponse<String> response(String code, String data) {
        BaseResponse<String> r = new BaseResponse<>();
        r.setCode(code);
        r.setData(data);
        return r;
    }

    /**
     * The full generic type BaseResponse<String>, captured with a Gson TypeToken subclass, is what
     * switchCache receives for the stored answer.
     */
    private static final Type TYPE = new com.google.gson.reflect.TypeToken<BaseResponse<String>>() {
    }.getType();

    /**
     * Each test sets up the module manager and the cache directory before any switchCache call.
     */
    private void init() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        CacheClient.getInstance().setCacheDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p4cache"));
    }

    @Test
    public void firstRemoteFallsBackToStoredAnswer() {
        init();
        String key = "p4-first-remote";
        // The same key in both calls is what ties the stored answer to the later fallback.
        BaseResponse<String> fresh = Observable.just(response("0", "saved"))
                .compose(Transformer.<BaseResponse<String>>switchCache(CacheMode.FIRSTREMOTE, key, -1, TYPE))
                .blockingFirst();
        assertEquals("saved", fresh.getData());

        // The remote fails with an IOException, so the answer can only come from what the first
        // call stored under key; isCacheData must mark it as cached.
        BaseResponse<String> fallback = Observable.<BaseResponse<String>>error(new java.io.IOException("offline"))
                .compose(Transformer.<BaseResponse<String>>switchCache(CacheMode.FIRSTREMOTE, key, -1, TYPE))
                .blockingFirst();
        assertEquals("saved", fallback.getData());
        assertTrue(fallback.isCacheData());
    }

    @Test
    public void onlyRemoteRefusesResponseWithoutData() {
        init();
        // The assertion expects NoDataException as the cause of the RuntimeException that
        // blockingFirst throws.
        try {
            Observable.just(response("0", null))
                    .compose(Transformer.<BaseResponse<String>>switchCache(CacheMode.ONLYREMOTE, "p4-no-data", -1, TYPE))
                    .blockingFirst();
            // Reached only if no error arrives. AssertionError is an Error, so the
            // RuntimeException catch does not swallow it and the test fails.
            throw new AssertionError("expected an error");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof com.ralbetec.jalnoren.network.exception.NoDataException);
        }
    }
}
