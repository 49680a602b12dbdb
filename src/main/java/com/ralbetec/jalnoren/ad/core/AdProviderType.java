/*
 * Pairs each network with a fixed integer index and a display name. valueOf(int) and getName look
 * up a network by index with a linear scan over the constants.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * Ad networks the SDK mediates. The index is the advertiser id the server sends.
 */
public enum AdProviderType {
    /**
     * Indexes run from 0 to 25 without gaps, in declaration order.
     */
    OWN(0, "Own"),
    ADMOB(1, "Admob"),
    INMOBI(2, "Inmobi"),
    IRONSOURCE(3, "IronSource"),
    UNITY(4, "Unity"),
    UNITY_LEVEL_PLAY(5, "UnityLevelPlay"),
    WEMEDIA(6, "WeMedia"),
    MANGGUO(7, "Mangguo"),
    CSJ(8, "Csj"),
    GDT(9, "Gdt"),
    KS(10, "Ks"),
    BAIDU(11, "Baidu"),
    UMENG(12, "Umeng"),
    TOPON(13, "TopOn"),
    JD(14, "Jd"),
    PDD(15, "Pdd"),
    PDDAPI(16, "PddApi"),
    OPPO(17, "Oppo"),
    VIVO(18, "Vivo"),
    APPLOVIN(19, "Applovin"),
    VUNGLE(20, "Vungle"),
    HONOR(21, "Honor"),
    TANX(22, "Tanx"),
    MEISHU(23, "MeiShu"),
    UBIX(24, "Ubix"),
    BEIZI(25, "Beizi");

    private final int index;
    private final String providerName;

    AdProviderType(int index, String providerName) {
        this.index = index;
        this.providerName = providerName;
    }

    public int getIndex() {
        return index;
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * Returns null for an index that no constant has, such as 26 or -1. getName turns that null
     * into an empty string.
     */
    public static AdProviderType valueOf(int index) {
        for (AdProviderType type : values()) {
            if (type.index == index) return type;
        }
        return null;
    }

    public static String getName(int index) {
        AdProviderType type = valueOf(index);
        return type == null ? "" : type.providerName;
    }

    /** Networks that report a price for client-side (C2S) bidding. */
    public static boolean supportPriceC2SMode(AdProviderType type) {
        // Only INMOBI answers true. Every other network, and null, gives false.
        return type == INMOBI;
    }
}
