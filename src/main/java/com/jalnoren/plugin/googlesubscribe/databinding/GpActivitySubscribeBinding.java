/*
 * Holds typed references to the views of the subscribe screen so callers need no repeated id
 * lookups. inflate expands R.layout.gp_activity_subscribe, may add it to a parent, and passes the
 * root to bind. bind finds each required child by id in a fixed order and builds the binding
 * through the private constructor. If a child is absent, bind stops at the first one and throws a
 * NullPointerException naming that id. The root must be an AutoRelativeLayout, because it serves
 * both as getRoot() and as pageContentLayout.
 */
package com.jalnoren.plugin.googlesubscribe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.plugin.googlesubscribe.view.SubscribeBannerView;
import com.jalnoren.plugin.googlesubscribe.view.SubscribeBuyView;
import com.jalnoren.plugin.googlesubscribe.view.SubscribeResumeView;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class GpActivitySubscribeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(); the same object is also published as
   * pageContentLayout.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final KidsImageView adIv;

  @NonNull
  public final SubscribeBannerView bannerView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final SubscribeBuyView buyView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoConstraintLayout contentLayout;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot() return the
   * same instance.
   */
  @NonNull
  public final AutoRelativeLayout pageContentLayout;

  @NonNull
  public final RecyclerView productRv;

  @NonNull
  public final AutoTextView protocolContentTv;

  @NonNull
  public final AutoLinearLayout protocolLayout;

  @NonNull
  public final AutoLinearLayout protocolMoreLayout;

  @NonNull
  public final AutoTextView protocolPrivacyView;

  @NonNull
  public final AutoRoundTextView protocolTitleTv;

  @NonNull
  public final AutoTextView protocolUseageView;

  @NonNull
  public final SubscribeResumeView resumeView;

  @NonNull
  public final AutoLinearLayout scrollContentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AutoLinearLayout welfare1Layout;

  @NonNull
  public final AutoLinearLayout welfare2Layout;

  @NonNull
  public final AutoLinearLayout welfare3Layout;

  @NonNull
  public final ImageView welfareBgIv;

  @NonNull
  public final AutoRelativeLayout welfareLayout;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * parameter.
   */
  private GpActivitySubscribeBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull KidsImageView adIv, @NonNull SubscribeBannerView bannerView,
      @NonNull ImageView bgIv, @NonNull SubscribeBuyView buyView, @NonNull ImageView closeIv,
      @NonNull AutoConstraintLayout contentLayout,
      @NonNull AutoRelativeLayout pageContentLayout, @NonNull RecyclerView productRv,
      @NonNull AutoTextView protocolContentTv, @NonNull AutoLinearLayout protocolLayout,
      @NonNull AutoLinearLayout protocolMoreLayout,
      @NonNull AutoTextView protocolPrivacyView,
      @NonNull AutoRoundTextView protocolTitleTv, @NonNull AutoTextView protocolUseageView,
      @NonNull SubscribeResumeView resumeView, @NonNull AutoLinearLayout scrollContentLayout,
      @NonNull ScrollView scrollView, @NonNull AutoLinearLayout welfare1Layout,
      @NonNull AutoLinearLayout welfare2Layout, @NonNull AutoLinearLayout welfare3Layout,
      @NonNull ImageView welfareBgIv, @NonNull AutoRelativeLayout welfareLayout) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.bannerView = bannerView;
    this.bgIv = bgIv;
    this.buyView = buyView;
    this.closeIv = closeIv;
    this.contentLayout = contentLayout;
    this.pageContentLayout = pageContentLayout;
    this.productRv = productRv;
    this.protocolContentTv = protocolContentTv;
    this.protocolLayout = protocolLayout;
    this.protocolMoreLayout = protocolMoreLayout;
    this.protocolPrivacyView = protocolPrivacyView;
    this.protocolTitleTv = protocolTitleTv;
    this.protocolUseageView = protocolUseageView;
    this.resumeView = resumeView;
    this.scrollContentLayout = scrollContentLayout;
    this.scrollView = scrollView;
    this.welfare1Layout = welfare1Layout;
    this.welfare2Layout = welfare2Layout;
    this.welfare3Layout = welfare3Layout;
    this.welfareBgIv = welfareBgIv;
    this.welfareLayout = welfareLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    // Overrides ViewBinding.getRoot with the narrower AutoRelativeLayout type, so callers can use
    // layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static GpActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root rather than
    // the parent. A given parent only supplies layout parameters, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.gp_activity_subscribe, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id fails only once the view may already sit in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static GpActivitySubscribeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labelled block: each failed lookup breaks out while id still holds the id that failed. The
    // first missing view in this order is the one reported, and later views are not checked.
    missingId: {
      id = R.id.ad_iv;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself.
      // The result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException.
      KidsImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.banner_view;
      SubscribeBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.bg_iv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.buy_view;
      SubscribeBuyView buyView = ViewBindings.findChildViewById(rootView, id);
      if (buyView == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.content_layout;
      AutoConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Cast without any lookup, before the remaining lookups run. If the inflated root is not an
      // AutoRelativeLayout, this throws ClassCastException instead of the missing-view error.
      AutoRelativeLayout pageContentLayout = (AutoRelativeLayout) rootView;

      id = R.id.product_rv;
      RecyclerView productRv = ViewBindings.findChildViewById(rootView, id);
      if (productRv == null) {
        break missingId;
      }

      id = R.id.protocol_content_tv;
      AutoTextView protocolContentTv = ViewBindings.findChildViewById(rootView, id);
      if (protocolContentTv == null) {
        break missingId;
      }

      id = R.id.protocol_layout;
      AutoLinearLayout protocolLayout = ViewBindings.findChildViewById(rootView, id);
      if (protocolLayout == null) {
        break missingId;
      }

      id = R.id.protocol_more_layout;
      AutoLinearLayout protocolMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (protocolMoreLayout == null) {
        break missingId;
      }

      id = R.id.protocol_privacy_view;
      AutoTextView protocolPrivacyView = ViewBindings.findChildViewById(rootView, id);
      if (protocolPrivacyView == null) {
        break missingId;
      }

      id = R.id.protocol_title_tv;
      AutoRoundTextView protocolTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (protocolTitleTv == null) {
        break missingId;
      }

      id = R.id.protocol_useage_view;
      AutoTextView protocolUseageView = ViewBindings.findChildViewById(rootView, id);
      if (protocolUseageView == null) {
        break missingId;
      }

      id = R.id.resume_view;
      SubscribeResumeView resumeView = ViewBindings.findChildViewById(rootView, id);
      if (resumeView == null) {
        break missingId;
      }

      id = R.id.scroll_content_layout;
      AutoLinearLayout scrollContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollContentLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.welfare_1_layout;
      AutoLinearLayout welfare1Layout = ViewBindings.findChildViewById(rootView, id);
      if (welfare1Layout == null) {
        break missingId;
      }

      id = R.id.welfare_2_layout;
      AutoLinearLayout welfare2Layout = ViewBindings.findChildViewById(rootView, id);
      if (welfare2Layout == null) {
        break missingId;
      }

      id = R.id.welfare_3_layout;
      AutoLinearLayout welfare3Layout = ViewBindings.findChildViewById(rootView, id);
      if (welfare3Layout == null) {
        break missingId;
      }

      id = R.id.welfare_bg_iv;
      ImageView welfareBgIv = ViewBindings.findChildViewById(rootView, id);
      if (welfareBgIv == null) {
        break missingId;
      }

      id = R.id.welfare_layout;
      AutoRelativeLayout welfareLayout = ViewBindings.findChildViewById(rootView, id);
      if (welfareLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Several share a type, such as
      // AutoLinearLayout and AutoTextView, so swapping two would still compile but bind the wrong
      // views.
      return new GpActivitySubscribeBinding((AutoRelativeLayout) rootView, adIv, bannerView, bgIv,
          buyView, closeIv, contentLayout, pageContentLayout, productRv, protocolContentTv,
          protocolLayout, protocolMoreLayout, protocolPrivacyView, protocolTitleTv,
          protocolUseageView, resumeView, scrollContentLayout, scrollView, welfare1Layout,
          welfare2Layout, welfare3Layout, welfareBgIv, welfareLayout);
    }
    // Reached only through a break. getResourceName yields the full resource name; for example, a
    // missing R.id.scroll_view gives a message ending in "id/scroll_view" after the package
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
