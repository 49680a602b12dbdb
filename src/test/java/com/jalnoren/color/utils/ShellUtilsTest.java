package com.jalnoren.color.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A command whose output is larger than a pipe holds (64 KB), on standard output and on the error
 * stream, runs to its end: the call returns its exit status and, when asked, the whole output.
 */
public class ShellUtilsTest {

    private static final String BIG_OUTPUT = "head -c 200000 /dev/zero | tr '\\0' a;"
            + " head -c 100000 /dev/zero | tr '\\0' b >&2";

    @Test(timeout = 30_000)
    public void commandWithMoreOutputThanAPipeHoldsReturns() {
        ShellUtils.CommandResult withMsg = ShellUtils.execCmd(BIG_OUTPUT, false, true);
        assertEquals(0, withMsg.result);
        assertEquals(200000, withMsg.successMsg.length());
        assertEquals(100000, withMsg.errorMsg.length());

        ShellUtils.CommandResult noMsg = ShellUtils.execCmd(BIG_OUTPUT, false, false);
        assertEquals(0, noMsg.result);
        assertNull(noMsg.successMsg);
        assertNull(noMsg.errorMsg);
    }
}
