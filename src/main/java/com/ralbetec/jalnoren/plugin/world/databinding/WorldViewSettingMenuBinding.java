/*
 * Binds the four named children of the world_view_setting_menu layout. inflate attaches the layout
 * to a required parent and treats that parent as the root. bind resolves the children in a fixed
 * order, then either returns the complete holder or throws, naming the first absent id.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

import java.util.Objects;

public final class WorldViewSettingMenuBinding implements ViewBinding {
  /**
   * Whatever view bind received; via inflate this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView ivSetting;

  @NonNull
  public final AutoLinearLayout llAgeSet;

  @NonNull
  public final AutoRoundTextView tvAge;

  @NonNull
  public final AutoRoundTextView tvAgeSet;

  private WorldViewSettingMenuBinding(@NonNull View rootView, @NonNull KidsImageView ivSetting,
      @NonNull AutoLinearLayout llAgeSet, @NonNull AutoRoundTextView tvAge,
      @NonNull AutoRoundTextView tvAgeSet) {
    this.rootView = rootView;
    this.ivSetting = ivSetting;
    this.llAgeSet = llAgeSet;
    this.tvAge = tvAge;
    this.tvAgeSet = tvAgeSet;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewSettingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is attached to parent and parent is then searched, so null is rejected here with
    // the message "parent".
    Objects.requireNonNull(parent, "parent");
    // Passing a non-null root attaches the inflated views under it; binding then proceeds on
    // parent itself.
    inflater.inflate(R.layout.world_view_setting_menu, parent);
    return bind(parent);
  }

  @NonNull
  public static WorldViewSettingMenuBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the error path names the id that failed.
    int id;
    missingId: {
      id = R.id.iv_setting;
      // Only descendants of rootView are matched; a missing id yields null and ends the block.
      KidsImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ll_age_set;
      AutoLinearLayout llAgeSet = ViewBindings.findChildViewById(rootView, id);
      if (llAgeSet == null) {
        break missingId;
      }

      id = R.id.tv_age;
      AutoRoundTextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_age_set;
      AutoRoundTextView tvAgeSet = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeSet == null) {
        break missingId;
      }

      // tvAge and tvAgeSet share a type, so swapping them here would compile yet bind each field
      // to the other view.
      return new WorldViewSettingMenuBinding(rootView, ivSetting, llAgeSet, tvAge, tvAgeSet);
    }
    // id still holds the failed lookup's id; for example, a missing tv_age produces its qualified
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
