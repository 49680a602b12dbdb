/*
 * Plain data holder for one Google Play product and its list of subscription offers, with a getter
 * and setter per field; @Keep stops code shrinking from removing or renaming the class and its
 * members.
 */
package com.jalnoren.service.api.subscribe.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A Google Play product (ProductDetails) with its subscription offers.
 */
@Keep
public class GoogleProductBean {
    private String id;
    private String type;
    private String name;
    private String description;
    private String title;
    /**
     * Null until set; setOfferList stores the caller's list itself, so later changes to that list
     * show here.
     */
    private List<GoogleSubscribeOfferBean> offerList;

    /**
     * @return the first offer, or null when the product has none
     */
    public GoogleSubscribeOfferBean getFirstOfferBean() {
        // Null and empty lists both yield null, so callers must check before reading the offer.
        if (offerList == null || offerList.isEmpty()) {
            return null;
        }
        return offerList.get(0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GoogleSubscribeOfferBean> getOfferList() {
        return offerList;
    }

    public void setOfferList(List<GoogleSubscribeOfferBean> offerList) {
        this.offerList = offerList;
    }
}
