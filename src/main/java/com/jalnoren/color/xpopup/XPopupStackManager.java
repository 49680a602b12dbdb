/*
 * Tracks the popups currently shown as a stack of their toString values. A value is pushed when a
 * popup shows and removed when it is dismissed, and the current top name is copied into a
 * FirebasePao custom key after each change. One shared instance comes from a lazy holder class.
 * Popups are matched by string equality, so two instances with equal toString results cannot be
 * told apart.
 */
package com.jalnoren.color.xpopup;

import com.jalnoren.color.plugins.pao.FirebasePao;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description：弹窗管理栈
 */
public class XPopupStackManager {

    /**
     * The last element is the top of the stack. CopyOnWriteArrayList lets readers on other threads
     * read while entries are added or removed.
     */
    private final List<String> popupNameStack = new CopyOnWriteArrayList<>();

    private XPopupStackManager() {
    }

    public boolean isTopStack(final BaseXPopup instance) {
        // Compares the most recently pushed name with this instance's string, and returns false on
        // an empty stack.
        return !popupNameStack.isEmpty() && popupNameStack.get(popupNameStack.size() - 1).equals(instance.toString());
    }

    public void onPopupDismiss(final BaseXPopup instance) {
        // remove(Object) drops the first matching entry, which need not be the top, so dismissing
        // a lower popup leaves the rest in order.
        popupNameStack.remove(instance.toString());

        KidsLogUtil.d(KidsLogTag.App_State, "【XPopupStack】关闭 instance = %s, size = %s", instance, popupNameStack.size());

        if (!popupNameStack.isEmpty()) {
            FirebasePao.setCustomKey("窗口-Popup", popupNameStack.get(popupNameStack.size() - 1));
        } else {
            // With the stack empty, the key is overwritten so the report no longer shows the last
            // dismissed popup.
            FirebasePao.setCustomKey("窗口-Popup", "no popup");
        }
    }

    public void onPopupShow(final BaseXPopup instance) {
        popupNameStack.add(instance.toString());

        KidsLogUtil.d(KidsLogTag.App_State, "【XPopupStack】展示 instance = %s, size = %s", instance, popupNameStack.size());

        if (!popupNameStack.isEmpty()) {
            FirebasePao.setCustomKey("窗口-Popup", popupNameStack.get(popupNameStack.size() - 1));
        }
    }

    private static final class SingletonHolder {
        private static final XPopupStackManager instance = new XPopupStackManager();
    }

    public static XPopupStackManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean hasPopupShowed() {
        return !popupNameStack.isEmpty();
    }
}
