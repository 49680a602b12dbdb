/*
 * Binds the banner item layout R.layout.gp_item_banner: its image, the rounded container around
 * that image, and a separate video image view. inflate creates the view and hands it to bind. bind
 * looks up the three children in order and throws a NullPointerException naming the first missing
 * id. The root view itself is cast to AutoFrameLayout.
 */
package com.jalnoren.plugin.googlesubscribe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.widgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

public final class GpItemBannerBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final MagicImageView iv;

  @NonNull
  public final AutoRoundRelativeLayout ivParentLayout;

  @NonNull
  public final ImageView videoIv;

  /**
   * Private so that only bind creates instances, after all three children were found.
   */
  private GpItemBannerBinding(@NonNull AutoFrameLayout rootView, @NonNull MagicImageView iv,
      @NonNull AutoRoundRelativeLayout ivParentLayout, @NonNull ImageView videoIv) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivParentLayout = ivParentLayout;
    this.videoIv = videoIv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gp_item_banner, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpItemBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id keeps the last attempted id, so the error names the view whose lookup broke out, and no
    // later lookup runs.
    missingId: {
      id = R.id.iv;
      MagicImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_parent_layout;
      AutoRoundRelativeLayout ivParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivParentLayout == null) {
        break missingId;
      }

      id = R.id.video_iv;
      ImageView videoIv = ViewBindings.findChildViewById(rootView, id);
      if (videoIv == null) {
        break missingId;
      }

      // The root is cast only here, so a root of another class throws ClassCastException after all
      // three children were found.
      return new GpItemBannerBinding((AutoFrameLayout) rootView, iv, ivParentLayout, videoIv);
    }
    // Reached only when a lookup returned null. The message carries the full resource name of that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
