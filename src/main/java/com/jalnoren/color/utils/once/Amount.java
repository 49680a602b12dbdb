/*
 * Builds CountChecker instances that compare an actual count against a fixed bound captured at
 * creation. Each comparison is strict: exactly uses ==, lessThan uses <, moreThan uses >. For
 * example, lessThan(3) accepts 2 but rejects 3.
 */
package com.jalnoren.color.utils.once;

/**
 * 数量
 */
public class Amount {

    public static CountChecker exactly(final int context) {
        return new CountChecker() {
            @Override
            public boolean check(int count) {
                return context == count;
            }
        };
    }

    public static CountChecker lessThan(final int context) {
        return new CountChecker() {
            @Override
            public boolean check(int count) {
                return count < context;
            }
        };
    }

    public static CountChecker moreThan(final int context) {
        return new CountChecker() {
            @Override
            public boolean check(int count) {
                return count > context;
            }
        };
    }

}
