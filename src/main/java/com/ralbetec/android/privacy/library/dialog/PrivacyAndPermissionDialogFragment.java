/*
 * Shows a combined privacy-and-permission dialog as one step of a task chain and reports the
 * user's choice. newInstance copies a PrivacyViewConfig and two document paths onto a new
 * fragment. A chain then calls execute, which shows the dialog and keeps the chain so that
 * pressing OK can advance it. initView wires the OK and cancel buttons and turns the two document
 * names inside the closing sentence into clickable spans. A tapped span may open InnerWebActivity,
 * depending on isShowProtocolByWidget, and it hands the path to the process listener if one is
 * set.
 */
package com.ralbetec.android.privacy.library.dialog;

import analysis.page.record.annotation.PageRecord;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.chains.ITask;
import com.ralbetec.android.base.chains.ITaskChain;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.R;
import com.ralbetec.android.privacy.library.bean.PrivacyViewConfig;
import com.ralbetec.android.privacy.library.interfaces.IPrivacyProcessListener;
import com.ralbetec.android.privacy.library.web.InnerWebActivity;

@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
@PageRecord(pageCode = "\u9690\u79c1\u548c\u6743\u9650\u5f39\u7a97", sectionCode = "\u63d2\u5c4f")
public final class PrivacyAndPermissionDialogFragment extends BaseDialogFragment implements ITask {
    /**
     * Tag under which execute shows the fragment. It is the simple class name, so it differs from
     * the tag used by PrivacyDialogFragment.
     */
    public static final String FRAGMENT_TAG = PrivacyAndPermissionDialogFragment.class.getSimpleName();
    /**
     * Layout resource returned by getLayoutId. setLayoutId replaces zero or negative values with
     * the library default.
     */
    private int layoutId;
    /**
     * Chain passed to execute. It is kept only when the dialog is actually shown, and only the OK
     * button advances it.
     */
    private ITaskChain taskChain;
    private IPrivacyProcessListener processListener;
    private String privacyTitle, protocolTitle;
    private String privacyPath, protocolPath;
    /**
     * When true, tapping a document link opens InnerWebActivity with that link's title and path,
     * in addition to notifying the listener.
     */
    private boolean isShowProtocolByWidget;
    private boolean protocolBackgroundTransparent;

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void execute(ITaskChain taskChain) {
        // Without an activity nothing can be shown, so this step is skipped and the chain moves on
        // at once. A null chain is tolerated.
        if (fragmentActivity != null) {
            this.taskChain = taskChain;
            // The same trailing 2 is passed to createViewCallBack in initCommonView.
            show(fragmentActivity, FRAGMENT_TAG, 2);
            return;
        }
        if (taskChain != null) {
            taskChain.next();
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initView(View root) {
        initCommonView(root);
        initProtocolView(root);
    }

    @Override
    public boolean isProtocolBackgroundTransparent() {
        return protocolBackgroundTransparent;
    }

    private void initCommonView(final View root) {
        //视图创建回调
        createViewCallBack(root, 2);
        //按下“确定”处理
        findViewById(root, R.id.privacy_dlg_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from disableQuickClick.check() drops the click before anything is
                // dismissed or reported. The same guard protects the cancel button and the link
                // spans.
                if (!disableQuickClick.check())
                    return;
                // Dismissing with state loss allowed avoids an exception if the click arrives
                // after the activity saved its state. After that, false is passed to the rebuild
                // reset, the listener hears onClickOk and the chain continues.
                dismissAllowingStateLoss();
                BBPrivacy.getDefault().resetTaskReBuildStatus(false);
                if (processListener != null)
                    processListener.onClickOk();
                if (taskChain != null)
                    taskChain.next();
            }
        });
        //按下“不同意”处理
        findViewById(root, R.id.privacy_dlg_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disableQuickClick.check())
                    return;
                // Unlike OK, cancel calls restoreRunning, passes true to resetTaskReBuildStatus
                // and never calls taskChain.next, so the chain is not advanced from here.
                dismissAllowingStateLoss();
                BBPrivacy.getDefault().restoreRunning();
                BBPrivacy.getDefault().resetTaskReBuildStatus(true);
                if (processListener != null)
                    processListener.onClickCancel();
            }
        });
    }

    private void initProtocolView(final View root) {
        //增加超链接
        TextView tv = findViewById(root, R.id.privacy_option_end);
        // Layouts without the privacy_option_end view skip link building entirely.
        if (tv != null) {
            final String privacyStr = getResources().getString(R.string.replaceable_privacy_protocol_name);
            final String userProtocolStr = getResources().getString(R.string.replaceable_privacy_user_protocol_name);
            // Both names are formatted into the template, and the resulting text is read back as
            // the string to style.
            tv.setText(String.format(getResources().getString(R.string.replaceable_privacy_option_end), privacyStr, userProtocolStr));
            String content = tv.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                SpannableString spannableString = new SpannableString(content);
                // Only the first occurrence of each name is styled. Example: for the text "Agree
                // to P and U" with privacyStr "P", the index is 9, so the color and click spans
                // cover 9 to 10.
                if (content.indexOf(privacyStr) > -1) {
                    int privacyTextIndex = content.indexOf(privacyStr);
                    // SPAN_INCLUSIVE_INCLUSIVE extends a span over text inserted at either edge.
                    // This color span supplies the link color.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.replaceable_privacy_protocol_color)), privacyTextIndex, privacyTextIndex + privacyStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new MyClickableSpan(privacyTitle, privacyPath), privacyTextIndex, privacyTextIndex + privacyStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // The user-agreement name is searched independently of the privacy name, so either
                // link can exist without the other.
                if (content.indexOf(userProtocolStr) > -1) {
                    int privacyTextIndex = content.indexOf(userProtocolStr);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.replaceable_privacy_protocol_color)), privacyTextIndex, privacyTextIndex + userProtocolStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new MyClickableSpan(protocolTitle, protocolPath), privacyTextIndex, privacyTextIndex + userProtocolStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // LinkMovementMethod routes touches to the ClickableSpans. Without it the styled
                // names would not respond to taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // Opaque white is used as the highlight drawn behind a pressed link.
                tv.setHighlightColor(Color.parseColor("#ffffffff"));
                tv.setText(spannableString);
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    //setter
    //------------------------------------------------------------------------------------------------------------------------------------------

    public void setLayoutId(int layoutId) {
        // Example: a config layout id of 0 or -1 yields R.layout.replaceable_privacy, while any
        // positive id is stored unchanged.
        this.layoutId = layoutId <= 0 ? R.layout.replaceable_privacy : layoutId;
    }

    public void setProcessListener(IPrivacyProcessListener processListener) {
        this.processListener = processListener;
    }

    public void setPrivacyTitle(String privacyTitle) {
        this.privacyTitle = privacyTitle;
    }

    public void setProtocolTitle(String protocolTitle) {
        this.protocolTitle = protocolTitle;
    }

    public void setPrivacyPath(String privacyPath) {
        this.privacyPath = privacyPath;
    }

    public void setProtocolPath(String protocolPath) {
        this.protocolPath = protocolPath;
    }

    public void setShowProtocolByWidget(boolean showProtocolByWidget) {
        isShowProtocolByWidget = showProtocolByWidget;
    }

    public void setProtocolBackgroundTransparent(boolean protocolBackgroundTransparent) {
        this.protocolBackgroundTransparent = protocolBackgroundTransparent;
    }

    /**
     * Copies titles, callbacks and flags from viewConfig and attaches the activity that execute
     * needs. viewConfig must be non-null, because its getters are called directly.
     */
    public static PrivacyAndPermissionDialogFragment newInstance(FragmentActivity fragmentActivity, PrivacyViewConfig viewConfig, String privacyPath, String protocolPath) {
        PrivacyAndPermissionDialogFragment fragment = new PrivacyAndPermissionDialogFragment();
        fragment.setLayoutId(viewConfig.getPrivacyAndPermissionTogetherLayoutId());
        fragment.setPrivacyTitle(viewConfig.getPrivacyTitle());
        fragment.setPrivacyPath(privacyPath);
        fragment.setProtocolTitle(viewConfig.getProtocolTitle());
        fragment.setProtocolPath(protocolPath);
        fragment.setShowProtocolByWidget(viewConfig.isShowProtocolByInternalWidget());
        fragment.setProcessListener(viewConfig.getiPrivacyProcessListener());
        fragment.setViewCreatedCallback(viewConfig.getiViewCreatedCallback());
        fragment.setViewShowCallback(viewConfig.getiViewShowCallback());
        fragment.setProtocolBackgroundTransparent(viewConfig.isProtocolBackgroundTransparent());
        fragment.setFragmentActivity(fragmentActivity);
        return fragment;
    }

    /**
     * An inner class, so that at click time the span can read the fragment's quick-click guard,
     * listener and widget flag.
     */
    class MyClickableSpan extends ClickableSpan {
        private String title;
        private String path;

        public MyClickableSpan(String title, String path) {
            this.title = title;
            this.path = path;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The title is logged under the tag Test before the quick-click check, so dropped
            // clicks are logged too.
            AppLogger.log("Test", title);
            if (!disableQuickClick.check())
                return;
            // Opening the internal page and notifying the listener are independent. With the
            // widget flag on and a listener set, both happen.
            if (isShowProtocolByWidget) {
                InnerWebActivity.openWith(getContext(), title, path);
            }
            if (processListener != null) {
                processListener.onClickProtocol(path);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Only turns off the underline. Because super is not called, the span adds no link
            // color, and the ForegroundColorSpan decides the color.
            ds.setUnderlineText(false);
        }
    }

}
