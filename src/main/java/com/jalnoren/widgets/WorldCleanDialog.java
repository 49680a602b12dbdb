/*
 * Asks for confirmation through a layout built in code each time show(list) runs: a message with
 * the number of games to clean and two buttons. Each button dismisses the dialog first and then
 * calls the matching Callback method, if one is set. Back cannot cancel the dialog, so one of the
 * buttons or a direct dismiss call closes it.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.R;
import com.jalnoren.base.BaseNoNavDialog;
import com.jalnoren.gamecore.bean.LocalGameInfo;

import java.util.List;

/**
 * Asks the parent whether to delete the games not played for a long time to free space; the
 * answer goes to the Callback.
 */
public class WorldCleanDialog extends BaseNoNavDialog {
    /**
     * Chosen once in the constructor; it decides which message string show uses.
     */
    private final boolean reward;
    /**
     * May stay null, in which case the buttons only dismiss the dialog.
     */
    private Callback callback;

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /** reward: the cleaning frees room for a reward download, so the text says so. */
    public WorldCleanDialog(Context context, boolean reward) {
        super(context, R.style.Dialog);
        this.reward = reward;
        // Turning off cancelling means the back key cannot close the dialog without going through
        // a callback.
        setCancelable(false);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The list is only counted and is not kept; a null list counts as zero games.
     */
    public void show(List<LocalGameInfo> cleanList) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundResource(R.color.core_dialog_bg);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(context);
        message.setTextColor(context.getResources().getColor(R.color.core_text_dark));
        // The count is the format argument of either string; three games put 3 into the message.
        message.setText(context.getString(reward ? R.string.core_clean_reward : R.string.core_clean_message,
                cleanList == null ? 0 : cleanList.size()));
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(context);
        cancel.setText(R.string.core_clean_cancel);
        cancel.setOnClickListener(v -> {
            // Dismissing first means the dialog is already closed when the callback runs.
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        Button confirm = new Button(context);
        confirm.setText(R.string.core_clean_confirm);
        confirm.setOnClickListener(v -> {
            // Confirm follows the same order as cancel: dismiss first, then notify the callback.
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);

        // setContentView replaces any earlier content, so calling show again rebuilds the layout
        // with the new list.
        setContentView(root);
        show();
    }
}
