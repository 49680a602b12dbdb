/*
 * Shows a success dialog whose only action is a button that dismisses it, with the layout variant
 * chosen by ApkUtil.isInternationalApp.
 */
package com.jalnoren.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalnoren.baseservice.R;
import com.jalnoren.utils.ApkUtil;

public class SubscribeSuccessDialog extends Dialog {

    View btn;

    public SubscribeSuccessDialog(Context context) {
        super(context,  R.style.Dialog);
        if (ApkUtil.isInternationalApp()) {
            setContentView(R.layout.dialog_subscribe_detail_result_success);
        }else {
            setContentView(R.layout.dialog_subscribe_detail_result_success_cn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btn = findViewById(R.id.result_btn);
        // If the chosen layout has no result_btn view, no listener is attached and that button
        // action is simply skipped.
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
