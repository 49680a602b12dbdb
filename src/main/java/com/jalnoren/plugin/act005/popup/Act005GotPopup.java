/*
 * The popup shown once the activity is unlocked. It states the unlock end time held by
 * Act005Manager, and both the close icon and the confirm area only dismiss it.
 */
package com.jalnoren.plugin.act005.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.app.inithelper.config.Act005ConfigBean;
import com.jalnoren.plugin.act005.Act005Manager;
import com.jalnoren.plugin.act006.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;

import java.text.DateFormat;
import java.util.Date;

/**
 * Description：活动005已解锁弹窗，显示解锁到期时间
 */
public class Act005GotPopup extends BaseXPopup {

    private final Act005ConfigBean config;

    public Act005GotPopup(Context context, @NonNull Act005ConfigBean config, boolean manual) {
        super(context);
        this.config = config;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act005_popup_got;
    }

    @Override
    public void initPopup(BaseXPopupView view) {
        TextView daysTv = getView(R.id.days_tv);
        // The end time is in milliseconds and is formatted with the default locale's date-time
        // style and the device time zone.
        String end = DateFormat.getDateTimeInstance().format(new Date(Act005Manager.getInstance().getEndTime()));
        // The formatted time fills the placeholder in the act005_unlock_until string.
        daysTv.setText(getContext().getString(R.string.act005_unlock_until, end));
        helper.setOnClickListener(R.id.close_iv, v -> dismiss());
        helper.setOnClickListener(R.id.confirm_layout, v -> dismiss());
    }
}
