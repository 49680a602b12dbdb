/*
 * Holds a list of DataBean-wrapped WorldFieldDataBean entries and never hands a null list to
 * callers.
 */
package com.jalnoren.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralbetec.android.engine.bean.DataBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AlgorithmRecommendResp {
    private List<DataBean<WorldFieldDataBean>> packageList;


    @NonNull
    public List<DataBean<WorldFieldDataBean>> getPackageList() {
        // When the list is unset, a new empty list is returned but not stored, so adding to it
        // leaves this object unchanged.
        if (packageList == null) {
            return new ArrayList<>();
        }
        return packageList;
    }

    public void setPackageList(List<DataBean<WorldFieldDataBean>> packageList) {
        this.packageList = packageList;
    }
}
