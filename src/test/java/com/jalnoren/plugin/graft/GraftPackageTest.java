package com.jalnoren.plugin.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.service.api.graft.GraftPao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The graft manager, reached through its route: the colouring app's package is a graft package,
 * other packages are not, and until its resources are installed it is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class GraftPackageTest {
    private static final String COLORING = "com.ralbetec.jalnoren.princess.coloring.fantasy.magic";

    @Test
    public void coloringAppIsAGraftPackage() {
        assertTrue(GraftPao.isGraftPackage(COLORING));
        assertEquals("GRAFT_PRINCESS", GraftPao.getGraftType(COLORING));
        assertFalse(GraftPao.isGraftPackage("shapes"));
        // Nothing here installs the colouring app's resources, so the package is recognised as a
        // graft of type GRAFT_PRINCESS yet reported as not installed.
        assertFalse(GraftPao.isInstall(COLORING));
    }
}
