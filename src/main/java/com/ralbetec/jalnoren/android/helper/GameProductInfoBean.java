/*
 * Holds one product's project ID, product ID, version ID, version code and package name as
 * strings, each null until set. KidsGameRequestHelper fills it from JSON, and
 * PackageBusinessAesHeaderV2 reads it to build header fields and report the product ID.
 */
package com.ralbetec.jalnoren.android.helper;

public class GameProductInfoBean {

    private String projectID;
    private String productID;
    private String verID;
    private String verCode;
    private String packageName;


    public String getPackageName() {
        return packageName;
    }

    public String getProductID() {
        return productID;
    }

    public String getProjectID() {
        return projectID;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getVerID() {
        return verID;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setVerID(String verID) {
        this.verID = verID;
    }
}
