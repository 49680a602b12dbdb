package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

@Keep
public class OverseasAlgorithmConfigBean extends BaseConfigBean{

    /**
     * A missing value of 0 selects the old algorithm.
     */
    private int type;

    /**
     * @return 是否为旧的算法 true 展示旧算法  false 不展示旧算法
     */
    public boolean isOld(){
        return type==0;
    }
}
