/*
 * Prepares an ad view template to show one native ad. It collects the views that close the ad and
 * the views that count as ad clicks. It can also insert a shake action bar, whose callback wraps
 * the caller's listener. It fills in the app-download compliance texts and links, and sets the
 * platform logo. prepare does this work and grows the two shared view lists, which close or
 * destroy empty again. getNativeViewCallback hands out the wrapping listener once an action bar
 * exists, and pause, resume, close and destroy pass on to that bar.
 */
package com.ralbetec.jalnoren.ad.core.internal.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.OwnCallbackInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeAppInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.OnLimitClickHelper;
import com.ralbetec.jalnoren.ad.core.internal.activity.BBAdWebViewActivity;
import com.ralbetec.jalnoren.ad.core.internal.splash.ISplashActionBar;
import com.ralbetec.jalnoren.ad.core.internal.splash.SplashShakeActionBar;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseNativeViewRender {

  /**
   * Close views collected by prepare, each given a click listener that clears the container.
   * prepare only appends to this list, so a second prepare without close or destroy in between
   * adds the same views again.
   */
  protected List<View> mCloseViewList = new ArrayList<>();
  /**
   * Views treated as ad click targets. The shown code only fills and clears this list; subclasses
   * read it because it is protected.
   */
  protected List<View> mClickViewList = new ArrayList<>();

  /**
   * Defaults kept when the constructor gets a null param: muted, no logo.
   */
  private boolean mIsMute = true;
  private boolean mShowLogo = false;
  /**
   * Created only in addActionView. While it is null, pause, resume, close and destroy skip the
   * bar.
   */
  private ISplashActionBar splashActionBar;
  /**
   * Wrapping listener, set only when prepare finds a splash action container. Until then
   * getNativeViewCallback returns the caller's own listener.
   */
  private IBaseNativeViewListener proxyNativeViewCallback;
  protected String mPlacementId;
  protected String mAdUnitId;

  /**
   * A null param keeps the field defaults and leaves both ids null. Those ids are later copied
   * into OwnCallbackInfo on compliance link taps.
   */
  public BaseNativeViewRender(AdParam.Native param) {
    if (param != null) {
      mIsMute = param.isMute();
      mShowLogo = param.isShowLogo();
      mPlacementId = param.getPlacementId();
      mAdUnitId = param.getAdUnitId();
    }
  }

  /**
   * Creates the shake action bar and wraps nativeViewCallback so that the bar also sees ad events.
   * The wrapper must exist before init, because the bar reports through it. Returns the wrapper,
   * which prepare stores as proxyNativeViewCallback.
   */
  private IBaseNativeViewListener addActionView(
      Context context,
      ViewGroup splashActionContainer,
      IBaseNativeViewListener nativeViewCallback) {
    splashActionBar = new SplashShakeActionBar();
    // Click forwards, then calls the bar's onClick(false, null). Close and render failure forward,
    // then destroy the bar. Show and other events only forward.
    IBaseNativeViewListener proxyNativeViewCallback =
        new IBaseNativeViewListener() {
          @Override
          public void onAdClick() {
            if (nativeViewCallback != null) {
              nativeViewCallback.onAdClick();
            }
            if (splashActionBar != null) {
              splashActionBar.onClick(false, null);
            }
          }

          @Override
          public void onAdClose() {
            if (nativeViewCallback != null) {
              nativeViewCallback.onAdClose();
            }
            if (splashActionBar != null) {
              splashActionBar.destroy();
            }
          }

          @Override
          public void onAdRenderFail(int code, String msg) {
            if (nativeViewCallback != null) {
              nativeViewCallback.onAdRenderFail(code, msg);
            }
            if (splashActionBar != null) {
              splashActionBar.destroy();
            }
          }

          @Override
          public void onAdShow() {
            if (nativeViewCallback != null) {
              nativeViewCallback.onAdShow();
            }
          }

          @Override
          public void onEventCallBack(int eventType) {
            if (nativeViewCallback != null) {
              nativeViewCallback.onEventCallBack(eventType);
            }
          }
        };
    splashActionBar.init(context, proxyNativeViewCallback);
    View rootview = splashActionBar.getRootView();
    List<View> clickViews = splashActionBar.getClickViewList();
    // Clear, then add: the bar's click views replace whatever the list held. prepare calls this
    // before adding the template's click views, so the bar's views come first.
    mClickViewList.clear();
    mClickViewList.addAll(clickViews);
    // The bar fills the container's width and takes the height its content needs.
    splashActionContainer.addView(
        rootview,
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return proxyNativeViewCallback;
  }

  /**
   * Adds adLinearLayout to container, centered, with layout params built for the container's type.
   * Example: a FrameLayout container with isMatchParent false gets WRAP_CONTENT in both directions
   * and Gravity.CENTER. Any other container type gets nothing added, but the layout's own gravity
   * is still set.
   */
  protected void addLayoutInCenter(
      ViewGroup container, LinearLayout adLinearLayout, boolean isMatchParent) {
    ViewGroup.MarginLayoutParams layoutParams = null;
    ViewGroup.LayoutParams vlp;
    int wh =
        isMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    if (container instanceof RelativeLayout) {
      RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(wh, wh);
      layoutParams = rllp;
      rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
      rllp.addRule(RelativeLayout.CENTER_VERTICAL);
      vlp = rllp;
      container.addView(adLinearLayout, vlp);
    } else if (container instanceof FrameLayout) {
      FrameLayout.LayoutParams frllp = new FrameLayout.LayoutParams(wh, wh);
      layoutParams = frllp;
      frllp.gravity = Gravity.CENTER;
      vlp = frllp;
      container.addView(adLinearLayout, vlp);
    } else if (container instanceof LinearLayout) {
      LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(wh, wh);
      layoutParams = lllp;
      lllp.gravity = Gravity.CENTER;
      vlp = lllp;
      container.addView(adLinearLayout, vlp);
    }
    adLinearLayout.setGravity(Gravity.CENTER);
  }

  /**
   * Shows videoLayout only for video. Images are hidden only for video; for non-video they keep
   * their visibility. Then clickViews is pruned in place of every non-VISIBLE view, so the
   * caller's list changes. Example: with isVideo true, images that are also in clickViews turn
   * GONE first, so the pruning then drops them.
   */
  protected void changeVideoAndImageVisible(
      final List<ImageView> imageViewList,
      final ViewGroup videoLayout,
      final List<View> clickViews,
      final boolean isVideo) {
    if (null != videoLayout) {
      videoLayout.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    }

    if (imageViewList != null && !imageViewList.isEmpty()) {
      for (ImageView mImageView : imageViewList) {
        if (null != mImageView && isVideo) {
          mImageView.setVisibility(View.GONE);
        }
      }
    }

    if (clickViews != null) {
      // Removal is collected first and applied with removeAll afterwards, because removing inside
      // the for-each would throw ConcurrentModificationException.
      final List<View> willRemove = new ArrayList<>();
      for (View view : clickViews) {
        if (view != null && View.VISIBLE != view.getVisibility()) {
          willRemove.add(view);
        }
      }
      LogUtil.eP(
          mPlacementId,
          () ->
              "BaseNativeViewRender changeVideoAndImageVisible remove "
                  + willRemove.size()
                  + " views which are not VISIBLE.");
      clickViews.removeAll(willRemove);
    }
  }

  /**
   * Returns true when rendering cannot go on, after reporting error 50004 to the listener if there
   * is one; false means the inputs passed. Checks run in order: view and bean, then container
   * (WEMEDIA ads may have none), then context.
   */
  protected boolean checkNull(
      Activity activity,
      BaseNativeView baseNativeView,
      AdNativeBean adNativeBean,
      ViewGroup container,
      IBaseNativeViewListener nativeViewCallback) {
    if (baseNativeView == null || adNativeBean == null) {
      if (nativeViewCallback != null) {
        nativeViewCallback.onAdRenderFail(
            50004,
            CoreErrorCode.getErrorMessage(
                50004, "checkNull baseNativeView == null || adNativeBean == null"));
      }
      return true;
    }
    if (adNativeBean.getAdProviderType() != AdProviderType.WEMEDIA && container == null) {
      if (nativeViewCallback != null) {
        nativeViewCallback.onAdRenderFail(
            50004, CoreErrorCode.getErrorMessage(50004, "checkNull container == null"));
      }
      return true;
    }
    // The SDK's global context wins; the container's context is used only when the global one is
    // null.
    Context context =
        JalnoRenAd.getInstance().getContext() != null
            ? JalnoRenAd.getInstance().getContext()
            : container.getContext();
    if (context == null) {
      if (nativeViewCallback != null) {
        nativeViewCallback.onAdRenderFail(
            50004, CoreErrorCode.getErrorMessage(50004, "checkNull context is null"));
      }
      return true;
    }
    return false;
  }

  /**
   * Destroys the action bar and empties both view lists, so a later prepare starts from empty
   * lists. The bar and proxy references themselves are kept.
   */
  public void close() {
    if (splashActionBar != null) {
      splashActionBar.destroy();
    }
    if (mCloseViewList != null) {
      mCloseViewList.clear();
    }
    if (mClickViewList != null) {
      mClickViewList.clear();
    }
  }

  /**
   * Runs the same three steps as close.
   */
  public void destroy() {
    if (splashActionBar != null) {
      splashActionBar.destroy();
    }
    if (mCloseViewList != null) {
      mCloseViewList.clear();
    }
    if (mClickViewList != null) {
      mClickViewList.clear();
    }
  }

  /**
   * Default of 0 means no logo. prepare falls back to this only when the template's own getLogoRes
   * returns 0.
   */
  public int getLogoRes() {
    return 0;
  }

  /**
   * Callers that route events through this get the action-bar wrapper when one was installed,
   * otherwise the listener they passed in.
   */
  public IBaseNativeViewListener getNativeViewCallback(
      IBaseNativeViewListener nativeViewCallback) {
    return proxyNativeViewCallback != null ? proxyNativeViewCallback : nativeViewCallback;
  }

  public boolean isMute() {
    return mIsMute;
  }

  public boolean isShowLogo() {
    return mShowLogo;
  }

  public void pause() {
    if (splashActionBar != null) {
      splashActionBar.pause();
    }
  }

  /**
   * baseNativeView and adNativeBean are dereferenced without checks, so run checkNull first. The
   * close views keep using nativeViewCallback directly, not the wrapper. A clickViewType of 0
   * turns off the fallback click views.
   */
  public void prepare(
      Activity activity,
      BaseNativeView baseNativeView,
      AdNativeBean adNativeBean,
      ViewGroup container,
      IBaseNativeViewListener nativeViewCallback,
      int clickViewType) {
    List<View> closeViewList = baseNativeView.getCloseViewList();
    if (closeViewList != null && !closeViewList.isEmpty()) {
      mCloseViewList.addAll(closeViewList); // 补充需要的view
    }
    if (mCloseViewList.isEmpty()) { // 没有关闭view时，使用dislikeView
      ImageView dislikeView = baseNativeView.getDislikeView();
      if (null != dislikeView) {
        mCloseViewList.add(dislikeView);
      }
    }
    if (!mCloseViewList.isEmpty()) {
      // The weak reference keeps the listener from holding the container alive. A tap removes the
      // container's children, then reports onAdClose. An exception from removeAllViews is printed
      // and swallowed, so onAdClose still fires.
      final WeakReference<ViewGroup> containerWeakReference = new WeakReference<>(container);
      for (View closeView : mCloseViewList) {
        if (null == closeView) {
          continue;
        }
        closeView.setOnClickListener(
            new OnLimitClickHelper(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    if (containerWeakReference != null && containerWeakReference.get() != null) {
                      try {
                        containerWeakReference.get().removeAllViews();
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                    if (nativeViewCallback != null) {
                      nativeViewCallback.onAdClose();
                    }
                  }
                }));
      }
    }
    // Same context choice as in checkNull.
    Context context =
        JalnoRenAd.getInstance().getContext() != null
            ? JalnoRenAd.getInstance().getContext()
            : container.getContext();
    ImageView logoImageView = baseNativeView.getLogoView();
    ViewGroup videoLayout = baseNativeView.getVideoLayout();
    TextView descView = baseNativeView.getDescView();
    TextView titleView = baseNativeView.getTitleView();
    List<View> clickViewList = baseNativeView.getClickViewList();
    List<View> clickToLandingPageViewList = baseNativeView.getToLandingPageClickViewList();
    List<ImageView> imageViewList = baseNativeView.getImageViewList();
    ViewGroup containerView = baseNativeView.getRootView();
    adNativeBean.getMode();
    adNativeBean.getContent();
    ViewGroup splashActionContainer = baseNativeView.getSplashActionContainer();
    if (splashActionContainer != null) {
      proxyNativeViewCallback =
          addActionView(context, baseNativeView.getSplashActionContainer(), nativeViewCallback);
    }
    // Template click views are appended after any views added by addActionView.
    if (clickViewList != null && !clickViewList.isEmpty()) {
      mClickViewList.addAll(clickViewList);
    }

    // Fallback applies only when neither the bar nor the template gave click views. It adds the
    // root, the visible images, the title, the description and the video layout, in that order.
    if (mClickViewList.isEmpty() && 0 != clickViewType) {
      if (null != containerView) {
        mClickViewList.add(containerView);
      }
      if (imageViewList != null) {
        for (ImageView imageView : imageViewList) {
          if (null != imageView && imageView.getVisibility() == View.VISIBLE) {
            mClickViewList.add(imageView);
          }
        }
      }
      if (null != titleView) {
        mClickViewList.add(titleView);
      }
      if (null != descView) {
        mClickViewList.add(descView);
      }
      if (null != videoLayout) {
        mClickViewList.add(videoLayout);
      }
    }

    // Landing-page views are taken out of the click list. List.remove drops only the first match,
    // so a view added twice keeps one entry.
    if (clickToLandingPageViewList != null && !clickToLandingPageViewList.isEmpty()) {
      for (View view : clickToLandingPageViewList) {
        if (view != null) {
          mClickViewList.remove(view);
        }
      }
    }

    // Any exception here is printed and skipped so that logo setup below still runs. In that case
    // the compliance visibility may not be set.
    try {
      boolean hasAppInfo = false;
      // Only download ads whose content carries app info get compliance texts and link handlers,
      // and only they set hasAppInfo.
      if (adNativeBean.isDownloadApp()) {
        AdNativeAppInfo adNativeAppInfo = adNativeBean.getContent().getAppInfo();
        if (adNativeAppInfo != null) {
          baseNativeView.setAppDownComplianceInfo(
              adNativeAppInfo.getAppName(),
              adNativeAppInfo.getDeveloper(),
              adNativeAppInfo.getVersion());
          setPrivacyViewClick(
              context,
              baseNativeView.getComplianceAppPermissionView(),
              baseNativeView.getComplianceAppPrivacyView(),
              baseNativeView.getComplianceAppDetailView(),
              adNativeBean,
              adNativeAppInfo);
          LogUtil.iP(
              mPlacementId,
              () ->
                  "Miit app download compliance text info: "
                      + adNativeAppInfo.getAppName()
                      + ", "
                      + adNativeAppInfo.getDeveloper()
                      + ", "
                      + adNativeAppInfo.getVersion());
          if (!TextUtils.isEmpty(adNativeAppInfo.getPrivacyUrl())) {
            LogUtil.iP(
                mPlacementId,
                () ->
                    "Miit app download compliance privacy link: " + adNativeAppInfo.getPrivacyUrl());
          }
          if (!TextUtils.isEmpty(adNativeAppInfo.getPermissionUrl())) {
            LogUtil.iP(
                mPlacementId,
                () ->
                    "Miit app download compliance permission link: "
                        + adNativeAppInfo.getPermissionUrl());
          }
          if (!TextUtils.isEmpty(adNativeAppInfo.getFunctionDescUrl())) {
            LogUtil.iP(
                mPlacementId,
                () ->
                    "Miit app download compliance description link: "
                        + adNativeAppInfo.getFunctionDescUrl());
          }
          hasAppInfo = true;
        }
      }
      // The block is shown only when the subclass supports it and app info was found; otherwise it
      // is hidden.
      baseNativeView.setAppDownloadComplianceVisible(supportAppDownloadCompliance() && hasAppInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Logo source by priority: the template's resource, then this class's getLogoRes. When both
    // are 0 the logo view is left untouched.
    int logoRes = 0;
    if (baseNativeView.getLogoRes() != 0) {
      logoRes = baseNativeView.getLogoRes();
    } else if (getLogoRes() != 0) {
      logoRes = getLogoRes();
    }
    if (logoRes != 0) {
      Drawable drawable = context.getResources().getDrawable(logoRes);
      if (logoImageView != null) {
        // A logo shows only when isShowLogo is true and the provider is not WEMEDIA; otherwise the
        // view is set to GONE.
        if (isShowLogo() && AdProviderType.WEMEDIA != adNativeBean.getAdProviderType()) {
          logoImageView.setImageDrawable(drawable);
          logoImageView.setVisibility(View.VISIBLE);
        } else {
          logoImageView.setVisibility(View.GONE);
        }
      }
    }
  }

  public void resume() {
    if (splashActionBar != null) {
      splashActionBar.resume();
    }
  }

  /**
   * Hooks the three compliance views to their links. Only the permission view needs context, for
   * the permission-data page fallback.
   */
  protected void setPrivacyViewClick(
        Context context,
      View permissionView,
      View privacyView,
      View privacyDescView,
      AdNativeBean adNativeBean,
      AdNativeAppInfo adNativeAppInfo) {
    toPermissionUrl(context, permissionView, adNativeBean, adNativeAppInfo);
    toPrivacyUrl(privacyView, adNativeBean, adNativeAppInfo);
    toFunctionDescUrl(privacyDescView, adNativeBean, adNativeAppInfo);
  }

  /**
   * 处理功能描述链接
   */
  private void toFunctionDescUrl(
      View functionDescView, AdNativeBean adNativeBean, AdNativeAppInfo adNativeAppInfo) {
    String url = adNativeAppInfo.getFunctionDescUrl();
    permissionUrlHandle(functionDescView, adNativeBean, url);
  }

  private void toPermissionUrl(
        Context context,
      View permissionView, AdNativeBean adNativeBean, AdNativeAppInfo adNativeAppInfo) {
    // A permission URL takes priority. Without one, a tap on the permission view opens the
    // permission data page.
    if (!TextUtils.isEmpty(adNativeAppInfo.getPermissionUrl())) {
      permissionUrlHandle(permissionView, adNativeBean, adNativeAppInfo.getPermissionUrl());
    } else if (!TextUtils.isEmpty(adNativeAppInfo.getPermissionData()) && permissionView != null) {
      permissionView.setOnClickListener(
          v -> BBAdWebViewActivity.showPermissionPage(context, adNativeAppInfo.getPermissionData()));
    }
  }

  private void toPrivacyUrl(
      View privacyView, AdNativeBean adNativeBean, AdNativeAppInfo adNativeAppInfo) {
    String url = adNativeAppInfo.getPrivacyUrl();
    permissionUrlHandle(privacyView, adNativeBean, url);
  }

  /**
   * A null view is skipped. An empty url hides the view; otherwise the view is shown, and a tap
   * builds an OwnCallbackInfo (portrait, title shown) and passes it to the app's click callback.
   * If no callback is configured, the tap does nothing.
   */
  private void permissionUrlHandle(
      final View privacyView, final AdNativeBean adNativeBean, final String url) {
    if (privacyView == null) {
      return;
    }
    if (TextUtils.isEmpty(url)) {
      privacyView.setVisibility(View.GONE);
      return;
    } else {
      privacyView.setVisibility(View.VISIBLE);
    }
    privacyView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The callback is looked up at tap time, so a callback registered after prepare still
            // gets the tap.
            AdConfig.IApiClickCallBack apiClickCallBack =
                JalnoRenAd.getInstance().getAdConfig().getApiClickCallBack();
            if (apiClickCallBack != null) {
              OwnCallbackInfo ownCallbackInfo = new OwnCallbackInfo();
              ownCallbackInfo.setPlacementId(mPlacementId);
              ownCallbackInfo.setAdID(mAdUnitId);
              ownCallbackInfo.setUrl(url);
              ownCallbackInfo.setLandscape(false);
              ownCallbackInfo.setShowTitle(true);
              if (adNativeBean != null) {
                ownCallbackInfo.setProvider(adNativeBean.getAdProviderType());
                if (adNativeBean.getContent() != null) {
                  ownCallbackInfo.setOwnH5ShowTime(
                      adNativeBean.getContent().getInAppH5ShowTime());
                }
              }
              apiClickCallBack.toCommonWebView(ownCallbackInfo);
            }
          }
        });
  }

  /**
   * Returning false in a subclass keeps the compliance block hidden even when app info exists.
   */
  protected boolean supportAppDownloadCompliance() {
    return true;
  }

  /**
   * Writes w and h into the view's current layout params when its parent is a FrameLayout,
   * RelativeLayout or LinearLayout, then re-applies them and requests a layout. Any other parent
   * leaves the view as it is. The casts expect the view's params to match its parent's type.
   */
  protected void setViewSize(View view, int w, int h) {
    ViewGroup.MarginLayoutParams layoutParams;
    if (view.getParent() instanceof FrameLayout) {
      FrameLayout.LayoutParams frLayoutParams = ((FrameLayout.LayoutParams) view.getLayoutParams());
      layoutParams = frLayoutParams;
      frLayoutParams.width = w;
      layoutParams.height = h;
    } else if (view.getParent() instanceof RelativeLayout) {
      RelativeLayout.LayoutParams frLayoutParams =
          ((RelativeLayout.LayoutParams) view.getLayoutParams());
      layoutParams = frLayoutParams;
      frLayoutParams.width = w;
      layoutParams.height = h;
    } else if (view.getParent() instanceof LinearLayout) {
      LinearLayout.LayoutParams lrLayoutParams = ((LinearLayout.LayoutParams) view.getLayoutParams());
      layoutParams = lrLayoutParams;
      lrLayoutParams.width = w;
      layoutParams.height = h;
    } else {
      return;
    }
    view.setLayoutParams(layoutParams);
    view.requestLayout();
  }
}
