/*
 * Tests the config module's database under Robolectric. Each test first initialises
 * BBModuleManager, then the "dbconfig_dataprocess" module in DatabaseManager, before any row is
 * touched. ConfigDataProcessV2 rows are written with their own save(). Queries go through
 * DatabaseManager.where(...).find. Deletes, counts and max use the IDatabase returned for the row
 * class.
 */
package com.ralbetec.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.config.library.bean.ConfigDataProcessV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The config module's database: rows saved, read back with where(""), updated in place and
 * deleted with the given "configid = ?" condition.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseImplTest {

    /**
     * Only id, version and show flag vary; percentValue is fixed at 30 for every row.
     */
    private static ConfigDataProcessV2 row(int id, int ver, int show) {
        ConfigDataProcessV2 row = new ConfigDataProcessV2();
        row.setConfigID(id);
        row.setConfigVerID(ver);
        row.setIsShow(show);
        row.setPercentValue(30);
        return row;
    }

    @Test
    public void saveFindUpdateDelete() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().initModule("dbconfig_dataprocess", null);

        ConfigDataProcessV2 first = row(7, 1, 1);
        assertTrue(first.save());
        assertTrue(row(8, 2, 0).save());

        // Saving the same object again updates its row: the later size of 2 (ids 7 and 8) shows no
        // third row was inserted.
        first.setIsShow(0);
        assertTrue(first.save());

        // The empty condition matches all rows; their order is not relied on, so row 7 is picked
        // by its id.
        List<ConfigDataProcessV2> rows = DatabaseManager.where("").find(ConfigDataProcessV2.class);
        assertEquals(2, rows.size());
        ConfigDataProcessV2 seven = rows.get(0).getConfigID() == 7 ? rows.get(0) : rows.get(1);
        assertEquals(0, seven.getIsShow());
        // configVerID stays 1 because only isShow changed between the two saves.
        assertEquals(1, seven.getConfigVerID());

        IDatabase db = DatabaseManager.getInstance().getIDatabaseForClass(ConfigDataProcessV2.class);
        assertNotNull(db);
        // deleteAll returns the number of deleted rows: one row matches configid 7, leaving one
        // row whose largest configid is 8.
        assertEquals(1, db.deleteAll(ConfigDataProcessV2.class, "configid = ?", "7"));
        assertEquals(1, db.count(ConfigDataProcessV2.class));
        assertEquals(Integer.valueOf(8), db.max(ConfigDataProcessV2.class, "configid", Integer.class));
    }

    @Test(expected = com.ralbetec.android.db.exception.DataSupportException.class)
    public void conditionArgumentsMustMatch() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().initModule("dbconfig_dataprocess", null);
        // The placeholder has no matching argument, and the test expects this mismatch to throw
        // DataSupportException.
        DatabaseManager.where("configid = ?").find(ConfigDataProcessV2.class);
    }
}
