/*
 * An image button that ignores fast double taps on click. It then shows a purchased toast to VIP
 * accounts, opens the subscribe screen from the current activity when the network is connected,
 * and otherwise shows a no-network toast.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalnoren.R;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsNetUtil;

/**
 * 二级页面的 VIP 入口：未订阅时进入订阅界面，已订阅时提示已订阅
 */
public class SecVipMenu extends AppCompatImageView {

    public SecVipMenu(Context context) {
        this(context, null);
    }

    public SecVipMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecVipMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.world_ic_home_vip_default);
        // The click handling is set in the constructor, so every instance behaves the same
        // whichever layout creates it.
        setOnClickListener(v -> onVipClick());
    }

    /**
     * Only makes the view visible; hiding it is left to setVisibility.
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    private void onVipClick() {
        if (ClickUtils.isFastDoubleClick(this)) {
            return;
        }
        // The VIP check comes first, so a subscribed account gets the purchased toast even while
        // offline.
        if (AccountPao.isVip()) {
            ToastUtil.showToastShort(R.string.subs_purchased);
        } else if (KidsNetUtil.isConnect()) {
            // Opens from whichever activity ActivityManager reports as current, passing the page
            // name string and a null last argument.
            SubscribeManager.toSubscribeActivity(ActivityManager.getDefault().getCurAct(), "二级页面", null);
        } else {
            ToastUtil.showToastShort(R.string.net_nonet_try);
        }
    }
}
