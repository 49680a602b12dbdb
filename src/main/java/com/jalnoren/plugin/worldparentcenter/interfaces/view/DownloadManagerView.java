/*
 * BaseView extension that receives a list of SonPackageBean items and a package size string, each
 * through its own method.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces.view;

import com.jalnoren.plugin.worldparentcenter.bean.SonPackageBean;

import java.util.List;

public interface DownloadManagerView extends BaseView {

    void initPackList(List<SonPackageBean> list);

    void initPackSize(String packSize);
}
