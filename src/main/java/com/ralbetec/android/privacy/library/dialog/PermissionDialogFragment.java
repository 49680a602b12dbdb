/*
 * Dialog step in a task chain that shows the channel's own permission screen. newInstance copies
 * the needed view options from a PrivacyViewConfig and stores the activity. execute shows the
 * dialog with module number 1 and keeps the chain, or moves the chain on at once when there is no
 * activity. The OK button, guarded against quick repeat clicks, dismisses the dialog, notifies the
 * click listener and then calls next() on the chain.
 */
package com.ralbetec.android.privacy.library.dialog;

import analysis.page.record.annotation.PageRecord;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.privacy.library.R;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.interfaces.IChannelPermissionClickListener;

/**
 * These page and section codes match the strings returned by PermissionDialogFragmentAnalysis.
 */
@PageRecord(pageCode = "隐私授权弹窗", sectionCode = "插屏")
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PermissionDialogFragment extends BaseDialogFragment implements ITask {

  /**
   * Because the tag is the simple class name, showing a new instance dismisses any permission
   * dialog still attached under that tag.
   */
  public static final String FRAGMENT_TAG = PermissionDialogFragment.class.getSimpleName();

  /**
   * 渠道权限申请自身的展现布局
   */
  private int layoutId;
  /**
   * 渠道权限申请自身点击的监听
   */
  private IChannelPermissionClickListener permissionClickListener;
  private boolean protocolBackgroundTransparent;
  /**
   * Set only when execute shows the dialog, so the OK handler advances the chain only in that
   * case.
   */
  private ITaskChain taskChain;

  /**
   * 创建渠道权限申请的实例对象
   *
   * @param fragmentActivity 所属Activity
   * @param viewConfig       配置信息
   * @return 渠道权限申请实例对象
   */
  public static PermissionDialogFragment newInstance(FragmentActivity fragmentActivity,
      PrivacyViewConfig viewConfig) {
    PermissionDialogFragment permissionDlg = new PermissionDialogFragment();
    permissionDlg.setLayoutId(viewConfig.getPermissionLayoutId());
    permissionDlg.setPermissionClickListener(viewConfig.getiChannelPermissionClickListener());
    permissionDlg.setViewCreatedCallback(viewConfig.getiViewCreatedCallback());
    permissionDlg.setViewShowCallback(viewConfig.getiViewShowCallback());
    permissionDlg.setProtocolBackgroundTransparent(viewConfig.isProtocolBackgroundTransparent());
    permissionDlg.setFragmentActivity(fragmentActivity);
    return permissionDlg;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  @Override
  public void execute(ITaskChain chain) {
    FragmentActivity activity = fragmentActivity;
    if( activity != null ) {
      this.taskChain = chain;
      show(activity, FRAGMENT_TAG, 1);
    }else {
      if (chain != null) {
        chain.next();
      }
    }
  }

  @Override
  public int getLayoutId() {
    return layoutId;
  }

  @Override
  protected void initView(View rootView) {
    // Module 1 matches the value execute passes to show(), so both callbacks report the same
    // module.
    createViewCallBack(rootView, 1);
    findViewById(rootView, R.id.permission_dlg_btn_ok)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // A repeated tap that the quick-click guard rejects does nothing, so the chain cannot
            // advance twice.
            if (!disableQuickClick.check()) {
              return;
            }
            // The dialog is dismissed first, then the listener is notified, and then the next task
            // runs, so a following dialog never overlaps this one.
            dismissAllowingStateLoss();
            if (permissionClickListener != null) {
              permissionClickListener.onClickOk();
            }
            if (taskChain != null) {
              taskChain.next();
            }
          }
        });
  }

  @Override
  public boolean isProtocolBackgroundTransparent() {
    return protocolBackgroundTransparent;
  }

  public void setLayoutId(int layoutId) {
    this.layoutId = layoutId;
  }

  public void setPermissionClickListener(IChannelPermissionClickListener permissionClickListener) {
    this.permissionClickListener = permissionClickListener;
  }

  public void setProtocolBackgroundTransparent(boolean protocolBackgroundTransparent) {
    this.protocolBackgroundTransparent = protocolBackgroundTransparent;
  }
}
