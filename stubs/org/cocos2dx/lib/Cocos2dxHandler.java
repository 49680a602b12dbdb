// Stand-in for the cocos2d-x engine (org.cocos2dx, native-only): shows the game's message and text-input dialogs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

/**
 * Shows a plain AlertDialog on the main looper for each of the two message kinds, but only while
 * the context is an Activity that is not finishing.
 */
public class Cocos2dxHandler extends Handler {

    public static final int HANDLER_SHOW_DIALOG = 1;
    public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;

    private final Context context;

    public Cocos2dxHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (msg.what == HANDLER_SHOW_DIALOG && msg.obj instanceof DialogMessage) {
            DialogMessage m = (DialogMessage) msg.obj;
            new AlertDialog.Builder(context).setTitle(m.title).setMessage(m.message)
                    .setPositiveButton(android.R.string.ok, null).show();
        } else if (msg.what == HANDLER_SHOW_EDITBOX_DIALOG && msg.obj instanceof EditBoxMessage) {
            EditBoxMessage m = (EditBoxMessage) msg.obj;
            EditText input = new EditText(context);
            input.setText(m.content);
            if (m.inputMode != 0) {
                input.setInputType(m.inputMode);
            }
            if (m.maxLength > 0) {
                input.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(m.maxLength)});
            }
            new AlertDialog.Builder(context).setTitle(m.title).setView(input)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public static class DialogMessage {
        public final String title;
        public final String message;

        public DialogMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }

    public static class EditBoxMessage {
        public final String title;
        public final String content;
        public final int inputMode;
        public final int inputFlag;
        /**
         * inputFlag and returnType are stored, but nothing here reads them; only inputMode and
         * maxLength shape the input field.
         */
        public final int returnType;
        public final int maxLength;

        public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
            this.title = title;
            this.content = content;
            this.inputMode = inputMode;
            this.inputFlag = inputFlag;
            this.returnType = returnType;
            this.maxLength = maxLength;
        }
    }
}
