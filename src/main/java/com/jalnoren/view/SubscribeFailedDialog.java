/*
 * Shows a failure dialog with a confirm button and a close button. A caller may register a
 * callback with setCallback, and only the confirm button invokes it.
 */
package com.jalnoren.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalnoren.baseservice.R;
import com.jalnoren.utils.ApkUtil;

public class SubscribeFailedDialog extends Dialog {

    View btn;
    View closeBtn;
    OnResultCallback onResultCallback;

    public SubscribeFailedDialog(Context context) {
        super(context, R.style.Dialog);
        // The layout variant depends on ApkUtil.isInternationalApp; both variants need result_btn
        // and close views, because onCreate uses them without null checks.
        if (ApkUtil.isInternationalApp()) {
            setContentView(R.layout.dialog_subscribe_detail_result_failed);
        } else {
            setContentView(R.layout.dialog_subscribe_detail_result_failed_cn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btn = findViewById(R.id.result_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback may be unset; dismiss is requested before the callback runs.
                if (onResultCallback != null) {
                    onResultCallback.onConfirm();
                }
            }
        });
        closeBtn = findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses, so the callback is never invoked from this button.
                dismiss();
            }
        });
    }

    public void setCallback(OnResultCallback onResultCallback) {
        this.onResultCallback = onResultCallback;
    }

    public interface OnResultCallback {
        void onConfirm();
    }

}
