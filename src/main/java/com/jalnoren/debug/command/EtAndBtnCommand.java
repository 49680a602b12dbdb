package com.jalnoren.debug.command;

import android.util.Pair;

import java.util.List;

/**
 * Text fields (name, preset value) and buttons; a button click hands its index and the fields'
 * current texts to the callback.
 */
public class EtAndBtnCommand extends BaseCommand {
    private final List<Pair<String, String>> editTextList;
    private final List<String> buttonList;
    private final Callback callback;

    public interface Callback {
        void onClick(int buttonIndex, String[] values);
    }

    /**
     * Both lists are kept as passed, not copied, so later changes to them show up here.
     */
    public EtAndBtnCommand(List<Pair<String, String>> editTextList, List<String> buttonList, Callback callback) {
        this.editTextList = editTextList;
        this.buttonList = buttonList;
        this.callback = callback;
    }

    public List<Pair<String, String>> getEditTextList() {
        return editTextList;
    }

    public List<String> getButtonList() {
        return buttonList;
    }

    public void click(int buttonIndex, String[] values) {
        // A null callback is allowed; clicks are then dropped.
        if (callback != null) {
            callback.onClick(buttonIndex, values);
        }
    }
}
