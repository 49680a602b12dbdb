/*
 * Mutable holder that gathers an AppContext, a RequestOptions2, items, extras and listeners, plus
 * an enabled flag. The getters return the live sets and options, so changes made by callers alter
 * the builder itself. Items and listeners are kept in HashSets, so adding an element equal to an
 * existing one has no effect.
 */
package com.ironsource.adqualitysdk.sdk.core;

import java.util.HashSet;
import java.util.Set;

public final class RequestBuilder<T> {

    private AppContext context;
    private RequestOptions2 options;
    private boolean enabled;
    private Set<T> items;
    private Set<Object> extras;
    private Set<EventListener2> listeners;

    public RequestBuilder(AppContext context) {
        this.context = context;
        this.options = new RequestOptions2();
        this.extras = new HashSet<>();
        this.items = new HashSet<>();
        this.listeners = new HashSet<>();
    }

    /**
     * Returns the builder for chaining; once set, the flag cannot be cleared.
     */
    public final RequestBuilder enable() {
        this.enabled = true;
        return this;
    }

    public final RequestOptions2 getOptions() {
        return this.options;
    }

    public final void addItem(T item) {
        this.items.add(item);
    }

    public final void addListener(EventListener2 listener) {
        this.listeners.add(listener);
    }

    public final Set<EventListener2> getListeners() {
        return this.listeners;
    }

    public final Set<T> getItems() {
        return this.items;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final AppContext getContext() {
        return this.context;
    }

    /**
     * extras is created empty and has no adder, so it fills only through this returned set.
     */
    public final Set<Object> getExtras() {
        return this.extras;
    }
}
