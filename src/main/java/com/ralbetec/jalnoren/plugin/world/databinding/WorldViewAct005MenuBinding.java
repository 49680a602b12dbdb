/*
 * Binds the world_view_act005_menu layout, which has one KidsImageView and one AutoTextView, into
 * a binding whose root is a caller-supplied container. inflate adds the layout's views straight
 * into parent and then binds parent itself. bind fails with a NullPointerException naming the
 * first of the two ids that it cannot find.
 */
package com.ralbetec.jalnoren.plugin.world.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

public final class WorldViewAct005MenuBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView menuIv;

  @NonNull
  public final AutoTextView timerTv;

  private WorldViewAct005MenuBinding(@NonNull View rootView, @NonNull KidsImageView menuIv,
      @NonNull AutoTextView timerTv) {
    this.rootView = rootView;
    this.menuIv = menuIv;
    this.timerTv = timerTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorldViewAct005MenuBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory, because the inflated views are put inside it and it becomes the
    // binding's root.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent because parent is non-null, so the layout's
    // views end up among parent's children.
    inflater.inflate(R.layout.world_view_act005_menu, parent);
    // Binds parent, not the inflated view, so getRoot returns the container passed in. If parent
    // already holds a view with menu_iv or timer_tv, the lookup may return that one.
    return bind(parent);
  }

  @NonNull
  public static WorldViewAct005MenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.menu_iv;
      KidsImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.timer_tv;
      AutoTextView timerTv = ViewBindings.findChildViewById(rootView, id);
      if (timerTv == null) {
        break missingId;
      }

      // No cast is needed here, since rootView is kept as a plain View.
      return new WorldViewAct005MenuBinding(rootView, menuIv, timerTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
