/*
 * Binds the map study-guide item layout, exposing seven children under an AutoRelativeLayout root:
 * the alTAg container, a tag text, a title text, a KidsImageView icon, a wave view, a badge and
 * the layout_2 container. Both inflate overloads load
 * R.layout.layout_world_study_guides_item_google and hand the root to bind, which resolves each
 * child by ID in sequence. A missing child ends binding with a NullPointerException carrying its
 * resource name.
 */
package com.jalnoren.plugin.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.course.R;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.world.view.WorldItemBadgeView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class LayoutWorldStudyGuidesItemGoogleBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoLinearLayout alTAg;

  /**
   * This is a KidsImageView, while the course item binding uses AutoRoundImageView under the same
   * app_icon_imgview ID.
   */
  @NonNull
  public final KidsImageView appIconImgview;

  @NonNull
  public final WorldMainWaveView appIconWaveview;

  /**
   * 状态角标
   */
  @NonNull
  public final WorldItemBadgeView badgeView;

  /**
   * Found by R.id.layout as a descendant of the root, so it is a different object from getRoot().
   */
  @NonNull
  public final AutoRelativeLayout layout_2;

  /**
   * 标签
   */
  @NonNull
  public final AutoTextView tvTag;

  /**
   * 标题
   */
  @NonNull
  public final AutoTextView tvTitle;

  private LayoutWorldStudyGuidesItemGoogleBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoLinearLayout alTAg, @NonNull KidsImageView appIconImgview,
      @NonNull WorldMainWaveView appIconWaveview, @NonNull WorldItemBadgeView badgeView,
      @NonNull AutoRelativeLayout layout2, @NonNull AutoTextView tvTag,
      @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.alTAg = alTAg;
    this.appIconImgview = appIconImgview;
    this.appIconWaveview = appIconWaveview;
    this.badgeView = badgeView;
    this.layout_2 = layout2;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWorldStudyGuidesItemGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root detached from any container and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWorldStudyGuidesItemGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is only consulted for layout params; attaching is done separately below and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_world_study_guides_item_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWorldStudyGuidesItemGoogleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first records its ID, so on a break id holds the first absent view in the order
    // alTAg, app_icon_imgview, app_icon_waveview, badge_view, layout, tv_tag, tv_title.
    missingId: {
      id = R.id.alTAg;
      AutoLinearLayout alTAg = ViewBindings.findChildViewById(rootView, id);
      if (alTAg == null) {
        break missingId;
      }

      id = R.id.app_icon_imgview;
      KidsImageView appIconImgview = ViewBindings.findChildViewById(rootView, id);
      if (appIconImgview == null) {
        break missingId;
      }

      id = R.id.app_icon_waveview;
      WorldMainWaveView appIconWaveview = ViewBindings.findChildViewById(rootView, id);
      if (appIconWaveview == null) {
        break missingId;
      }

      id = R.id.badge_view;
      WorldItemBadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.layout;
      AutoRelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      AutoTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only once every child is found, so a root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new LayoutWorldStudyGuidesItemGoogleBinding((AutoRelativeLayout) rootView, alTAg,
          appIconImgview, appIconWaveview, badgeView, layout2, tvTag, tvTitle);
    }
    // Converts the recorded ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
