/*
 * Request body that asks for package file info by string identifier. Each addPackageResult call
 * appends one entry with language "zh" and version 1000000. The outer fields send fixed engine
 * version defaults, with IsReadDefaultLang set to 1.
 */
package com.jalnoren.gamecore.bean.req;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GetPackageFileInfoDataByIdentReq {
    public String ResourceTypeCode = "x2";
    public int GECocos2DVerID = 1000000;                           //Cocos2D版本ID
    public int GEUnity2D = 1000000;
    public int GEUnity3D = 0;
    public int IsReadDefaultLang = 1;

    public final List<PackageResult> packageResultList = new ArrayList<PackageResult>();

    public void addPackageResult(String packageIdent) {
        PackageResult result = new PackageResult();
        result.packageIdent = packageIdent;
        packageResultList.add(result);
    }

    public static class PackageResult {
        public String packageIdent;
        public String lang = "zh";       //多语言编码
        public int verId = 1000000;                          //包版本
    }
}
