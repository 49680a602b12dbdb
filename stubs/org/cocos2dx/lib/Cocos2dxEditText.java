// Stand-in for the cocos2d-x engine (org.cocos2dx, native-only): the hidden text field the game types into.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
    public Cocos2dxEditText(Context context) {
        super(context);
    }

    public Cocos2dxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
