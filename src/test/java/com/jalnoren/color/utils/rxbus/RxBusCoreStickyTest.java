/*
 * Posts sticky values to the shared RxBusCore singleton and checks what registerSticky streams
 * replay and receive. Each test uses its own event name, so a value stored by one test cannot
 * reach the other.
 */
package com.jalnoren.color.utils.rxbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * A sticky registration made while a sticky value is stored can be unregistered with the stream
 * it returned, and the target can then register for the event again; a stored value outlives another
 * target's unregisterAll.
 */
@RunWith(RobolectricTestRunner.class)
public class RxBusCoreStickyTest {

    @Test
    public void stickyRegistrationUnregistersAndRegistersAgain() {
        Object target = new Object();
        RxBusCore.getInstance().postSticky("BGM_PLAYING_STATE_TEST", Boolean.TRUE);

        Observable<Boolean> first = RxBusCore.getInstance().registerSticky(target, "BGM_PLAYING_STATE_TEST");
        List<Boolean> seen = new ArrayList<>();
        first.subscribe(seen::add);
        // The stored TRUE is replayed during subscribe, so the list holds one value before any
        // further post.
        assertEquals(1, seen.size());
        // Unregistering takes the stream itself, not the target.
        RxBusCore.getInstance().unregister(first);

        // Same target and event name again; the non-null check shows a stream is still handed out.
        Observable<Boolean> again = RxBusCore.getInstance().registerSticky(target, "BGM_PLAYING_STATE_TEST");
        assertNotNull(again);
        List<Boolean> seenAgain = new ArrayList<>();
        again.subscribe(seenAgain::add);
        RxBusCore.getInstance().post("BGM_PLAYING_STATE_TEST", Boolean.FALSE);
        // The FALSE posted after subscribing is the newest value on the new stream.
        assertEquals(Boolean.FALSE, seenAgain.get(seenAgain.size() - 1));
        // The first stream, once unregistered, received nothing after its replayed TRUE.
        assertEquals(1, seen.size());
    }

    @Test
    public void stickyValuePostedBeforeSubscriberSurvivesOtherTargetUnregisterAll() {
        RxBusCore.getInstance().postSticky("BGM_PLAYING_STATE_PENDING_TEST", Boolean.TRUE);
        // A fresh Object has no registrations, and this call must leave the stored value in place.
        RxBusCore.getInstance().unregisterAll(new Object());

        Observable<Boolean> later = RxBusCore.getInstance().registerSticky(new Object(), "BGM_PLAYING_STATE_PENDING_TEST");
        List<Boolean> seen = new ArrayList<>();
        later.subscribe(seen::add);
        // Exactly one value: the TRUE posted before any subscriber existed.
        assertEquals(1, seen.size());
        assertEquals(Boolean.TRUE, seen.get(0));
    }
}
