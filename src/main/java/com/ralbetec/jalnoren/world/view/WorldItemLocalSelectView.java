/*
 * Edit-mode overlay for a local item. It is hidden unless data is set and
 * WorldLocalDeleteModeHelper reports delete mode. Otherwise it shows a translucent cover with a
 * checked or unchecked icon, or an empty transparent cover for default items. A tap passes the
 * item to the helper's select method, plays a click sound and redraws from the helper's selection
 * state. While the view is attached it listens for MAIN_LOCAL_DELETE_MODE and rebinds, and on
 * detach it removes its subscriptions.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.WorldLocalDeleteModeHelper;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 编辑模式下的Item按钮
 */
public class WorldItemLocalSelectView extends AutoRoundRelativeLayout {

    private ImageView checkIv;
    private BaseGameInfo data;

    public WorldItemLocalSelectView(Context context) {
        super(context);
        init();
    }

    public WorldItemLocalSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorldItemLocalSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Stays hidden until updateItemSelect finds both data and delete mode.
        setVisibility(GONE);
        // Corner radius is 48 units, using the "world_item" unit size.
        setRound(48f * AutoLayout.getUnitSize("world_item"));
        LayoutInflater.from(getContext()).inflate(R.layout.world_view_item_local_select, this, true);
        checkIv = findViewById(R.id.check_iv);
        setOnClickListener(v -> {
            if (data == null) {
                return;
            }
            // Taps are ignored unless the helper reports delete mode for this item's ident.
            if (!WorldLocalDeleteModeHelper.getInstance().isDeleteMode(data.getIdent())) {
                return;
            }
            WorldSoundManager.getInstance().playClick();
            WorldLocalDeleteModeHelper.getInstance().select(data);
            updateItemSelect();
        });
        // data is still null here, so this call only hides the view.
        updateItemSelect();
    }

    private void updateItemSelect() {
        // This check uses the helper's general delete-mode state, not the per-ident one.
        if (data == null || !WorldLocalDeleteModeHelper.getInstance().isDeleteMode()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        //默认的也不允许删除
        if (data.isDefault()) {
            setBackgroundColor(Color.TRANSPARENT);
            checkIv.setImageResource(0);
            return;
        }

        setBackgroundColor(0x99000000);
        // The check icon shows whatever selection state the helper holds for this item.
        boolean isSelected = WorldLocalDeleteModeHelper.getInstance().isSelect(data);
        checkIv.setImageResource(isSelected ? R.drawable.world_ic_item_local_checked : R.drawable.world_ic_item_local_check);
    }

    /**
     * 注册各种倾听者
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //设置最新数据data
        setData(data);

        //Main模块删除模式状态 - 刷新UI
        KidsRxBus.registerMain(this, KidsEvent.MAIN_LOCAL_DELETE_MODE, b -> setData(data));
    }

    /**
     * 解绑各种倾听者
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes every subscription registered with this view as the key.
        KidsRxBus.unregisterAll(this);
    }

    /**
     * Stores the item and then redraws the overlay from the helper's current state.
     */
    public void setData(BaseGameInfo data) {
        this.data = data;
        updateItemSelect();
    }
}
