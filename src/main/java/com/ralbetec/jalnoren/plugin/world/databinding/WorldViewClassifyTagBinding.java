/*
 * Binds the world_view_classify_tag layout into an existing container. The layout supplies one
 * FixImageView and one AutoTextView. inflate places the layout's views inside parent and returns a
 * binding rooted at parent. bind can also wrap any view that already contains both ids, and throws
 * when one is absent.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.FixImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewClassifyTagBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FixImageView tagImage;

  @NonNull
  public final AutoTextView tagTitle;

  private WorldViewClassifyTagBinding(@NonNull View rootView, @NonNull FixImageView tagImage,
      @NonNull AutoTextView tagTitle) {
    this.rootView = rootView;
    this.tagImage = tagImage;
    this.tagTitle = tagTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewClassifyTagBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" instead of letting inflate misbehave on a missing
    // container.
    Objects.requireNonNull(parent, "parent");
    // Adds the layout's views under parent, because a non-null root makes the two-argument inflate
    // attach.
    inflater.inflate(R.layout.world_view_classify_tag, parent);
    // The binding is rooted at parent, so getRoot returns the container rather than a new view.
    return bind(parent);
  }

  @NonNull
  public static WorldViewClassifyTagBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // tag_image is checked before tag_title, so when both are missing, the error names
      // tag_image.
      id = R.id.tag_image;
      FixImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.tag_title;
      AutoTextView tagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagTitle == null) {
        break missingId;
      }

      return new WorldViewClassifyTagBinding(rootView, tagImage, tagTitle);
    }
    // The id still holds the value from the lookup that failed, and it is turned into a readable
    // resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
