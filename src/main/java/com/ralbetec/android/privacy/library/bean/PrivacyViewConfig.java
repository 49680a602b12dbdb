/*
 * Immutable set of view options for the privacy dialogs, assembled through the nested Builder. It
 * holds the layout resources, titles, background and protocol-display flags, and the listener and
 * callback objects. PermissionDialogFragment.newInstance reads the permission layout, the channel
 * click listener, both view callbacks and the transparency flag from it. The private constructor
 * copies each builder field once, so a built config does not follow later builder changes.
 */
package com.ralbetec.android.privacy.library.bean;

import androidx.annotation.LayoutRes;

import com.ralbetec.android.privacy.library.interfaces.IChannelPermissionClickListener;
import com.ralbetec.android.privacy.library.interfaces.IPrivacyProcessListener;
import com.ralbetec.android.privacy.library.interfaces.IViewCreatedCallback;
import com.ralbetec.android.privacy.library.interfaces.IViewShowCallback;

public class PrivacyViewConfig {
  /**
   * 用户隐私展现布局Layout
   */
  @LayoutRes
  private int privacyLayoutId;
  /**
   * 权限申请布局Layout
   */
  @LayoutRes
  private int permissionLayoutId;
  /**
   * 将用户协议和隐私申请放在一起的布局
   */
  @LayoutRes
  private int privacyAndPermissionTogetherLayoutId;

  /**
   * 隐私弹窗的标题
   */
  private String privacyTitle;
  /**
   * 用户协议弹窗的标题
   */
  private String protocolTitle;
  /**
   * 弹窗展现的背景是否透明
   */
  private boolean protocolBackgroundTransparent;
  /**
   * 是否将协议放在应用里打开
   */
  private boolean showProtocolByInternalWidget;
  /**
   * 用户隐私点击监听
   */
  private IPrivacyProcessListener iPrivacyProcessListener;
  /**
   * 渠道权限申请自身点击监听
   */
  private IChannelPermissionClickListener iChannelPermissionClickListener;
  /**
   * 创建弹窗View的回调
   */
  private IViewCreatedCallback iViewCreatedCallback;
  /**
   * 展示弹窗的回调
   */
  private IViewShowCallback iViewShowCallback;

  /**
   * Getters on the built config carry an "i" prefix (getiViewShowCallback), while the builder's
   * own getters drop it (getViewShowCallback). Callers must use the prefixed names on a built
   * config.
   */
  public int getPermissionLayoutId() {
    return permissionLayoutId;
  }

  public int getPrivacyAndPermissionTogetherLayoutId() {
    return privacyAndPermissionTogetherLayoutId;
  }

  public int getPrivacyLayoutId() {
    return privacyLayoutId;
  }

  public String getPrivacyTitle() {
    return privacyTitle;
  }

  public String getProtocolTitle() {
    return protocolTitle;
  }

  public IChannelPermissionClickListener getiChannelPermissionClickListener() {
    return iChannelPermissionClickListener;
  }

  public IPrivacyProcessListener getiPrivacyProcessListener() {
    return iPrivacyProcessListener;
  }

  public IViewCreatedCallback getiViewCreatedCallback() {
    return iViewCreatedCallback;
  }

  public IViewShowCallback getiViewShowCallback() {
    return iViewShowCallback;
  }

  public boolean isProtocolBackgroundTransparent() {
    return protocolBackgroundTransparent;
  }

  public boolean isShowProtocolByInternalWidget() {
    return showProtocolByInternalWidget;
  }

  /**
   * Copies all eleven builder fields. The order of assignment does not matter because each value
   * is independent.
   */
  private PrivacyViewConfig(Builder builder) {
    privacyLayoutId = builder.privacyLayoutId;
    permissionLayoutId = builder.permissionLayoutId;
    privacyTitle = builder.privacyTitle;
    protocolTitle = builder.protocolTitle;
    protocolBackgroundTransparent = builder.protocolBackgroundTransparent;
    showProtocolByInternalWidget = builder.showProtocolByInternalWidget;
    iPrivacyProcessListener = builder.iPrivacyProcessListener;
    iChannelPermissionClickListener = builder.iChannelPermissionClickListener;
    iViewCreatedCallback = builder.iViewCreatedCallback;
    iViewShowCallback = builder.iViewShowCallback;
    privacyAndPermissionTogetherLayoutId = builder.privacyAndPermissionTogetherLayoutId;
  }

