package com.jalnoren.plugin.worldparentcenter.ui.presenter;

import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter;
import com.jalnoren.plugin.worldparentcenter.bean.SonPackageBean;
import com.jalnoren.plugin.worldparentcenter.interfaces.view.DownloadManagerView;
import com.jalnoren.utils.SdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 空间管理：本地子包列表及其总大小
 */
public final class DownloadManagerPresenter extends BasePresenter<DownloadManagerView> {

    public DownloadManagerPresenter(DownloadManagerView view) {
        attach(view);
    }

    /**
     * 读取本地已有的子包（含未更新到最新版本的），交给页面显示
     */
    public void initSonPackageData() {
        List<SonPackageBean> list = new ArrayList<>();
        long total = 0;
        List<LocalGameInfo> localGames = WorldDataManager.getInstance().getLocalGameInfoForSpaceManager(false, true);
        if (localGames != null) {
            for (LocalGameInfo gameInfo : localGames) {
                SonPackageBean bean = new SonPackageBean(gameInfo);
                total += bean.getPackSize();
                list.add(bean);
            }
        }
        DownloadManagerView view = mView;
        if (view != null) {
            view.initPackList(list);
            view.initPackSize(SdUtil.getFormatSize(total));
        }
    }
}
