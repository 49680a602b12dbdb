/*
 * Base request body sent to the server: a resource type code, the highest supported engine
 * versions and one PackRequestItem per requested identifier. The field initialisers read
 * CustomConfig each time an instance is built, and GEUnity2D stays 0 unless supportU2D returns
 * true. A null or empty identifier list leaves PackageResultList empty.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import com.ralbetec.jalnoren.packmanager.CustomConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求服务器实体
 */
public class PackRequestParam {

    //所在资源分区，1=全球 2=合成音
    public static final int CATEGORY_WORLD = 1;
    public static final int CATEGORY_HQY = 2;

    //资源类型
    public String ResourceTypeCode = "X2";

    //Cocos2d最高支持版本号
    public int GECocos2DVerID = CustomConfig.getInstance().getCocos2dxVersion();

    //Unity2d最高支持版本号
    public int GEUnity2D = CustomConfig.getInstance().supportU2D() ? CustomConfig.getInstance().getUnity2DVersion() : 0;

    //Unity3d最高支持版本号
    public int GEUnity3D = 0;

    public List<PackRequestItem> PackageResultList = new ArrayList<>();

    public PackRequestParam() {
    }

    public PackRequestParam(List<String> packageIdent) {
        if (packageIdent != null && packageIdent.size() != 0) {
            for (String ident : packageIdent) {
                // This constructor sets PackageID on each item, whereas the category constructor
                // below sets PackageIdent.
                PackageResultList.add(new PackRequestItem(ident));
            }
        }
    }

    public PackRequestParam(List<String> packageIdent, int category) {
        if (packageIdent != null && packageIdent.size() != 0) {
            for (String ident : packageIdent) {
                PackageResultList.add(new PackRequestItem(ident, category));
            }
        }
    }
}
