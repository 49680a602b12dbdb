/*
 * Wraps the views of the world_popup_user_age layout so callers can reach them as typed fields.
 * Either inflate overload builds the view tree and passes it to bind, or a caller hands an
 * existing tree straight to bind. bind looks up 21 child views by id and fails on the first that
 * is absent, so a returned binding never holds a null view. Three groups of fields share the
 * prefixes all, preschool and schooler. Each group has one AutoConstraintLayout, two ImageViews
 * and two AutoTextViews.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class WorldPopupUserAgeBinding implements ViewBinding {
  /**
   * Top view of the layout and the value of getRoot; bind stores the very same object in root as
   * well.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoTextView allAgeTv;

  @NonNull
  public final ImageView allCheckIv;

  @NonNull
  public final ImageView allIv;

  @NonNull
  public final AutoConstraintLayout allLayout;

  @NonNull
  public final AutoTextView allTv;

  @NonNull
  public final ImageView backgroundIv;

  @NonNull
  public final AutoRoundTextView btnTv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoLinearLayout itemLayout;

  @NonNull
  public final AutoTextView preschoolAgeTv;

  @NonNull
  public final ImageView preschoolCheckIv;

  @NonNull
  public final ImageView preschoolIv;

  @NonNull
  public final AutoConstraintLayout preschoolLayout;

  @NonNull
  public final AutoTextView preschoolTv;

  /**
   * Not looked up by id: bind casts rootView itself into this field, so root == rootView for every
   * instance.
   */
  @NonNull
  public final AutoConstraintLayout root;

  @NonNull
  public final AutoTextView schoolerAgeTv;

  @NonNull
  public final ImageView schoolerCheckIv;

  @NonNull
  public final ImageView schoolerIv;

  @NonNull
  public final AutoConstraintLayout schoolerLayout;

  @NonNull
  public final AutoTextView schoolerTv;

  @NonNull
  public final AutoTextView subtitleTv;

  @NonNull
  public final AutoTextView titleTv;

  /**
   * Private so that bind is the only way in; every argument has passed a null check there before
   * it arrives.
   */
  private WorldPopupUserAgeBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoTextView allAgeTv, @NonNull ImageView allCheckIv, @NonNull ImageView allIv,
      @NonNull AutoConstraintLayout allLayout, @NonNull AutoTextView allTv,
      @NonNull ImageView backgroundIv, @NonNull AutoRoundTextView btnTv,
      @NonNull ImageView closeIv, @NonNull AutoLinearLayout itemLayout,
      @NonNull AutoTextView preschoolAgeTv, @NonNull ImageView preschoolCheckIv,
      @NonNull ImageView preschoolIv, @NonNull AutoConstraintLayout preschoolLayout,
      @NonNull AutoTextView preschoolTv, @NonNull AutoConstraintLayout root,
      @NonNull AutoTextView schoolerAgeTv, @NonNull ImageView schoolerCheckIv,
      @NonNull ImageView schoolerIv, @NonNull AutoConstraintLayout schoolerLayout,
      @NonNull AutoTextView schoolerTv, @NonNull AutoTextView subtitleTv,
      @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.allAgeTv = allAgeTv;
    this.allCheckIv = allCheckIv;
    this.allIv = allIv;
    this.allLayout = allLayout;
    this.allTv = allTv;
    this.backgroundIv = backgroundIv;
    this.btnTv = btnTv;
    this.closeIv = closeIv;
    this.itemLayout = itemLayout;
    this.preschoolAgeTv = preschoolAgeTv;
    this.preschoolCheckIv = preschoolCheckIv;
    this.preschoolIv = preschoolIv;
    this.preschoolLayout = preschoolLayout;
    this.preschoolTv = preschoolTv;
    this.root = root;
    this.schoolerAgeTv = schoolerAgeTv;
    this.schoolerCheckIv = schoolerCheckIv;
    this.schoolerIv = schoolerIv;
    this.schoolerLayout = schoolerLayout;
    this.schoolerTv = schoolerTv;
    this.subtitleTv = subtitleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldPopupUserAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_*
    // attributes are dropped and the view stays unattached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorldPopupUserAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent create matching layout params for the
    // root while leaving the actual attaching to the step below.
    View root = inflater.inflate(R.layout.world_popup_user_age, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorldPopupUserAgeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; normal completion
    // returns from inside it.
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was not
      // found. Lookups run in field order, so only the first absence is reported: if all_age_tv
      // through btn_tv exist but close_iv does not, the message names close_iv.
      id = R.id.all_age_tv;
      AutoTextView allAgeTv = ViewBindings.findChildViewById(rootView, id);
      if (allAgeTv == null) {
        break missingId;
      }

      id = R.id.all_check_iv;
      ImageView allCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (allCheckIv == null) {
        break missingId;
      }

      id = R.id.all_iv;
      ImageView allIv = ViewBindings.findChildViewById(rootView, id);
      if (allIv == null) {
        break missingId;
      }

      id = R.id.all_layout;
      AutoConstraintLayout allLayout = ViewBindings.findChildViewById(rootView, id);
      if (allLayout == null) {
        break missingId;
      }

      id = R.id.all_tv;
      AutoTextView allTv = ViewBindings.findChildViewById(rootView, id);
      if (allTv == null) {
        break missingId;
      }

      id = R.id.background_iv;
      ImageView backgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      id = R.id.btn_tv;
      AutoRoundTextView btnTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.item_layout;
      AutoLinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.preschool_age_tv;
      AutoTextView preschoolAgeTv = ViewBindings.findChildViewById(rootView, id);
      if (preschoolAgeTv == null) {
        break missingId;
      }

      id = R.id.preschool_check_iv;
      ImageView preschoolCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (preschoolCheckIv == null) {
        break missingId;
      }

      id = R.id.preschool_iv;
      ImageView preschoolIv = ViewBindings.findChildViewById(rootView, id);
      if (preschoolIv == null) {
        break missingId;
      }

      id = R.id.preschool_layout;
      AutoConstraintLayout preschoolLayout = ViewBindings.findChildViewById(rootView, id);
      if (preschoolLayout == null) {
        break missingId;
      }

      id = R.id.preschool_tv;
      AutoTextView preschoolTv = ViewBindings.findChildViewById(rootView, id);
      if (preschoolTv == null) {
        break missingId;
      }

      // Casts instead of searching by id, and throws ClassCastException if the passed view is not
      // an AutoConstraintLayout; placed here, before the schooler lookups, but it cannot fail by
      // breaking to the missing-id path.
      AutoConstraintLayout root = (AutoConstraintLayout) rootView;

      id = R.id.schooler_age_tv;
      AutoTextView schoolerAgeTv = ViewBindings.findChildViewById(rootView, id);
      if (schoolerAgeTv == null) {
        break missingId;
      }

      id = R.id.schooler_check_iv;
      ImageView schoolerCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (schoolerCheckIv == null) {
        break missingId;
      }

      id = R.id.schooler_iv;
      ImageView schoolerIv = ViewBindings.findChildViewById(rootView, id);
      if (schoolerIv == null) {
        break missingId;
      }

      id = R.id.schooler_layout;
      AutoConstraintLayout schoolerLayout = ViewBindings.findChildViewById(rootView, id);
      if (schoolerLayout == null) {
        break missingId;
      }

      id = R.id.schooler_tv;
      AutoTextView schoolerTv = ViewBindings.findChildViewById(rootView, id);
      if (schoolerTv == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      AutoTextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all 21 lookups found a view; rootView is cast again and passed both as
      // the private root and as the public root field.
      return new WorldPopupUserAgeBinding((AutoConstraintLayout) rootView, allAgeTv, allCheckIv,
          allIv, allLayout, allTv, backgroundIv, btnTv, closeIv, itemLayout, preschoolAgeTv,
          preschoolCheckIv, preschoolIv, preschoolLayout, preschoolTv, root, schoolerAgeTv,
          schoolerCheckIv, schoolerIv, schoolerLayout, schoolerTv, subtitleTv, titleTv);
    }
    // Converts the numeric id into its full resource name, so the exception text is readable and
    // not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as a NullPointerException, so callers that want to recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
