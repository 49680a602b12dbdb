/*
 * Binds the map course item layout, whose views are inflated straight into a parent supplied by
 * the caller instead of under their own root. The only inflate overload attaches the layout to
 * that parent and then binds the parent itself, so getRoot() returns the parent and every lookup
 * searches all of it. bind accepts any View as root without a cast and resolves twelve required
 * children, failing with a NullPointerException that names the first one absent.
 */
package com.jalnoren.plugin.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.course.R;
import com.jalnoren.plugin.course.view.CourseProgressPhaseView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.world.view.WorldItemBadgeView;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Objects;

/**
 * Describe：地图课程显示item布局对应的ViewBinding
 */
public final class LayoutWorldCourseItemGoogleBinding implements ViewBinding {
  /**
   * Typed as plain View because inflate makes the receiving container the root, rather than a view
   * declared in this layout.
   */
  @NonNull
  private final View rootView;

  /**
   * 图标
   */
  @NonNull
  public final AutoRoundImageView appIconImgview;

  /**
   * 图标上波纹
   */
  @NonNull
  public final WorldMainWaveView appIconWaveview;

  /**
   * 状态角标
   */
  @NonNull
  public final WorldItemBadgeView badgeView;

  /**
   * Child found under R.id.layout and distinct from the root, unlike ActivityCourseMainBinding,
   * where the field of the same name is the root itself.
   */
  @NonNull
  public final AutoRelativeLayout layout_2;

  /**
   * 内容父布局
   */
  @NonNull
  public final AutoLinearLayout rlContent;

  /**
   * 标题父布局
   */
  @NonNull
  public final AutoLinearLayout rlTitle;

  /**
   * 课程内容
   */
  @NonNull
  public final AutoTextView tvCourseContent;

  /**
   * 课程描述
   */
  @NonNull
  public final AutoTextView tvCourseDescribe;

  /**
   * 课程标题
   */
  @NonNull
  public final AutoTextView tvCourseTitle;

  /**
   * 课程进度
   */
  @NonNull
  public final CourseProgressPhaseView viewCourseProgress;

  /**
   * 内容石头背景
   */
  @NonNull
  public final ImageView worldContentStone;

  /**
   * 图标背景
   */
  @NonNull
  public final ImageView worldIconStone;

  private LayoutWorldCourseItemGoogleBinding(@NonNull View rootView,
      @NonNull AutoRoundImageView appIconImgview, @NonNull WorldMainWaveView appIconWaveview,
      @NonNull WorldItemBadgeView badgeView, @NonNull AutoRelativeLayout layout2,
      @NonNull AutoLinearLayout rlContent, @NonNull AutoLinearLayout rlTitle,
      @NonNull AutoTextView tvCourseContent, @NonNull AutoTextView tvCourseDescribe,
      @NonNull AutoTextView tvCourseTitle, @NonNull CourseProgressPhaseView viewCourseProgress,
      @NonNull ImageView worldContentStone, @NonNull ImageView worldIconStone) {
    this.rootView = rootView;
    this.appIconImgview = appIconImgview;
    this.appIconWaveview = appIconWaveview;
    this.badgeView = badgeView;
    this.layout_2 = layout2;
    this.rlContent = rlContent;
    this.rlTitle = rlTitle;
    this.tvCourseContent = tvCourseContent;
    this.tvCourseDescribe = tvCourseDescribe;
    this.tvCourseTitle = tvCourseTitle;
    this.viewCourseProgress = viewCourseProgress;
    this.worldContentStone = worldContentStone;
    this.worldIconStone = worldIconStone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload, because this binding always uses a container as its root.
   */
  @NonNull
  public static LayoutWorldCourseItemGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException tagged parent, before inflation, since the annotation
    // alone does not stop a null.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent because parent is non-null;
    // the returned view is ignored.
    inflater.inflate(R.layout.layout_world_course_item_google, parent);
    // Binding the parent rather than the inflated result makes parent the root, so lookups also
    // reach any views it already held.
    return bind(parent);
  }

  @NonNull
  public static LayoutWorldCourseItemGoogleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each of the twelve lookups, so a break leaves it on the first missing
    // view in this order, starting with app_icon_imgview.
    missingId: {
      id = R.id.app_icon_imgview;
      AutoRoundImageView appIconImgview = ViewBindings.findChildViewById(rootView, id);
      if (appIconImgview == null) {
        break missingId;
      }

      id = R.id.app_icon_waveview;
      WorldMainWaveView appIconWaveview = ViewBindings.findChildViewById(rootView, id);
      if (appIconWaveview == null) {
        break missingId;
      }

      id = R.id.badge_view;
      WorldItemBadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      // The ID here is layout while the field is layout_2, so search for R.id.layout when tracing
      // this view in the XML.
      id = R.id.layout;
      AutoRelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.rlContent;
      AutoLinearLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      AutoLinearLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_course_content;
      AutoTextView tvCourseContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseContent == null) {
        break missingId;
      }

      id = R.id.tv_course_describe;
      AutoTextView tvCourseDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseDescribe == null) {
        break missingId;
      }

      id = R.id.tv_course_title;
      AutoTextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.view_course_progress;
      CourseProgressPhaseView viewCourseProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewCourseProgress == null) {
        break missingId;
      }

      id = R.id.world_content_stone;
      ImageView worldContentStone = ViewBindings.findChildViewById(rootView, id);
      if (worldContentStone == null) {
        break missingId;
      }

      id = R.id.world_icon_stone;
      ImageView worldIconStone = ViewBindings.findChildViewById(rootView, id);
      if (worldIconStone == null) {
        break missingId;
      }

      // rootView is passed through unchanged, with none of the AutoRelativeLayout casts the other
      // bindings make.
      return new LayoutWorldCourseItemGoogleBinding(rootView, appIconImgview, appIconWaveview,
          badgeView, layout2, rlContent, rlTitle, tvCourseContent, tvCourseDescribe, tvCourseTitle,
          viewCourseProgress, worldContentStone, worldIconStone);
    }
    // Resolves the failing ID to its full resource name so the message points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
