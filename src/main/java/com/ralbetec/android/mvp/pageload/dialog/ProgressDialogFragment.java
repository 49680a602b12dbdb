/*
 * Builds a loading dialog in code: a spinner and one message line inside an AlertDialog. The
 * message travels in the fragment arguments, so a dialog recreated by the FragmentManager shows it
 * again.
 */
package com.ralbetec.android.mvp.pageload.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * 加载中对话框: 转圈与一行文字。
 */
public class ProgressDialogFragment extends BaseDialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * Package-private factory used by DialogFactory. Cancelable is set on the fragment, which
     * decides whether back press or an outside touch closes the dialog.
     */
    static ProgressDialogFragment newInstance(String message, boolean cancelable) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // Padding values here and below are raw pixels, not dp.
        content.setPadding(48, 48, 48, 48);
        content.addView(new ProgressBar(requireContext()));
        TextView message = new TextView(requireContext());
        message.setPadding(32, 0, 0, 0);
        // Missing arguments give an empty line instead of a crash.
        message.setText(getArguments() == null ? null : getArguments().getString(ARG_MESSAGE));
        content.addView(message);
        return new AlertDialog.Builder(requireContext()).setView(content).create();
    }
}
