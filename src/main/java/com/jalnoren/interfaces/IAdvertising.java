package com.jalnoren.interfaces;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.bean.AdConfigItemBean;

/**
 * 广告
 *
 */
public interface IAdvertising extends IARouteBaseProvider {

  /**
   * 检查组件是否存在且可用
   *
   * @param adInfo 组件内要加载的广告信息
   */
  boolean checkAd(AdConfigItemBean adInfo);

  /**
   * 初始化组件
   *
   * @param adInfo   组件内要加载的广告信息
   * @param callback 回调
   */
  boolean initAd(AdConfigItemBean adInfo, Callback callback);

  /**
   * 广告是否加载
   *
   * @param item item广告
   */
  boolean isLoaded(AdConfigItemBean item);

  /**
   * 展示广告
   *
   * @param item     item广告
   * @param callback 回调
   */
  boolean show(AdConfigItemBean item, Callback callback);

  /**
   * 移除回调
   *
   * @param item     item广告
   * @param callback 回调
   */
  void removeCallback(AdConfigItemBean item, Callback callback);

  /**
   * Callbacks an ad component reports into: load results plus per-format show, click and close
   * events (Un, In, Rv suffixes as named).
   */
  interface Callback {

    void initAdList();

    void loadSuccess(AdConfigItemBean bean);

    void loadFailure(AdConfigItemBean bean, String code);

    void sendUmAdKey(AdConfigItemBean adInfo, String state);

    void sendShowUn(AdConfigItemBean adInfo);

    void sendShowIn(AdConfigItemBean adInfo);

    void sendShowRv(AdConfigItemBean adInfo);

    void sendClickIn(AdConfigItemBean adInfo);

    void sendClickRv(AdConfigItemBean adInfo);

    void sendCloseUn(AdConfigItemBean adInfo);

    void sendCloseIn(AdConfigItemBean adInfo);

    /**
     * isVerify is passed through with the close event of the Rv format.
     */
    void sendCloseRv(AdConfigItemBean adInfo, boolean isVerify);

    void sendClickUn(AdConfigItemBean adInfo);
  }
}
