package com.ralbetec.jalnoren.world.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Area rotation: an area column shows its entries one after another by area data id, wrapping
 * to the first after the last; a column of another area is not rotated, and the switch shows only
 * when a looping area has more entries than its loop count.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaRotationTest {

    /**
     * Rotation orders entries by area data id.
     */
    private static GameAndVideoBean entry(String ident, int areaDataId) {
        GameAndVideoBean bean = new GameAndVideoBean();
        bean.setIdent(ident);
        bean.setType(1);
        bean.setAreaDataID(areaDataId);
        return bean;
    }

    private static WorldClassifyColumnItem column(String areaId, GameAndVideoBean shown) {
        WorldViewItem item = new WorldViewItem(shown, 1000);
        // getNext rotates a column only when its moduleId matches the area id asked for.
        item.moduleId = areaId;
        return WorldClassifyColumnItem.createClassifyColumnItem(12000, item);
    }

    @Test
    public void nextEntryWrapsAround() {
        List<GameAndVideoBean> content = new ArrayList<>();
        content.add(entry("shapes", 11));
        content.add(entry("animals", 12));
        content.add(entry("numbers", 13));
        GameClassifyBean area = new GameClassifyBean();
        area.setId("101");
        area.setContent(content);
        area.setLoop(true);
        // Three entries against a loop count of 1, so the switch should show.
        area.setLoopCount(1);
        // The area is stored under its id "101", and getNext and isShowSwitch look it up by that
        // id.
        AreaDataPollUtil.putGameClassifyQueue(area);

        // Showing id 11 ("shapes") gives id 12 ("animals").
        WorldClassifyColumnItem next = AreaDataPollUtil.getNext("101", column("101", content.get(0)));
        assertEquals("animals", next.getDataList().get(0).gameInfo.getIdent());
        // Id 13 is the last, so the next wraps to id 11 ("shapes").
        next = AreaDataPollUtil.getNext("101", column("101", content.get(2)));
        assertEquals("shapes", next.getDataList().get(0).gameInfo.getIdent());

        // The column belongs to area 202, so area 101 gives it nothing.
        assertNull(AreaDataPollUtil.getNext("101", column("202", content.get(0))));
        assertTrue(AreaDataPollUtil.isShowSwitch("101"));
    }
}