  /**
   * Builder设计模式
   */
  public static class Builder {

    /**
     * Builder fields start at Java defaults: 0 layout ids, null titles and callbacks, and false
     * flags, until the matching setter is called.
     */
    @LayoutRes
    private int privacyLayoutId;
    @LayoutRes
    private int permissionLayoutId;
    @LayoutRes
    private int privacyAndPermissionTogetherLayoutId;
    private String privacyTitle;
    private String protocolTitle;
    private boolean protocolBackgroundTransparent;
    private boolean showProtocolByInternalWidget;
    private IPrivacyProcessListener iPrivacyProcessListener;
    private IChannelPermissionClickListener iChannelPermissionClickListener;
    private IViewCreatedCallback iViewCreatedCallback;
    private IViewShowCallback iViewShowCallback;

    /**
     * Can be called more than once. Each call gives a separate config with the values set so far.
     */
    public PrivacyViewConfig build() {
      return new PrivacyViewConfig(this);
    }

    public IChannelPermissionClickListener getChannelPermissionClickListener() {
      return iChannelPermissionClickListener;
    }

    public int getPermissionLayoutId() {
      return permissionLayoutId;
    }

    public int getPrivacyAndPermissionTogetherLayoutId() {
      return privacyAndPermissionTogetherLayoutId;
    }

    public int getPrivacyLayoutId() {
      return privacyLayoutId;
    }

    public IPrivacyProcessListener getPrivacyProcessListener() {
      return iPrivacyProcessListener;
    }

    public String getPrivacyTitle() {
      return privacyTitle;
    }

    public String getProtocolTitle() {
      return protocolTitle;
    }

    public IViewCreatedCallback getViewCreatedCallback() {
      return iViewCreatedCallback;
    }

    public IViewShowCallback getViewShowCallback() {
      return iViewShowCallback;
    }

    public boolean isProtocolBackgroundTransparent() {
      return protocolBackgroundTransparent;
    }

    public boolean isShowProtocolByInternalWidget() {
      return showProtocolByInternalWidget;
    }

    /**
     * Each setter returns this so calls can be chained. None of them checks for null or for a 0
     * layout id.
     */
    public Builder setChannelPermissionClickListener(IChannelPermissionClickListener clickListener) {
      iChannelPermissionClickListener = clickListener;
      return this;
    }

    /**
     * The layout is inflated by BaseDialogFragment.onCreateView. That layout is expected to
     * contain the view with id permission_dlg_btn_ok, because PermissionDialogFragment.initView
     * attaches its click handler there.
     */
    public Builder setPermissionLayoutId(int layoutId) {
      permissionLayoutId = layoutId;
      return this;
    }

    public Builder setPrivacyAndPermissionTogetherLayoutId(int layoutId) {
      privacyAndPermissionTogetherLayoutId = layoutId;
      return this;
    }

    public Builder setPrivacyLayoutId(int layoutId) {
      privacyLayoutId = layoutId;
      return this;
    }

    public Builder setPrivacyProcessListener(IPrivacyProcessListener processListener) {
      iPrivacyProcessListener = processListener;
      return this;
    }

    public Builder setPrivacyTitle(String title) {
      privacyTitle = title;
      return this;
    }

    public Builder setProtocolBackgroundTransparent(boolean transparent) {
      protocolBackgroundTransparent = transparent;
      return this;
    }

    public Builder setProtocolTitle(String title) {
      protocolTitle = title;
      return this;
    }

    public Builder setShowProtocolByInternalWidget(boolean showByWidget) {
      showProtocolByInternalWidget = showByWidget;
      return this;
    }

    /**
     * Null is allowed: BaseDialogFragment.createViewCallBack returns early when no callback is
     * set.
     */
    public Builder setViewCreatedCallback(IViewCreatedCallback callback) {
      iViewCreatedCallback = callback;
      return this;
    }

    /**
     * Null is allowed: onCreateView installs a show listener only when this callback is set.
     */
    public Builder setViewShowCallback(IViewShowCallback callback) {
      iViewShowCallback = callback;
      return this;
    }
  }
}
