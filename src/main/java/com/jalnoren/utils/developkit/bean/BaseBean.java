/*
 * Base for developer-kit settings stored under the DevelopKit preference key: the constructor
 * loads the stored value, or the default when none is found, and setData stores the new value,
 * persists it and then calls the subclass hook.
 */
package com.jalnoren.utils.developkit.bean;

import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;

/**
 * <pre>
 *     desc   : Bean基类
 * </pre>
 */
abstract class BaseBean<T> {

    private T data;

    private String name;

    abstract void onDataChanged(T data);

    public BaseBean(String name, T defValue) {
        this.name = name;
        Object value = KidsSpUtil.get(SpKey.DevelopKit, name, defValue, null);
        if (value == null) {
            this.data = defValue;
        } else {
            // Unchecked cast, so the stored value must really be of type T.
            this.data = (T) value;
        }
    }

    public void setData(T data) {
        this.data = data;
        // A persistence failure is printed and ignored, so the in-memory value and the hook still
        // update.
        try {
            KidsSpUtil.set(SpKey.DevelopKit, name, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onDataChanged(data);
    }

    public T getData() {
        return data;
    }

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }
}
