/*
 * Supplies the server endpoint URLs for single and batch package info requests.
 */
package com.ralbetec.jalnoren.packmanager.template;

public interface IPackDomainProvider {


    /**
     * 包信息接口
     */
    String getPackageFileDataUrl();

    /**
     * 批量包信息接口
     */
    String getPackageFileDataListUrl();


}
