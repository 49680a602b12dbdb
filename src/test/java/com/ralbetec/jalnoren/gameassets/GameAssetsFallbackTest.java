/*
 * Checks that GameAssetsManager.get(), with no pack implementation present, denies support and
 * installation, gives no download info, and answers checkKeyListState through onFailed.
 */
package com.ralbetec.jalnoren.gameassets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralbetec.jalnoren.gameassets.base.GameAssetsManager;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicBaseInfo;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListListener;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssets;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/**
 * Without an installed resource-pack implementation the manager reports no support, holds no
 * pack, and a state check fails instead of reporting packs as present.
 */
public class GameAssetsFallbackTest {

    @Test
    public void fallbackSupportsNothing() {
        IGameAssets assets = GameAssetsManager.get();
        assertFalse(assets.isSupport());
        assertFalse(assets.isInstall("shapes"));
        assertNull(assets.getDownloadInfo("shapes"));

        // A one-element array lets the anonymous listener record the failure, because a captured
        // local variable must be effectively final.
        Throwable[] failure = {null};
        assets.checkKeyListState(Collections.singletonList("shapes"), new IGACheckListListener() {
            @Override
            public void onSuccess(List<DynamicBaseInfo> list) {
                throw new AssertionError("fallback reported packs " + list);
            }

            @Override
            public void onFailed(Throwable e) {
                failure[0] = e;
            }
        });
        // This passes only if the listener is called before checkKeyListState returns; a callback
        // delivered later would leave the slot null.
        assertNotNull(failure[0]);
    }
}
