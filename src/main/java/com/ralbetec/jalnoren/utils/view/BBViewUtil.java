package com.ralbetec.jalnoren.utils.view;

import androidx.core.content.ContextCompat;

import com.ralbetec.jalnoren.base.BBHelper;

public class BBViewUtil {
    /**
     * The colour of a colour resource of the app.
     */
    public static int getColor(int colorRes) {
        // The app context from BBHelper must be set before this is called.
        return ContextCompat.getColor(BBHelper.getAppContext(), colorRes);
    }
}
