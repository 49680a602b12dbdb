/*
 * Bundles a product id with the network engine that sends requests for it. Both build methods
 * reject a null or empty product id, so every instance holds a non-empty id. The first build also
 * rejects a null engine, and the second uses the shared BBNetwork instance.
 * createEnginePackageInfo copies the id into ProductInfo, the type that the nested-product header
 * parses from its EnginePackageInfo query parameter.
 */
package com.ralbetec.android.config.library.bean.param;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.IBBNetwork;

public class NestedProductParam {

    private String productID;

    private IBBNetwork network;

    public static NestedProductParam build(IBBNetwork network, String productID) {
        if (network == null || TextUtils.isEmpty(productID)) {
            throw new IllegalArgumentException("productID/network实例 can't be null or empty ");
        }
        NestedProductParam param = new NestedProductParam();
        param.productID = productID;
        param.network = network;
        return param;
    }

    public ProductInfo createEnginePackageInfo() {
        ProductInfo info = new ProductInfo();
        info.productID = this.productID;
        return info;
    }

    /**
     * 使用 BBNetwork的引擎
     */
    public static NestedProductParam build(String productID) {
        if (TextUtils.isEmpty(productID)) {
            throw new IllegalArgumentException("productIDcan't be null or empty ");
        }
        NestedProductParam param = new NestedProductParam();
        param.productID = productID;
        param.network = BBNetwork.getInstance();
        return param;
    }

    public IBBNetwork getNetwork() {
        return network;
    }

    public String getProductID() {
        return productID;
    }

    /**
     * Non-static inner class, so each ProductInfo made by createEnginePackageInfo is tied to the
     * NestedProductParam that made it.
     */
    public class ProductInfo {

        private String productID;

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }
    }
}
