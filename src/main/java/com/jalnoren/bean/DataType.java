/*
 * Lists data types, each pairing a code string with a numeric value; both lookups fall back to
 * PackageData instead of failing.
 */
package com.jalnoren.bean;

/**
 * 数据类型的枚举
 */
public enum DataType {
    PackageData("PackageData", 1),                   //用户数据包（默认 PackageData）
    MediaInfo("MediaInfo", 2),                   //媒体信息
    Media_Album("Media_Album", 3),            //媒体专题
    AppInfo("AppInfo", 5),                   //基础视频信息
    Album_Audio_Ref("Album_Audio_Ref", 6),            //专题关联
    Audio_Album("Audio_Album", 7),             //个性化专题
    RouteInfo("RouteInfo", 8),                   //路由信息
    AppAdPosition("AppAdPosition", 9),         //APP广告位
    PackagePosition("PackagePosition", 10),       //APP引流
    UrlInfo("UrlInfo", 11),                            //URL信息 Web
    CollectInfo("CollectInfo", 12),                            //游戏集合 Game
    ;



    final String dataCode;
    final int value;

    DataType(String s, int i) {
        this.dataCode = s;
        this.value = i;
    }

    public static DataType getType(String type) {
        try {
            // Matches the constant name exactly, so RouteInfo resolves, but routeinfo, null or an
            // unknown name throws and ends as PackageData.
            return Enum.valueOf(DataType.class, type);
        } catch (Exception e) {
            // 无法解析时使用默认类型
        }
        return PackageData;
    }

    public static DataType getTypeByValue(int value) {
        // Scans every constant in order; a value with no matching constant, such as 4, returns
        // PackageData.
        for (DataType type : DataType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        return PackageData;
    }


    public String getDataCode() {
        return dataCode;
    }

    public int getValue() {
        return value;
    }
}
