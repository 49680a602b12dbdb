/*
 * Binds the parent-center activity layout to typed fields: a top bar, a left scroll view holding a
 * radio group of six BBRadioButton entries, a floating image view and a FrameLayout container.
 * inflate builds the tree from R.layout.pc_activity_parent_center and passes it to bind, which
 * resolves twelve children by id in a fixed order. If all of them are found, it builds the
 * binding; otherwise it throws, naming the first one missing. The root itself is stored twice, as
 * the private rootView behind getRoot and as the public rootLayout, so both always refer to the
 * same view.
 */
package com.jalnoren.plugin.worldparentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.widget.BBRadioButton;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

public final class PcActivityParentCenterBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ScrollView leftScrollView;

  @NonNull
  public final ImageView rateFloatingIv;

  @NonNull
  public final BBRadioButton rbAccount;

  @NonNull
  public final BBRadioButton rbContact;

  @NonNull
  public final BBRadioButton rbDownload;

  @NonNull
  public final BBRadioButton rbFeedback;

  @NonNull
  public final BBRadioButton rbRate;

  @NonNull
  public final BBRadioButton rbSetting;

  @NonNull
  public final RadioGroup rgLeft;

  @NonNull
  public final AutoRelativeLayout rlTop;

  /**
   * Always the same object as rootView, since bind takes it from the root rather than from a child
   * lookup; it is public, while rootView is reachable only through getRoot.
   */
  @NonNull
  public final AutoRelativeLayout rootLayout;

  /**
   * Private, so every binding comes from bind with all thirteen views already checked as non-null.
   */
  private PcActivityParentCenterBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull FrameLayout flFragment, @NonNull ImageView ivBack,
      @NonNull ScrollView leftScrollView, @NonNull ImageView rateFloatingIv,
      @NonNull BBRadioButton rbAccount, @NonNull BBRadioButton rbContact,
      @NonNull BBRadioButton rbDownload, @NonNull BBRadioButton rbFeedback,
      @NonNull BBRadioButton rbRate, @NonNull BBRadioButton rbSetting, @NonNull RadioGroup rgLeft,
      @NonNull AutoRelativeLayout rlTop, @NonNull AutoRelativeLayout rootLayout) {
    this.rootView = rootView;
    this.flFragment = flFragment;
    this.ivBack = ivBack;
    this.leftScrollView = leftScrollView;
    this.rateFloatingIv = rateFloatingIv;
    this.rbAccount = rbAccount;
    this.rbContact = rbContact;
    this.rbDownload = rbDownload;
    this.rbFeedback = rbFeedback;
    this.rbRate = rbRate;
    this.rbSetting = rbSetting;
    this.rgLeft = rgLeft;
    this.rlTop = rlTop;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PcActivityParentCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree; the caller has to place getRoot() into a container, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PcActivityParentCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params be generated, while false keeps attaching under this
    // method's control; addView then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pc_activity_parent_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PcActivityParentCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id just tried.
    // The exception therefore reports the earliest missing child in the order below: if
    // fl_fragment is found but iv_back is not, it names iv_back even when later ids are also
    // absent.
    missingId: {
      id = R.id.fl_fragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.left_scroll_view;
      ScrollView leftScrollView = ViewBindings.findChildViewById(rootView, id);
      if (leftScrollView == null) {
        break missingId;
      }

      id = R.id.rate_floating_iv;
      ImageView rateFloatingIv = ViewBindings.findChildViewById(rootView, id);
      if (rateFloatingIv == null) {
        break missingId;
      }

      id = R.id.rb_account;
      BBRadioButton rbAccount = ViewBindings.findChildViewById(rootView, id);
      if (rbAccount == null) {
        break missingId;
      }

      id = R.id.rb_contact;
      BBRadioButton rbContact = ViewBindings.findChildViewById(rootView, id);
      if (rbContact == null) {
        break missingId;
      }

      id = R.id.rb_download;
      BBRadioButton rbDownload = ViewBindings.findChildViewById(rootView, id);
      if (rbDownload == null) {
        break missingId;
      }

      id = R.id.rb_feedback;
      BBRadioButton rbFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rbFeedback == null) {
        break missingId;
      }

      id = R.id.rb_rate;
      BBRadioButton rbRate = ViewBindings.findChildViewById(rootView, id);
      if (rbRate == null) {
        break missingId;
      }

      id = R.id.rb_setting;
      BBRadioButton rbSetting = ViewBindings.findChildViewById(rootView, id);
      if (rbSetting == null) {
        break missingId;
      }

      id = R.id.rg_left;
      RadioGroup rgLeft = ViewBindings.findChildViewById(rootView, id);
      if (rgLeft == null) {
        break missingId;
      }

      id = R.id.rl_top;
      AutoRelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // This step involves no lookup and so cannot take the break path; it depends only on the
      // root being an AutoRelativeLayout.
      AutoRelativeLayout rootLayout = (AutoRelativeLayout) rootView;

      // The same cast appears twice, so rootView and rootLayout end up as one object. A root of
      // any other type throws ClassCastException at the cast above before reaching this line.
      return new PcActivityParentCenterBinding((AutoRelativeLayout) rootView, flFragment, ivBack,
          leftScrollView, rateFloatingIv, rbAccount, rbContact, rbDownload, rbFeedback, rbRate,
          rbSetting, rgLeft, rlTop, rootLayout);
    }
    // Reached only through a break, so id is always a real id from the lookups above and
    // getResourceName can resolve it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
