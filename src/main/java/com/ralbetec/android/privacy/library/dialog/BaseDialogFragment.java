/*
 * Shared base for the full-screen privacy dialogs. A subclass supplies getLayoutId and initView.
 * onCreateView first sizes the window and hooks the back key, then inflates that layout and
 * registers the optional show callback. onStart and onResume then apply API-level-specific window
 * sizing and dimming. show() records a module number that the show callback later reports, and it
 * replaces any fragment already added under the same tag. A "rebuild" marker written to the saved
 * state, together with a null fragmentActivity after recreation, makes the dialog dismiss itself
 * and ask BBPrivacy to rebuild its dialog task.
 */
package com.ralbetec.android.privacy.library.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.R;
import com.ralbetec.android.privacy.library.interfaces.IViewCreatedCallback;
import com.ralbetec.android.privacy.library.interfaces.IViewShowCallback;
import com.ralbetec.android.util.DisableQuickClick;

/**
 * 弹窗基类定义
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class BaseDialogFragment extends DialogFragment {

  /**
   * Created in onCreate, so it exists before initView runs. Subclasses call check() and ignore a
   * click when it returns false.
   */
  protected DisableQuickClick disableQuickClick;
  /**
   * Set only through setFragmentActivity. When the framework recreates the fragment with its
   * no-arg constructor, this stays null, and onResume takes that as the signal to dismiss and
   * rebuild.
   */
  protected FragmentActivity fragmentActivity;
  protected IViewCreatedCallback viewCreatedCallback;
  protected IViewShowCallback viewShowCallback;
  /**
   * 弹窗所属模块标识,展示时回传给回调
   */
  private int moduleView;

  /**
   * Forwards the back key to the host activity's onKeyDown only on key release, and consumes it so
   * the dialog does not cancel itself. Key-down and other keys return false and keep their default
   * handling.
   */
  private void initDlgEvent() {
    Dialog dialog = getDialog();
    if (dialog == null) {
      return;
    }
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          FragmentActivity activity = getActivity();
          activity.onKeyDown(KeyEvent.KEYCODE_BACK, event);
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Makes the dialog window cover the screen: fullscreen flag, zero decor padding, and
   * match-parent size. It returns quietly when there is no dialog or window yet.
   */
  private void setFullScreen() {
    if (getDialog() == null) {
      return;
    }
    Window window = getDialog().getWindow();
    if (window == null) {
      return;
    }
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    // From API 28 (P) on, short-edges cutout mode lets the content extend into the notch area. The
    // layout flags keep the content under the status bar area while the system UI stays stable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.layoutInDisplayCutoutMode =
          WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      window.setAttributes(attributes);
      window.getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    // Applies the match-parent width and height set on lp above.
    window.setAttributes(lp);
  }

  /**
   * Does nothing unless both the callback and the dialog exist. The caller's moduleView is passed
   * through unchanged, so subclasses choose the number.
   */
  protected void createViewCallBack(View rootView, int moduleView) {
    if (viewCreatedCallback == null) {
      return;
    }
    Dialog dialog = getDialog();
    if (dialog != null) {
      viewCreatedCallback.onCreatedView(rootView, dialog.getWindow(), moduleView);
    }
  }

  /**
   * The generic return type lets callers assign the result without a cast.
   */
  protected <T extends View> T findViewById(View rootView, int viewId) {
    return rootView.findViewById(viewId);
  }

  protected abstract int getLayoutId();

  protected abstract void initView(View rootView);

  /**
   * Defaults to normal dimming; a subclass overrides it to return true, which makes onStart set
   * the dim amount to 0.
   */
  protected boolean isProtocolBackgroundTransparent() {
    return false;
  }

  /**
   * Reads getDialog() without a null check, so call it only while the dialog exists, as onResume
   * does.
   */
  protected boolean isShow() {
    return getDialog().isShowing();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On API 22 (LOLLIPOP_MR1) and below, a fullscreen no-title theme replaces the window sizing
    // that onStart does on newer versions.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
    disableQuickClick = new DisableQuickClick();
    // "rebuild" is present only when onSaveInstanceState ran, so this branch runs only for a
    // recreated fragment. It then tells BBPrivacy to restore its running state and mark the task
    // as rebuilt.
    if (savedInstanceState != null && "rebuild".equals(savedInstanceState.getString("Activity",
        ""))) {
      BBPrivacy.getDefault().restoreRunning();
      BBPrivacy.getDefault().resetTaskReBuildStatus(true);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    // Older API levels get a dark translucent color resource as the window background, because
    // onStart only sets a transparent background on newer ones.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      int color = getResources().getColor(R.color.replaceable_privacy_dialog_background_dark_60);
      ColorDrawable drawable = new ColorDrawable(color);
      getDialog().getWindow().setBackgroundDrawable(drawable);
    }
    // Window setup and the back-key hook run before the layout check, so they apply even when no
    // layout is inflated.
    setFullScreen();
    initDlgEvent();

    if (getLayoutId() == 0) {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
    final View v = inflater.inflate(getLayoutId(), container, false);
    initView(v);
    // The listener reads moduleView when the dialog actually appears. By then show() has stored
    // it, even though this code runs after show() returns.
    if (viewShowCallback != null) {
      Dialog dialog = getDialog();
      if (dialog != null) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
          @Override
          public void onShow(DialogInterface dialogInterface) {
            viewShowCallback.onShowView(v, dialog.getWindow(), moduleView);
          }
        });
      }
    }
    return v;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // On old API levels the window is resized to the display's real size, which includes system
    // decoration areas.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      Point outSize = new Point();
      getActivity().getWindowManager().getDefaultDisplay().getRealSize(outSize);
      getDialog().getWindow().setLayout(outSize.x, outSize.y);
    }
    // A dialog that is showing without fragmentActivity is a restored instance that holds none of
    // its configured fields, so it is dismissed and BBPrivacy is asked to rebuild the dialog task.
    if (isShow() && fragmentActivity == null) {
      dismissAllowingStateLoss();
      BBPrivacy.getDefault().reBuildDialogTask();
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // This marker is what onCreate looks for to detect recreation.
    outState.putString("Activity", "rebuild");
  }

  @Override
  public void onStart() {
    super.onStart();
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
      Window window = getDialog().getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      attributes.dimAmount = 0.f;
      window.setAttributes(attributes);
    }else {
      // On newer API levels the window becomes transparent, sized to the display metrics and
      // anchored to the bottom at full width.
      Window window = getDialog().getWindow();
      DisplayMetrics metrics = new DisplayMetrics();
      int color = getResources().getColor(android.R.color.transparent);
      ColorDrawable drawable = new ColorDrawable(color);
      window.setBackgroundDrawable(drawable);
      FragmentActivity activity = getActivity();
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      window.setLayout(metrics.widthPixels, metrics.heightPixels);
      WindowManager.LayoutParams attributes = window.getAttributes();
      if (isProtocolBackgroundTransparent()) {
        attributes.dimAmount = 0.f;
      }
      attributes.gravity = Gravity.BOTTOM;
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      // This compares the whole flags word for equality, not as a bitmask. Only flags of exactly
      // inset-decor, fullscreen and layout-in-screen use the measured pixel height; with any extra
      // flag, such as dim-behind, the height becomes MATCH_PARENT.
      if (window.getAttributes().flags != (WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)) {
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
      }else {
        attributes.height = metrics.heightPixels;
      }
      window.setAttributes(attributes);
    }
  }

  public void setFragmentActivity(FragmentActivity fragmentActivity) {
    this.fragmentActivity = fragmentActivity;
  }

  public void setViewCreatedCallback(IViewCreatedCallback viewCreatedCallback) {
    this.viewCreatedCallback = viewCreatedCallback;
  }

  public void setViewShowCallback(IViewShowCallback viewShowCallback) {
    this.viewShowCallback = viewShowCallback;
  }

  /**
   * moduleView is stored before the transaction so the show listener reports the right value. A
   * fragment already added under the same tag is dismissed first, and it must be a DialogFragment
   * or the cast fails. Committing with state loss allowed lets this run even after the activity
   * has saved its state.
   */
  public void show(@NonNull FragmentActivity activity, String tag, int moduleView) {
    this.moduleView = moduleView;
    FragmentManager manager = activity.getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    DialogFragment preFragment = (DialogFragment) manager.findFragmentByTag(tag);
    if (preFragment != null) {
      preFragment.dismissAllowingStateLoss();
    }
    transaction.add(this, tag);
    transaction.commitAllowingStateLoss();
  }
}
