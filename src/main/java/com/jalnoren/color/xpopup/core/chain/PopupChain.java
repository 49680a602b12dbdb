/*
 * Shows a sequence of popups one after another. Each added entry pairs a popup creator with a
 * condition, and the walk visits entries in order, skipping any whose condition is false. Each
 * shown popup gets its callback wrapped, so that dismissing it advances the walk to the next
 * entry. If a lifecycle owner is given, its destruction stops the chain, as does a null creator or
 * a null created popup.
 */
package com.jalnoren.color.xpopup.core.chain;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.xpopup.core.PopupCallBack;
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：多窗口调度器
 */
public class PopupChain implements LifecycleObserver {

    private WeakReference<LifecycleOwner> lifecycleOwnerWeakReference;
    private final List<PopupChainPopup> popupsList = new ArrayList<>();
    private final List<PopupChainCondition> conditionList = new ArrayList<>();
    /**
     * Index of the entry last examined; it starts at -1 so the first advance looks at entry 0.
     */
    private int index = -1;
    /**
     * Counts entries whose condition passed, including one that then stopped the chain with a null
     * creator or popup.
     */
    private int showCount = 0;
    private boolean isChainStop = false;

    public PopupChain(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwnerWeakReference = new WeakReference<>(lifecycleOwner);
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    /**
     * 添加窗口到调用链上
     *
     * @param dialogCreator 创建窗口的
     * @param condition     条件控制
     */
    public PopupChain addChain(@Nullable PopupChainPopup dialogCreator,
                               PopupChainCondition condition) {
        popupsList.add(dialogCreator);
        conditionList.add(condition);
        return this;
    }

    /**
     * 遍历查询可显示的窗口并显示
     */
    private void showNextPopup() {
        index++;
        if (!isChainStop && !CollectionUtil.isEmpty(popupsList) && index < popupsList.size() &&
                !CollectionUtil.isEmpty(conditionList) && index < conditionList.size()) {
            if (conditionList.get(index).condition()) {
                showCount++;
                PopupChainPopup popupChainPopup = popupsList.get(index);
                if (popupChainPopup == null) {
                    isChainStop = true;
                    return;
                }
                BaseXPopup popup = popupChainPopup.createPopup();
                if (popup == null) {
                    isChainStop = true;
                    return;
                }
                // The popup's own callback is kept and called first, so the caller's handling runs
                // before the chain moves on.
                PopupCallBack originalCallBack = popup.getCallBack();
                popup.setCallBack(new PopupCallBack<BaseXPopup>() {
                    @Override
                    public void onShow(BaseXPopup popup) {
                        if (originalCallBack != null) {
                            originalCallBack.onShow(popup);
                        }
                    }

                    @Override
                    public void onDismiss(BaseXPopup popup) {
                        if (originalCallBack != null) {
                            originalCallBack.onDismiss(popup);
                        }
                        advanceChain(PopupChain.this);
                    }
                });
                popup.show();
            } else {
                // A false condition recurses to the next entry. For example, with conditions false
                // then true, start skips index 0 and shows index 1.
                showNextPopup();
            }
        }
    }

    static void advanceChain(PopupChain chain) {
        chain.showNextPopup();
    }

    /**
     * 开始显示窗口链
     *
     * @return 任意一个窗口有显示一切标记为true
     */
    public boolean start() {
        showNextPopup();
        // True when the synchronous walk reached an entry whose condition passed; false if every
        // entry was skipped or none were added.
        return showCount > 0;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Once set, a later dismissal cannot show further popups after the owner is destroyed.
        isChainStop = true;
        if (lifecycleOwnerWeakReference != null) {
            LifecycleOwner lifecycleOwner = lifecycleOwnerWeakReference.get();
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().removeObserver(this);
            }
        }
    }

}
