/*
 * Checks RxBus delivery: a post reaches only the observables registered under the same tag whose
 * type matches the posted value, an observable registered with a primitive class receives the
 * boxed value, and an unregistered observable receives no further posts.
 */
package com.jalnoren.utils;

import android.app.Application;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBusTest {

    @Test
    public void postReachesObserversOfTheTagAndType() {
        List<String> logins = new ArrayList<>();
        List<Object> others = new ArrayList<>();
        Observable<String> login = RxBus.get().register("ACCOUNT_LOGIN", String.class);
        login.subscribe(logins::add);
        Observable<String> other = RxBus.get().register("OTHER_TAG", String.class);
        other.subscribe(others::add);

        RxBus.get().post("ACCOUNT_LOGIN", "{\"id\":1}");
        // 42 is an Integer, not a String, so the String observer of the same tag skips it and
        // logins stays at one item.
        RxBus.get().post("ACCOUNT_LOGIN", 42);

        // The assertions run straight after the posts with no waiting, so delivery is expected on
        // the posting thread.
        assertEquals(1, logins.size());
        assertEquals("{\"id\":1}", logins.get(0));
        assertEquals(0, others.size());
        // Both observables are unregistered, so no observer of these tags is left on the bus that
        // get() returns.
        RxBus.get().unregister("ACCOUNT_LOGIN", login);
        RxBus.get().unregister("OTHER_TAG", other);
    }

    @Test
    public void primitiveTypeReceivesBoxedValues() {
        List<Boolean> got = new ArrayList<>();
        // Registered with boolean.class, yet the posted true, autoboxed to Boolean, is still
        // delivered.
        Observable<Boolean> logout = RxBus.get().register("ACCOUNT_LOGOUT", boolean.class);
        logout.subscribe(got::add);

        RxBus.get().post("ACCOUNT_LOGOUT", true);

        assertEquals(1, got.size());
        RxBus.get().unregister("ACCOUNT_LOGOUT", logout);
    }

    @Test
    public void unregisteredObserverGetsNothingMore() {
        List<String> got = new ArrayList<>();
        Observable<String> observable = RxBus.get().register("SHOWHIDEWRTIP", String.class);
        observable.subscribe(got::add);
        RxBus.get().post("SHOWHIDEWRTIP", "a");

        RxBus.get().unregister("SHOWHIDEWRTIP", observable);
        // b is posted after the observable is unregistered, so got holds only a.
        RxBus.get().post("SHOWHIDEWRTIP", "b");

        assertEquals(1, got.size());
    }
}
