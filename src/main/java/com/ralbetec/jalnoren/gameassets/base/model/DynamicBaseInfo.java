package com.ralbetec.jalnoren.gameassets.base.model;

/**
 * A resource pack key whose state check passed.
 */
public class DynamicBaseInfo {
    /**
     * Only the key; the default IGameAssets.checkKeyListState creates one per installed key.
     */
    public String key;

    public DynamicBaseInfo(String key) {
        this.key = key;
    }
}
