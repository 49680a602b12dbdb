/*
 * Chooses base URLs for config, the data API, customer service and the H5 share page from the two
 * KidsAppUtil domain flags. When debug is on, the staging flag picks between staging and
 * development hosts. When debug is off, the production host is used.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

/**
 * Host 管理器
 */
public class UrlUtil {

    /**
     * config
     */
    public static String getConfigUrl() {
        // The staging flag is read only when debug is true, so staging alone still gives the
        // production host.
        if (KidsAppUtil.isDomainDebug()) {
            //debug
            if (KidsAppUtil.isDomainStaging()) {
                //使用Staging
                return "https://apiconfig.Staging.platform.kidsapp.example";
            } else {
                //使用开发
                return "https://apiconfig.Development.platform.kidsapp.example";
            }
        } else {
            //线上
            return "https://api-config.kidsapp.example";
        }
    }

    /**
     * 获取matrixDataApiHost地址
     *
     * @return matrixDataApiHost
     */
    public static String getMatrixDataApiHost() {
        if (KidsAppUtil.isDomainDebug()) {
            //debug
            if (KidsAppUtil.isDomainStaging()) {
                //使用Staging
                return "https://matrixdataapi.staging.cnshplatform.kidsapp.example";
            } else {
                //使用开发
                return "https://matrixdataapi.development.platform.kidsapp.example";
            }
        } else {
            //线上
            return "https://matrixdataapi.kidsapp.example";
        }
    }

    /**
     * 获取客服地址
     */
    public static String getServiceUrl() {
        // Staging maps to the sim host and development maps to the beta host.
        if (KidsAppUtil.isDomainDebug()) {
            //debug
            if (KidsAppUtil.isDomainStaging()) {
                //使用Staging,sim
                return "https://h5.sim.kidsapp.example/customer/v2";
            } else {
                //使用开发,beta
                return "https://h5.beta.kidsapp.example/customer/v2";
            }
        } else {
            //线上,online
            return "https://cdnjs.kidsapp.example/customer/v2";
        }
    }

    /**
     * 获取matrixDataApiHost地址
     *
     * @param support 支持国家
     * @return matrixDataApiHost
     */
    public static String getMatrixDataApiHost(String support) {
        if (KidsAppUtil.isDomainDebug() || KidsAppUtil.isDomainStaging() || TextUtils.isEmpty(support)) {
            return getMatrixDataApiHost();
        } else {
            return "https://matrixdataapi-" + support + ".kidsapp.example";
        }
    }

    /**
     * h5分享地址
     */
    public static String getH5ShareUrl() {
        // There is no staging branch here, so any debug build gets the beta page whatever the
        // staging flag says.
        if (KidsAppUtil.isDomainDebug()) {
            //beta
            return "https://h5.beta.kidsapp.example/overseas/princessDrawShare/index";
        } else {
            //线上,online
            return "https://cdnjs.kidsapp.example/overseas/princessDrawShare/index";
        }
    }

}
