/*
 * Debug console button row that holds a label, a click listener and a finish flag, and the
 * two-argument constructor sets finish to false. The class only stores these values and leaves the
 * click and the closing to the code that shows the row.
 */
package com.jalnoren.debug.command;

import android.view.View;

/** A button; finish closes the console after the click. */
public class ButtonCommand extends BaseCommand {
    private final String name;
    private final View.OnClickListener onClickListener;
    private final boolean finish;

    public ButtonCommand(String name, View.OnClickListener onClickListener) {
        this(name, false, onClickListener);
    }

    public ButtonCommand(String name, boolean finish, View.OnClickListener onClickListener) {
        this.name = name;
        this.finish = finish;
        this.onClickListener = onClickListener;
    }

    public String getName() {
        return name;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public boolean isFinish() {
        return finish;
    }
}
