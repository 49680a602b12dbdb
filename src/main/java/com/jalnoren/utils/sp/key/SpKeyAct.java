/*
 * Works like the main key enum, except that every constant sits in the ACT file. The constructor
 * takes the file name from getFileName, which returns one constant, so no constant names a file of
 * its own.
 */
package com.jalnoren.utils.sp.key;

import com.jalnoren.utils.sp.ISpKey;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.SpKeyBean;

/**
 * Typed keys of the activity popups (act005 unlock, act006 trial), stored in KidsSP_Act005.
 */
public enum SpKeyAct implements ISpKey {
    EndTime(Long.class, "EndTime", 0L),
    /** Suffixed with the day. */
    PopupShowTimes(Integer.class, "PopupShowTimes_", 0),
    Act006EndTime(Long.class, "Act006EndTime", 0L),
    Act006TriggerConfigId(Integer.class, "Act006TriggerConfigId", 0),
    /**
     * Object.class with a null default, so any stored value type passes the compile-time check.
     */
    Act006TriggerConfigIdList(Object.class, "Act006TriggerConfigIdList", null),
    /** Suffixed with "configId_days". */
    Act006RemainDaysShown(Boolean.class, "Act006RemainDaysShown_", false),
    ;

    private final SpKeyBean<?> spKeyBean;

    <T> SpKeyAct(Class<T> type, String key, T defaultValue) {
        // Calling getFileName inside the constructor works because it reads no field and only
        // returns the ACT file name.
        this.spKeyBean = new SpKeyBean<>(type, getFileName(), key, defaultValue);
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return KidsSpUtil.FileName.ACT;
    }
}
