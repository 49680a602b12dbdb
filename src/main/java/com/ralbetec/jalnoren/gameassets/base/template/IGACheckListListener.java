package com.ralbetec.jalnoren.gameassets.base.template;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicBaseInfo;

import java.util.List;

/**
 * Result of a state check over a list of resource pack keys.
 */
public interface IGACheckListListener {
    /**
     * With the default check, the list holds only installed keys and may be empty.
     */
    void onSuccess(List<DynamicBaseInfo> list);

    void onFailed(Throwable e);
}
