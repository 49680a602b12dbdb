/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, so the parent
 * itself acts as the root. inflate attaches the layout's views to parent and then binds against
 * parent. bind resolves four required children and throws with the name of the first missing id.
 */
package com.jalnoren.plugin.adbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.adbase.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

import java.util.Objects;

public final class AdbaseViewBannerBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind receives; when created through inflate it
   * is the parent passed in, not a view from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoRelativeLayout adContentRl;

  @NonNull
  public final AppCompatImageView closeIv;

  @NonNull
  public final AutoRelativeLayout layBanner;

  @NonNull
  public final AppCompatImageView vipIv;

  private AdbaseViewBannerBinding(@NonNull View rootView, @NonNull AutoRelativeLayout adContentRl,
      @NonNull AppCompatImageView closeIv, @NonNull AutoRelativeLayout layBanner,
      @NonNull AppCompatImageView vipIv) {
    this.rootView = rootView;
    this.adContentRl = adContentRl;
    this.closeIv = closeIv;
    this.layBanner = layBanner;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent early with a NullPointerException whose message is parent, since the
    // views must go into an existing container.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the result to parent because parent is non-null, so the
    // required children end up below parent and bind can search from there.
    inflater.inflate(R.layout.adbase_view_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static AdbaseViewBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adContentRl;
      AutoRelativeLayout adContentRl = ViewBindings.findChildViewById(rootView, id);
      if (adContentRl == null) {
        break missingId;
      }

      id = R.id.closeIv;
      AppCompatImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.lay_banner;
      AutoRelativeLayout layBanner = ViewBindings.findChildViewById(rootView, id);
      if (layBanner == null) {
        break missingId;
      }

      id = R.id.vipIv;
      AppCompatImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      return new AdbaseViewBannerBinding(rootView, adContentRl, closeIv, layBanner, vipIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
