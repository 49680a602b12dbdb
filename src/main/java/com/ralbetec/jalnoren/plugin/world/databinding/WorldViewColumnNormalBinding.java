/*
 * Binds the ten named children of the normal column layout, covering the background, content,
 * refresh and tag views, to typed final fields. inflate attaches the layout's views into the given
 * parent and then calls bind on that parent, so the root is the caller's container. The private
 * constructor leaves bind as the only way to build an instance. bind checks the children in a
 * fixed order and either returns a complete binding or throws a NullPointerException naming the
 * first child it could not find.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.widgets.magiciv.MagicImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.view.WorldClassifyTagView;
import com.ralbetec.jalnoren.world.view.WorldNormalContentView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

import java.util.Objects;

public final class WorldViewColumnNormalBinding implements ViewBinding {
  /**
   * The view passed to bind; through inflate, this is the parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final WorldNormalContentView classifyContentItem;

  @NonNull
  public final AutoRelativeLayout classifyContentLayout;

  @NonNull
  public final View classifyLeftMargin;

  @NonNull
  public final View classifyRightMargin;

  @NonNull
  public final MagicImageView recommendRefreshIv;

  @NonNull
  public final AutoRelativeLayout recommendRefreshLayout;

  @NonNull
  public final AutoLinearLayout tagLayout;

  @NonNull
  public final ImageView tagSplitView;

  @NonNull
  public final WorldClassifyTagView tagView;

  /**
   * Private so every instance comes from bind after all ten lookups succeed, keeping each field
   * non-null.
   */
  private WorldViewColumnNormalBinding(@NonNull View rootView, @NonNull View backgroundView,
      @NonNull WorldNormalContentView classifyContentItem,
      @NonNull AutoRelativeLayout classifyContentLayout, @NonNull View classifyLeftMargin,
      @NonNull View classifyRightMargin, @NonNull MagicImageView recommendRefreshIv,
      @NonNull AutoRelativeLayout recommendRefreshLayout, @NonNull AutoLinearLayout tagLayout,
      @NonNull ImageView tagSplitView, @NonNull WorldClassifyTagView tagView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.classifyContentItem = classifyContentItem;
    this.classifyContentLayout = classifyContentLayout;
    this.classifyLeftMargin = classifyLeftMargin;
    this.classifyRightMargin = classifyRightMargin;
    this.recommendRefreshIv = recommendRefreshIv;
    this.recommendRefreshLayout = recommendRefreshLayout;
    this.tagLayout = tagLayout;
    this.tagSplitView = tagSplitView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewColumnNormalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Stops a null parent with the message "parent" before the inflater is called.
    Objects.requireNonNull(parent, "parent");
    // Given a non-null parent, the inflater attaches the inflated views to it, and bind then
    // searches that parent for the children.
    inflater.inflate(R.layout.world_view_column_normal, parent);
    return bind(parent);
  }

  /**
   * Each lookup searches beneath rootView and casts to the variable's type at the assignment, so a
   * view found under the right id but of another class throws ClassCastException rather than
   * reaching the missing-view branch.
   */
  @NonNull
  public static WorldViewColumnNormalBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // id is set before each lookup so it names the absent view after a break; if
      // recommend_refresh_iv is absent, id holds R.id.recommend_refresh_iv and the later tag
      // lookups never run.
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.classify_content_item;
      WorldNormalContentView classifyContentItem = ViewBindings.findChildViewById(rootView, id);
      if (classifyContentItem == null) {
        break missingId;
      }

      id = R.id.classify_content_layout;
      AutoRelativeLayout classifyContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (classifyContentLayout == null) {
        break missingId;
      }

      id = R.id.classify_left_margin;
      View classifyLeftMargin = ViewBindings.findChildViewById(rootView, id);
      if (classifyLeftMargin == null) {
        break missingId;
      }

      id = R.id.classify_right_margin;
      View classifyRightMargin = ViewBindings.findChildViewById(rootView, id);
      if (classifyRightMargin == null) {
        break missingId;
      }

      id = R.id.recommend_refresh_iv;
      MagicImageView recommendRefreshIv = ViewBindings.findChildViewById(rootView, id);
      if (recommendRefreshIv == null) {
        break missingId;
      }

      id = R.id.recommend_refresh_layout;
      AutoRelativeLayout recommendRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      AutoLinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tag_split_view;
      ImageView tagSplitView = ViewBindings.findChildViewById(rootView, id);
      if (tagSplitView == null) {
        break missingId;
      }

      // Here the result is cast to WorldClassifyTagView, so the layout must hold that class under
      // this id for the assignment to succeed.
      id = R.id.tagView;
      WorldClassifyTagView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // Four parameters share the type View, so two of them swapped here would compile yet bind
      // the wrong views; the order must follow the constructor.
      return new WorldViewColumnNormalBinding(rootView, backgroundView, classifyContentItem,
          classifyContentLayout, classifyLeftMargin, classifyRightMargin, recommendRefreshIv,
          recommendRefreshLayout, tagLayout, tagSplitView, tagView);
    }
    // Only reached via a break; the resource name turns the integer id into a readable
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
