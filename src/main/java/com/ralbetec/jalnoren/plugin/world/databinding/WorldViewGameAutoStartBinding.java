/*
 * Gives typed references to the seventeen required child views of the world_view_game_auto_start
 * layout. Callers either use inflate, which adds the layout's views to a parent and binds against
 * that parent, or call bind on a hierarchy they already have. bind checks each id in sequence and
 * throws a NullPointerException naming the first id with no matching child. Otherwise every field
 * is set once and never changes.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.ScrollImageView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewGameAutoStartBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoLinearLayout arContent;

  @NonNull
  public final AutoRoundRelativeLayout iconLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AutoRoundImageView ivIcon;

  @NonNull
  public final ImageView ivNumber;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final AutoRelativeLayout rlBg;

  @NonNull
  public final AutoRelativeLayout rlClose;

  @NonNull
  public final AutoRelativeLayout rlIcon;

  @NonNull
  public final AutoRelativeLayout rlNumber;

  @NonNull
  public final AutoRelativeLayout rlPlay;

  @NonNull
  public final ScrollImageView scrollImage;

  @NonNull
  public final AutoTextView tvName;

  @NonNull
  public final AutoTextView tvStart;

  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  /**
   * Child view found by the id named view, distinct from rootView, which is the view bind was
   * called on.
   */
  @NonNull
  public final AutoLinearLayout view;

  /**
   * Five AutoRelativeLayout parameters, three ImageView, and pairs of AutoLinearLayout,
   * AutoTextView and View share types, so only position ties each argument to its field; the call
   * in bind must keep this order.
   */
  private WorldViewGameAutoStartBinding(@NonNull View rootView,
      @NonNull AutoLinearLayout arContent, @NonNull AutoRoundRelativeLayout iconLayout,
      @NonNull ImageView ivClose, @NonNull AutoRoundImageView ivIcon, @NonNull ImageView ivNumber,
      @NonNull ImageView ivSuccess, @NonNull AutoRelativeLayout rlBg,
      @NonNull AutoRelativeLayout rlClose, @NonNull AutoRelativeLayout rlIcon,
      @NonNull AutoRelativeLayout rlNumber, @NonNull AutoRelativeLayout rlPlay,
      @NonNull ScrollImageView scrollImage, @NonNull AutoTextView tvName,
      @NonNull AutoTextView tvStart, @NonNull View v1, @NonNull View v2,
      @NonNull AutoLinearLayout view) {
    this.rootView = rootView;
    this.arContent = arContent;
    this.iconLayout = iconLayout;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.ivNumber = ivNumber;
    this.ivSuccess = ivSuccess;
    this.rlBg = rlBg;
    this.rlClose = rlClose;
    this.rlIcon = rlIcon;
    this.rlNumber = rlNumber;
    this.rlPlay = rlPlay;
    this.scrollImage = scrollImage;
    this.tvName = tvName;
    this.tvStart = tvStart;
    this.v1 = v1;
    this.v2 = v2;
    this.view = view;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the parent the caller supplied.
    return rootView;
  }

  @NonNull
  public static WorldViewGameAutoStartBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    // Ids are looked up in alphabetical order of their names, ignoring case, with arContent first
    // and view last, so the first absent name in that order is the one reported.
    missingId: {
      id = R.id.arContent;
      AutoLinearLayout arContent = ViewBindings.findChildViewById(rootView, id);
      if (arContent == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      AutoRoundRelativeLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.ivClose;
      // The cast on assignment accepts ImageView or any subclass of it; a child with this id of an
      // unrelated class raises ClassCastException here.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AutoRoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivNumber;
      ImageView ivNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivNumber == null) {
        break missingId;
      }

      id = R.id.ivSuccess;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.rlBg;
      AutoRelativeLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.rlClose;
      AutoRelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = R.id.rlIcon;
      AutoRelativeLayout rlIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlIcon == null) {
        break missingId;
      }

      id = R.id.rlNumber;
      AutoRelativeLayout rlNumber = ViewBindings.findChildViewById(rootView, id);
      if (rlNumber == null) {
        break missingId;
      }

      id = R.id.rlPlay;
      AutoRelativeLayout rlPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }

      id = R.id.scrollImage;
      ScrollImageView scrollImage = ViewBindings.findChildViewById(rootView, id);
      if (scrollImage == null) {
        break missingId;
      }

      id = R.id.tvName;
      AutoTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStart;
      AutoTextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.view;
      AutoLinearLayout view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null; the argument order mirrors the
      // constructor parameters.
      return new WorldViewGameAutoStartBinding(rootView, arContent, iconLayout, ivClose, ivIcon,
          ivNumber, ivSuccess, rlBg, rlClose, rlIcon, rlNumber, rlPlay, scrollImage, tvName, tvStart,
          v1, v2, view);
    }
    // getResourceName gives the package:type/entry form, so if rlPlay is missing after rlNumber
    // was found, the message ends with id/rlPlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WorldViewGameAutoStartBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before inflation, since bind needs the
    // attached views.
    Objects.requireNonNull(parent, "parent");
    // Inflating with a non-null root and no attach flag attaches the layout's views to parent, so
    // bind searches parent's children.
    inflater.inflate(R.layout.world_view_game_auto_start, parent);
    return WorldViewGameAutoStartBinding.bind(parent);
  }
}
