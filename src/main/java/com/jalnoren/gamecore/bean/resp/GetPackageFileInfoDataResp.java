/*
 * Response wrapper holding one result bean per returned package.
 */
package com.jalnoren.gamecore.bean.resp;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GetPackageFileInfoDataResp{

    public List<PackageFileResultBean> packageFileResultList;
}
