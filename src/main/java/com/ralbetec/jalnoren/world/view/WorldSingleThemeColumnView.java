/*
 * Shows one column item at a time and lets the user cycle through a tag's items with a switch
 * button. setData asks AreaDataPollUtil which item to show and hands it to the content view. A tap
 * on either switch view advances data with AreaDataPollUtil.getNext and plays a fade, swapping the
 * content at the fade's midpoint. After each display, the image of the item that would come next
 * is preloaded. tagInfo is assigned before data is first set, so whenever data is non-null tagInfo
 * is too.
 */
package com.ralbetec.jalnoren.world.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.ralbetec.jalnoren.world.util.AreaDataPollUtil;

public class WorldSingleThemeColumnView extends BaseWorldColumnView implements View.OnClickListener {
    private WorldClassifyColumnItem data;
    private final WorldNormalContentView contentView;
    private final View ivSwitch;
    private ClassifyTagInfo tagInfo;

    public WorldSingleThemeColumnView(Context context) {
        this(context, null);
    }

    public WorldSingleThemeColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), R.layout.world_view_column_single_theme, this);
        contentView = findViewById(R.id.classify_content_item);
        ivSwitch = findViewById(R.id.iv_switch);
        findViewById(R.id.fl_switch).setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
    }

    @Nullable
    private BaseGameInfo getGameInfo(WorldClassifyColumnItem data) {
        if (data == null) {
            return null;
        }
        if (data.getDataList() == null || data.getDataList().isEmpty()) {
            return null;
        }
        if (data.getDataList().get(0) == null) {
            return null;
        }
        return data.getDataList().get(0).gameInfo;
    }

    private void playSwitchAnim(Runnable switchRun) {
        // Alpha goes 1 to 0 to 1 over 300 ms, so at half the duration the content is fully
        // transparent.
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 1, 0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Update callbacks keep arriving after the midpoint, so this flag makes switchRun run
            // at most once, on the first frame at or past a fraction of 0.5.
            boolean consume = false;
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (!consume && animation.getAnimatedFraction() >= 0.5f) {
                    consume = true;
                    switchRun.run();
                }
            }
        });
        animator.start();
    }

    private void preloadNextPic() {
        if (data == null) {
            return;
        }
        WorldClassifyColumnItem next = AreaDataPollUtil.getNext(tagInfo.getId(), data);
        if (next == null) {
            return;
        }
        BaseGameInfo gameInfo = getGameInfo(next);
        if (gameInfo == null) {
            return;
        }
        String gifUrl;
        String logoUrl;
        GameAndVideoBean gameAndVideoBean = gameInfo.getGameAndVideoBean();
        // The URL choice mirrors WorldSingleThemeItemView.loadIndexGif. Index webp and picture
        // come first, and the plain webp and image are used only when both index URLs are empty.
        // Without a bean, the logo is used for both.
        if (gameAndVideoBean != null) {
            gifUrl = gameAndVideoBean.getIndexWebpUrl();
            logoUrl = gameAndVideoBean.getIndexPicUrl();
            if (TextUtils.isEmpty(logoUrl) && TextUtils.isEmpty(gifUrl)) {
                gifUrl = gameAndVideoBean.getWebpUrl();
                logoUrl = gameAndVideoBean.getImgUrl();
            }
        } else {
            logoUrl = gameInfo.getLogo();
            gifUrl = logoUrl;
        }
        // Passes both candidates and the MagicHelper device flag to getLoadUrl, and preloads the
        // single URL it returns.
        String finalUrl = KidsGlideImageLoader.get().getLoadUrl(logoUrl,
                gifUrl, MagicHelper.getInstance().isDeviceEnable());
        KidsGlideImageLoader.preload(getContext(), finalUrl);
    }

    private void switchNext() {
        if (data == null) {
            return;
        }
        // onClick has already advanced data. The lambda reads the field when it runs at the fade
        // midpoint. It records the item as the tag's current one, shows it while the content is
        // invisible, then preloads the following item.
        playSwitchAnim(() -> {
            AreaDataPollUtil.setColumnItem(tagInfo, data);
            contentView.setColumnData(data);
            preloadNextPic();
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_switch || id == R.id.fl_switch) {
            // The click sound plays before the double-click filter, so rejected fast taps are
            // still heard.
            WorldSoundManager.getInstance().playClick();
            if (ClickUtils.isFastDoubleClick(v)) {
                return;
            }
            if (data == null || tagInfo == null) {
                return;
            }
            data = AreaDataPollUtil.getNext(tagInfo.getId(), data);
            switchNext();
        }
    }

    @Override
    public void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem data, int groupPosition, int groupCount, int childPosition, int childCount) {
        // A null argument is ignored only when nothing is shown yet. Otherwise getShowColumnItem
        // still receives it, with the tag, and decides what to display.
        if (this.data == null && data == null) {
            return;
        }
        if (tagInfo == null) {
            return;
        }
        this.tagInfo = tagInfo;
        contentView.setPadding(0, 0, 0, 0);
        WorldClassifyColumnItem columnItem = AreaDataPollUtil.getShowColumnItem(tagInfo, data);
        contentView.setColumnData(columnItem);
        this.data = columnItem;
        preloadNextPic();
        // The switch button is visible only for tag ids that AreaDataPollUtil reports as
        // switchable.
        if (AreaDataPollUtil.isShowSwitch(tagInfo.getId())) {
            ivSwitch.setVisibility(VISIBLE);
        } else {
            ivSwitch.setVisibility(GONE);
        }
    }
}
