package com.jalnoren.interfaces;

/**
 * 第三方分享回调监听
 */

public interface ShareListener {
  /**
   * @param type    分享渠道
   * @param status  分享状态
   * @param message 分享信息
   */
  void onShare(int type, int status, String message);
}
