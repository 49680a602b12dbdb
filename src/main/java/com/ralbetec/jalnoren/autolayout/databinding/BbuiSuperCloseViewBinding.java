/*
 * Binds the bbui_super_close_view layout to typed fields. inflate builds the view tree and hands
 * its root to bind, which looks up the image and text children by id and reuses the root itself as
 * parentFl. bind either returns a binding whose three fields are all set or throws naming the
 * first missing id.
 */
package com.ralbetec.jalnoren.autolayout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.R;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public final class BbuiSuperCloseViewBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final AutoLinearLayout parentFl;

  @NonNull
  public final AutoTextView tv;

  private BbuiSuperCloseViewBinding(@NonNull AutoLinearLayout rootView, @NonNull ImageView iv,
      @NonNull AutoLinearLayout parentFl, @NonNull AutoTextView tv) {
    this.rootView = rootView;
    this.iv = iv;
    this.parentFl = parentFl;
    this.tv = tv;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbuiSuperCloseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbuiSuperCloseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and then added by hand when asked, so the binding's
    // root is always the inflated layout, not the parent. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bbui_super_close_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbuiSuperCloseViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any failed lookup breaks out of this labelled block to the shared error path, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // The root has to be an AutoLinearLayout; any other root type makes this cast throw
      // ClassCastException.
      AutoLinearLayout parentFl = (AutoLinearLayout) rootView;

      id = R.id.tv;
      AutoTextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new BbuiSuperCloseViewBinding((AutoLinearLayout) rootView, iv, parentFl, tv);
    }
    // Turns the numeric id into its full resource name so the exception says which child is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
