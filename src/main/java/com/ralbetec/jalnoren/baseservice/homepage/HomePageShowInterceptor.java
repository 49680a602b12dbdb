/*
 * One step in the home page show chain. The event constructor marks each registered interceptor
 * ready, and handleEvent keeps the event only when shouldIntercept agrees, otherwise clearing
 * ready so the chain skips it. While holding the show, the subclass later calls dispatch to let
 * the chain continue or interrupt to end it. Both clear ready and the intercept flag before
 * handing control back, so the event's loop then passes over this interceptor.
 */
package com.ralbetec.jalnoren.baseservice.homepage;

/**
 * 首页展示拦截器
 */
public abstract class HomePageShowInterceptor {
    private HomePageShowManager.HomePageShowEvent event;


    private boolean ready;

    private boolean intercepted;

    public HomePageShowInterceptor() {

    }

    protected boolean handleEvent(HomePageShowManager.HomePageShowEvent event) {
        if (!enable() || event == null) {
            setReady(false);
            return false;
        }
        this.event = event;
        boolean intercept = shouldIntercept(event.isFirst());
        if (!intercept) {
            setReady(false);
            return false;
        }
        return true;
    }

    protected abstract boolean shouldIntercept(boolean firstTime);

    protected abstract String getDescription();

    /**
     * Higher values run earlier, since the manager sorts by descending priority.
     */
    protected abstract int getPriority();

    public final boolean enable() {
        return ready;
    }

    public final void dispatch() {
        if (!enable()) {
            return;
        }
        if (!intercepted) {
            return;
        }
        setReady(false);
        setIntercept(false);
        event.dispatch();
        event = null;
    }

    public final void interrupt() {
        if (!enable()) {
            return;
        }
        if (!isIntercept()) {
            return;
        }
        setReady(false);
        setIntercept(false);
        event.interrupt();
        event = null;
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }

    public final void setIntercept(boolean intercepted) {
        this.intercepted = intercepted;
    }


    public final boolean isIntercept() {
        return intercepted;
    }
}
