/*
 * Holds the placement config reply: the shared result envelope plus its AdAllPlacement data.
 */
package com.ralbetec.jalnoren.ad.core.bean;

/** The placement config reply. */
public class AdPlacementResponse extends BaseResponseBean {
    private AdAllPlacement data;

    public AdAllPlacement getData() { return data; }
    public void setData(AdAllPlacement data) { this.data = data; }
}
