/*
 * Contract for a popup wrapper, generic over the underlying popup type. It creates, initialises,
 * shows, dismisses and destroys that object, and exposes it along with its context.
 */
package com.jalnoren.color.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/********************************************
 * Description: 封装Dialog类库 **
 ********************************************/
public interface IPopup<Popup> {

    @NonNull
    Popup createPopup(Context context);

    boolean isShowing();

    void initPopup(Popup popupImp);

    boolean show();

    void destroy();

    void dismiss();

    Context getContext();

    Popup getPopup();

}
