/*
 * Binds the product item layout R.layout.gp_item_product: a marquee title, a mark label, an
 * annotation label, a progress bar and the content container. inflate expands the layout,
 * optionally adds it to a parent, and passes the root to bind. bind looks up the five children in
 * order and throws a NullPointerException naming the first missing id. Otherwise it returns a
 * binding whose fields are all non-null. The root itself must be an AutoFrameLayout.
 */
package com.jalnoren.plugin.googlesubscribe.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.googlesubscribe.R;
import com.jalnoren.color.widgets.MarqueeTextView;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class GpItemProductBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AutoTextView annotationTv;

  @NonNull
  public final AutoRelativeLayout contentLayout;

  @NonNull
  public final AutoTextView markTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MarqueeTextView titleTv;

  /**
   * Private so that only bind constructs it; argument order must match the bind call, since
   * annotationTv and markTv share a type.
   */
  private GpItemProductBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoTextView annotationTv, @NonNull AutoRelativeLayout contentLayout,
      @NonNull AutoTextView markTv, @NonNull ProgressBar progressBar,
      @NonNull MarqueeTextView titleTv) {
    this.rootView = rootView;
    this.annotationTv = annotationTv;
    this.contentLayout = contentLayout;
    this.markTv = markTv;
    this.progressBar = progressBar;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching happens in the next
    // step.
    View root = inflater.inflate(R.layout.gp_item_product, parent, false);
    // attachToParent true with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpItemProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each null lookup breaks out with id set to the failing id, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.annotation_tv;
      AutoTextView annotationTv = ViewBindings.findChildViewById(rootView, id);
      if (annotationTv == null) {
        break missingId;
      }

      // This id name also appears in the subscribe screen layout, but here the lookup is typed as
      // AutoRelativeLayout. A view of another class under this id throws ClassCastException.
      id = R.id.content_layout;
      AutoRelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.mark_tv;
      AutoTextView markTv = ViewBindings.findChildViewById(rootView, id);
      if (markTv == null) {
        break missingId;
      }

      // Unlike the other ids, this one is camelCase; renaming it in the layout means changing this
      // reference as well.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_tv;
      MarqueeTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not an AutoFrameLayout fails with
      // ClassCastException after every child was found.
      return new GpItemProductBinding((AutoFrameLayout) rootView, annotationTv, contentLayout,
          markTv, progressBar, titleTv);
    }
    // getResourceName turns the failing id into its full name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
