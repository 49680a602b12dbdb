// Stand-in for lancet (me.ele.lancet, a compile-time hook library): the call-through API of a hook body.
package me.ele.lancet.base;

/** Lancet's weaver replaces these calls with the hooked original; unwoven, there is no original to run. */
public final class Origin {

    private Origin() {
    }

    public static Object call() {
        throw new IllegalStateException("Origin.call() runs only inside a lancet-woven hook");
    }

    public static void callVoid() {
        throw new IllegalStateException("Origin.callVoid() runs only inside a lancet-woven hook");
    }
}
