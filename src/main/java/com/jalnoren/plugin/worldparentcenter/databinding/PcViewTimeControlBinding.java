/*
 * Binds the pc_view_time_control layout, rooted at an AutoLinearLayout, to eleven typed
 * references: two image views, two layout containers, two views typed only as View, two BBSeekBar
 * instances and three text views. inflate creates the tree and passes its root to bind. bind
 * resolves the ids in a fixed order and builds the holder only when all eleven exist, otherwise
 * throwing with the first missing id's name. iv_switch is the same id name
 * PcViewSettingRemoveAdBinding looks up, but each lookup is scoped to its own root, so neither
 * holder picks up the other's view.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.widget.BBSeekBar;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class PcViewTimeControlBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgEverydayIcon;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final AutoLinearLayout linEveryday1;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup. Only View
   * methods are available on it without a cast; the same holds for lineEverydayTitle.
   */
  @NonNull
  public final View lineEveryday;

  @NonNull
  public final View lineEverydayTitle;

  @NonNull
  public final AutoRelativeLayout relEverydayTitle;

  /**
   * Both seek bars use the module's BBSeekBar class. The layout must declare that class or a
   * subclass for these ids, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BBSeekBar sbEverydayResttime;

  @NonNull
  public final BBSeekBar sbEverydayUsetime;

  @NonNull
  public final AutoTextView tvEveryday;

  @NonNull
  public final AutoTextView tvEverydayResttime;

  @NonNull
  public final AutoTextView tvUsetime;

  /**
   * Private, so the only way to get an instance is through bind, which has already rejected every
   * null view.
   */
  private PcViewTimeControlBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AppCompatImageView imgEverydayIcon, @NonNull ImageView ivSwitch,
      @NonNull AutoLinearLayout linEveryday1, @NonNull View lineEveryday,
      @NonNull View lineEverydayTitle, @NonNull AutoRelativeLayout relEverydayTitle,
      @NonNull BBSeekBar sbEverydayResttime, @NonNull BBSeekBar sbEverydayUsetime,
      @NonNull AutoTextView tvEveryday, @NonNull AutoTextView tvEverydayResttime,
      @NonNull AutoTextView tvUsetime) {
    this.rootView = rootView;
    this.imgEverydayIcon = imgEverydayIcon;
    this.ivSwitch = ivSwitch;
    this.linEveryday1 = linEveryday1;
    this.lineEveryday = lineEveryday;
    this.lineEverydayTitle = lineEverydayTitle;
    this.relEverydayTitle = relEverydayTitle;
    this.sbEverydayResttime = sbEverydayResttime;
    this.sbEverydayUsetime = sbEverydayUsetime;
    this.tvEveryday = tvEveryday;
    this.tvEverydayResttime = tvEverydayResttime;
    this.tvUsetime = tvUsetime;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcViewTimeControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcViewTimeControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout's root instead of parent, which
    // is the view bind needs. parent still shapes its layout params.
    View root = inflater.inflate(R.layout.pc_view_time_control, parent, false);
    if (attachToParent) {
      // Only taken when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcViewTimeControlBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Order matters only for the error. With img_everyday_icon present but iv_switch absent, the
      // block breaks at the second lookup, id holds R.id.iv_switch, and the remaining nine ids are
      // never searched.
      id = R.id.img_everyday_icon;
      AppCompatImageView imgEverydayIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgEverydayIcon == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.lin_everyday1;
      AutoLinearLayout linEveryday1 = ViewBindings.findChildViewById(rootView, id);
      if (linEveryday1 == null) {
        break missingId;
      }

      id = R.id.line_everyday;
      View lineEveryday = ViewBindings.findChildViewById(rootView, id);
      if (lineEveryday == null) {
        break missingId;
      }

      id = R.id.line_everyday_title;
      View lineEverydayTitle = ViewBindings.findChildViewById(rootView, id);
      if (lineEverydayTitle == null) {
        break missingId;
      }

      id = R.id.rel_everyday_title;
      AutoRelativeLayout relEverydayTitle = ViewBindings.findChildViewById(rootView, id);
      if (relEverydayTitle == null) {
        break missingId;
      }

      id = R.id.sb_everyday_resttime;
      BBSeekBar sbEverydayResttime = ViewBindings.findChildViewById(rootView, id);
      if (sbEverydayResttime == null) {
        break missingId;
      }

      id = R.id.sb_everyday_usetime;
      BBSeekBar sbEverydayUsetime = ViewBindings.findChildViewById(rootView, id);
      if (sbEverydayUsetime == null) {
        break missingId;
      }

      id = R.id.tv_everyday;
      AutoTextView tvEveryday = ViewBindings.findChildViewById(rootView, id);
      if (tvEveryday == null) {
        break missingId;
      }

      id = R.id.tv_everyday_resttime;
      AutoTextView tvEverydayResttime = ViewBindings.findChildViewById(rootView, id);
      if (tvEverydayResttime == null) {
        break missingId;
      }

      id = R.id.tv_usetime;
      AutoTextView tvUsetime = ViewBindings.findChildViewById(rootView, id);
      if (tvUsetime == null) {
        break missingId;
      }

      // All eleven views were found here. The cast still fails with ClassCastException if the
      // layout's root element is not an AutoLinearLayout.
      return new PcViewTimeControlBinding((AutoLinearLayout) rootView, imgEverydayIcon, ivSwitch,
          linEveryday1, lineEveryday, lineEverydayTitle, relEverydayTitle, sbEverydayResttime,
          sbEverydayUsetime, tvEveryday, tvEverydayResttime, tvUsetime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
