/*
 * Carries one price record mapped by Gson. Each @SerializedName gives the lowerCamel key Gson
 * writes, and its alternate lets Gson also read the capitalised key, so both "price" and "Price"
 * fill the price field. The class implements Serializable, so instances can also pass through Java
 * serialization.
 */
package com.ralbetec.android.engine.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceInfoBean implements Serializable {

    @SerializedName(value = "albumPriceID", alternate = {"AlbumPriceID"})
    private int albumPriceID;
    /**
     * Raw long values. No unit is fixed here, and nothing checks that beginTime comes before
     * endTime.
     */
    @SerializedName(value = "beginTime", alternate = {"BeginTime"})
    private long beginTime;
    /**
     * discount and price are doubles, so arithmetic on them can carry binary rounding error; for
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName(value = "discount", alternate = {"Discount"})
    private double discount;
    @SerializedName(value = "endTime", alternate = {"EndTime"})
    private long endTime;
    @SerializedName(value = "price", alternate = {"Price"})
    private double price;
    @SerializedName(value = "priceType", alternate = {"PriceType"})
    private int priceType;

    public int getAlbumPriceID() {
        return albumPriceID;
    }

    public void setAlbumPriceID(int albumPriceID) {
        this.albumPriceID = albumPriceID;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
