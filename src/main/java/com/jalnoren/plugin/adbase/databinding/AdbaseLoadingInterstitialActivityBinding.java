/*
 * Binds the adbase_loading_interstitial_activity layout to typed fields. inflate produces the view
 * tree, and bind finds the image and text children by ID and builds the binding; a missing child
 * ends in a NullPointerException naming its ID. activityRootView is the root itself, the same
 * object getRoot() returns.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class AdbaseLoadingInterstitialActivityBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRelativeLayout activityRootView;

  @NonNull
  public final MagicImageView adLoadingImg;

  @NonNull
  public final AutoTextView adLoadingTv;

  private AdbaseLoadingInterstitialActivityBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRelativeLayout activityRootView, @NonNull MagicImageView adLoadingImg,
      @NonNull AutoTextView adLoadingTv) {
    this.rootView = rootView;
    this.activityRootView = activityRootView;
    this.adLoadingImg = adLoadingImg;
    this.adLoadingTv = adLoadingTv;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseLoadingInterstitialActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseLoadingInterstitialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand when asked; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.adbase_loading_interstitial_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseLoadingInterstitialActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from the root by a cast, so no lookup can fail here and id is not yet set; a root
      // that is not an AutoRelativeLayout throws ClassCastException.
      AutoRelativeLayout activityRootView = (AutoRelativeLayout) rootView;

      // ad_loading_img is checked before ad_loading_tv, so if both are missing the error names
      // ad_loading_img.
      id = R.id.ad_loading_img;
      MagicImageView adLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (adLoadingImg == null) {
        break missingId;
      }

      id = R.id.ad_loading_tv;
      AutoTextView adLoadingTv = ViewBindings.findChildViewById(rootView, id);
      if (adLoadingTv == null) {
        break missingId;
      }

      return new AdbaseLoadingInterstitialActivityBinding((AutoRelativeLayout) rootView,
          activityRootView, adLoadingImg, adLoadingTv);
    }
    // id holds whichever lookup broke out, and getResourceName turns it into the full resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
