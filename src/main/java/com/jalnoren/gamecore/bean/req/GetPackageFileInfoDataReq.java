/*
 * Batch request for the latest package versions, keyed by numeric package ID. Each
 * addPackageResult call appends one entry, and the outer fields carry fixed resource type and
 * engine version defaults.
 */
package com.jalnoren.gamecore.bean.req;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量请求游戏最新版本信息
 */
@Keep
public class GetPackageFileInfoDataReq {

    public String ResourceTypeCode = "x2";
    public int GeVerID = 1000000;                           //G-E版本ID
    public int GEUnity2D = 0;
    public int GEUnity3D = 0;

    public final List<PackageResult> packageResultList = new ArrayList<PackageResult>();

    public void addPackageResult(int packageID) {
        PackageResult result = new PackageResult();
        result.packageID = packageID;
        packageResultList.add(result);
    }

    public static class PackageResult {
        public int packageID;
        /**
         * Defaults to 100001, not the 1000000 used by the identifier-based request.
         */
        public int verId = 100001;                          //包版本
    }
}
