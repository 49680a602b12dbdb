// Stand-in for lancet (me.ele.lancet, a compile-time hook library): the hooked object inside a hook body.
package me.ele.lancet.base;

public final class This {

    private This() {
    }

    /** Lancet's weaver replaces this with the hooked instance; unwoven, there is none. */
    public static Object get() {
        throw new IllegalStateException("This.get() runs only inside a lancet-woven hook");
    }
}
