/*
 * Holds one developer setting stored in shared preferences under the DevelopKit key. The
 * constructor loads the stored value or the default. setData updates memory, persists the value,
 * then notifies the subclass.
 */
package com.jalnoren.color.utils.developkit.bean;

import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;

/**
 * @desc 开发工具数据管理通用Bean
 */
abstract class BaseBean<E> {

    private String name;
    private E data;

    @SuppressWarnings("unchecked")
    public BaseBean(String name, E defaultData) {
        this.name = name;
        Object tempData = KidsSpUtil.get(SpKey.DevelopKit, name, defaultData, null);
        // A null read falls back to the default, so data is null only if the default is.
        if (tempData == null) {
            this.data = defaultData;
        } else {
            this.data = (E) tempData;
        }
    }

    public void setData(E data) {
        this.data = data;
        try {
            KidsSpUtil.set(SpKey.DevelopKit, name, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onDataChanged(data);
    }

    abstract void onDataChanged(E data);

    public E getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
