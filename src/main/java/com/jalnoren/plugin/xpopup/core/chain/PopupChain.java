/*
 * Shows a list of popups one at a time, each guarded by a condition, and moves on when the current
 * popup is dismissed. addChain fills popupsList and conditionList in pairs, and both share the
 * index cursor. start moves to the first entry; showNextPopup tests that entry's condition and
 * either displays it through dealShowCurrentPopup or skips ahead. A wrapped callback calls
 * showNextPopup again on dismissal. Destroying the bound lifecycle owner sets isChainStop, which
 * halts all further steps.
 */
package com.jalnoren.plugin.xpopup.core.chain;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.plugin.xpopup.core.PopupCallBack;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.utils.CollectionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
* Description：弹窗链，按顺序展示每一个弹窗，且依次判断条件
*/
public class PopupChain implements LifecycleObserver {
    private final List<PopupChainPopup> popupsList = new ArrayList<>();
    private final List<PopupChainCondition> conditionList = new ArrayList<>();
    /**
     * Starts at -1 so that the first showNextPopup moves it to 0.
     */
    private int index = -1;
    /**
     * Goes up on every display attempt, even when the entry or the popup from its factory then
     * turns out to be null. start reads it.
     */
    private int showCount = 0;
    private boolean isChainStop = false;
    private WeakReference<LifecycleOwner> lifecycleOwnerWeakReference;

    /**
     * @param owner 当前弹窗链绑定的Activity 或 Fragment
     */
    public PopupChain(LifecycleOwner owner) {
        if (owner != null) {
            lifecycleOwnerWeakReference = new WeakReference<>(owner);
            owner.getLifecycle().addObserver(this);
        }
    }

    /**
     * 展示当前节点弹窗
     */
    private void dealShowCurrentPopup() {
        showCount++;
        PopupChainPopup popupChainPopup = popupsList.get(index);
        // A null entry, or a null popup from the factory, ends the whole chain instead of skipping
        // to the next entry.
        if (popupChainPopup == null) {
            isChainStop = true;
            return;
        }

        BaseXPopup basePopup = popupChainPopup.createPopup();
        if (basePopup == null) {
            isChainStop = true;
            return;
        }

        // The existing callback is kept and chained, so callers still get onShow and onDismiss
        // while the chain moves on after each dismissal.
        PopupCallBack originalCallBack = basePopup.getCallBack();
        basePopup.setCallBack(new PopupCallBack<BaseXPopup>() {
            @Override
            public void onDismiss(BaseXPopup basePopup) {
                if (originalCallBack != null) {
                    originalCallBack.onDismiss(basePopup);
                }
                showNextPopup();
            }

            @Override
            public void onShow(BaseXPopup basePopup) {
                if (originalCallBack != null) {
                    originalCallBack.onShow(basePopup);
                }
            }
        });

        basePopup.show();
    }

    /**
     * 展示下一个弹窗
     */
    private void showNextPopup() {
        index++;
        if (isChainStop) {
            return;
        }
        if (CollectionUtil.isEmpty(popupsList) || index >= popupsList.size()) {
            return;
        }
        if (CollectionUtil.isEmpty(conditionList) || index >= conditionList.size()) {
            return;
        }
        PopupChainCondition popupChainCondition = conditionList.get(index);
        // Sync conditions answer through a callback that may fire later. If it fires after start
        // has returned, the popup it shows is not counted in start's result. The stop flag is
        // checked again inside the callback because the page may be destroyed while waiting.
        if (popupChainCondition instanceof PopupChainSyncCondition) {
            ((PopupChainSyncCondition) popupChainCondition).conditionSync(moduleCallBack ->{
                if (isChainStop) {
                    return;
                }
                if (moduleCallBack) {
                    dealShowCurrentPopup();
                } else {
                    showNextPopup();
                }
            });
            return;
        }
        // A false condition skips straight to the next entry. For example, with conditions false,
        // true, true: the first entry is skipped, the second is shown, and the third waits until
        // the second is dismissed.
        if (popupChainCondition.condition()) {
            dealShowCurrentPopup();
        } else {
            showNextPopup();
        }
    }

    /**
     * 往弹窗链中添加PopupChainPopup
     *
     * @param popupChainPopup 弹窗创建接口
     * @param popupCondition 弹窗添加的条件
     * @return PopupChain
     */
    public PopupChain addChain(@Nullable PopupChainPopup popupChainPopup,
                               PopupChainCondition popupCondition) {
            popupsList.add(popupChainPopup);
            conditionList.add(popupCondition);
        return this;
    }

    /**
     * 在页面结束时移除
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isChainStop = true;
        if (lifecycleOwnerWeakReference != null) {
            LifecycleOwner lifecycleOwner = lifecycleOwnerWeakReference.get();
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().removeObserver(this);
            }
        }
    }

    /**
     * 开始执行弹窗链
     *
     * @return 是否有弹窗被展示
     */
    public boolean start() {
        showNextPopup();
        return showCount > 0;
    }
}
