/*
 * Generic page of server results: a record count kept as a String, and a list of DataBean entries
 * whose field data has type T, a FieldDataBean subtype.
 */
package com.jalnoren.bean;

import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.FieldDataBean;

import java.util.List;

public class ThemePageServerBean<T extends FieldDataBean> {
    private String recordCount;
    private List<DataBean<T>> data;

    public List<DataBean<T>> getData() {
        return data;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setData(List<DataBean<T>> data) {
        this.data = data;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }
}
