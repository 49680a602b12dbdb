/*
 * Shows a popup that cannot be cancelled and tells how many trial days remain, playing a
 * ParentHelp sound while shown and releasing it on dismiss. Each of the three buttons logs its
 * click to both analytics points and dismisses; only the confirm button then opens the subscribe
 * screen.
 */
package com.jalnoren.plugin.act005.popup;

import android.content.Context;
import android.widget.TextView;

import com.jalnoren.analytics.point.account.ActFrom;
import com.jalnoren.analytics.point.account.AioAct006Point;
import com.jalnoren.analytics.point.account.SharjahActPoint;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugin.act006.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.utils.sound.SoundType;
import com.jalnoren.utils.sound.WorldSoundManager;

public class Act006RemainPopup extends BaseXPopup {

    private final int days;

    public Act006RemainPopup(Context context, int days) {
        super(context);
        // Values of zero or below are clamped to 1, so days -3 becomes 1 and takes the singular
        // text branch in initPopup.
        this.days = days <= 0 ? 1 : days;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act006_popup_remain;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Releases the sound started in initPopup, which is keyed by this popup instance.
        WorldSoundManager.getInstance().release(this);
    }

    @Override
    public void initPopup(BaseXPopupView view) {
        helper.setOnClickListener(R.id.confirm_layout, v -> {
            AioAct006Point.popClick("\u5269\u4f59\u5929\u6570\u5f39\u7a97-\u70b9\u51fb\u5f00\u901a\u4f1a\u5458");
            new SharjahActPoint(ActFrom.Act006Remain).report("\u70b9\u51fb\u5f00\u901aVIP");
            // Dismiss runs before navigation, so the popup is closed by the time the subscribe
            // screen is requested.
            dismiss();
            SubscribeManager.toSubscribeActivity("\u6d3b\u52a8006");
        });
        helper.setOnClickListener(R.id.close_iv, v -> {
            AioAct006Point.popClick("\u5269\u4f59\u5929\u6570\u5f39\u7a97-\u70b9\u51fb\u5173\u95ed");
            new SharjahActPoint(ActFrom.Act006Remain).report("\u5173\u95ed");
            dismiss();
        });
        helper.setOnClickListener(R.id.cancel_tv, v -> {
            AioAct006Point.popClick("\u5269\u4f59\u5929\u6570\u5f39\u7a97-\u70b9\u51fbok");
            new SharjahActPoint(ActFrom.Act006Remain).report("\u70b9\u51fbOK");
            dismiss();
        });
        TextView contentTv = (TextView) getView(R.id.content_tv);
        // A count of 1 uses a fixed singular string; any other value, for example 5, fills
        // act006_remain_days with "5".
        if (days == 1) {
            contentTv.setText(R.string.act006_remain_day);
        } else {
            contentTv.setText(contentTv.getContext().getString(R.string.act006_remain_days, days + ""));
        }
        WorldSoundManager.getInstance().play(this, SoundType.ParentHelp);
        // The show label carries the day count as a suffix, so each count is reported as a
        // separate label.
        AioAct006Point.popShow("\u5269\u4f59\u5929\u6570\u5f39\u7a97-" + days);
        new SharjahActPoint(ActFrom.Act006Remain).report("\u51fa\u73b0");
    }

}
