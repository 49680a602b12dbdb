/*
 * Screen that shows a horizontal list of games, lets the user pick some and starts their download.
 * initView finds the views, picks a background by aspect ratio, preselects up to three games from
 * GameSelectionManager and then loads the list. The adapter's selection listener keeps the
 * download button's enabled state and the count label in step. A download click may first ask for
 * verification on mobile data. Finishing posts START_SLIDE_TIP on RxBus, and onDestroy tells
 * GameSelectionManager the page is no longer showing.
 */
package com.jalnoren.plugin.mustplaygames.ui;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.managers.SoundManager;
import com.jalnoren.managers.UserManager;
import com.ralbetec.android.util.AppUtils;
import com.jalnoren.plugin.mustplaygames.R;
import com.jalnoren.plugin.mustplaygames.adapter.MustPlayGamesAdapter;
import com.jalnoren.plugin.mustplaygames.analytics.AnalyticsEvents;
import com.jalnoren.plugin.mustplaygames.manager.GameSelectionManager;
import com.jalnoren.service.api.verify.interfaces.IVerify;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.superdo.magina.autolayout.widget.AutoTextView;

import java.util.Map;

import jonathanfinerty.once.Once;

import org.jetbrains.annotations.NotNull;

public class MustPlayGamesActivity extends BaseAppActivity implements View.OnClickListener {
    private static final String TAG = "MustPlayGamesActivity";

    private ImageView closeButton;
    private ImageView backgroundImage;
    private ImageView downloadIcon;
    private RecyclerView gameList;

    private View downloadArea;
    private TextView gameCountText;
    private TextView downloadText;
    private AutoTextView titleText;
    private MustPlayGamesAdapter adapter;

    /**
     * The notch insets applied last time, so each update shifts the close button's margins only by
     * the change.
     */
    private int lastNotchLeft;
    private int lastNotchRight;

    @Override
    protected boolean registerOrientationEventListener() {
        return true;
    }

    /**
     * An empty map disables the download area and hides the count. Otherwise the count text is
     * formatted with the number of selected games.
     */
    private void updateDownloadState(Map<String, BaseGameInfo> selectedGames) {
        downloadArea.setEnabled((!selectedGames.isEmpty()));

        if (selectedGames.isEmpty()) {
            gameCountText.setVisibility(View.GONE);
        } else {
            gameCountText.setVisibility(View.VISIBLE);
            gameCountText.setText(getString(R.string.gmp_games_count, selectedGames.size()));
        }
    }

    @Nullable
    private Drawable chooseBackground() {
        Drawable bgTablet = ContextCompat.getDrawable(this, R.drawable.gmp_bg_main_tablet);
        Drawable bgPhone = ContextCompat.getDrawable(this, R.drawable.gmp_bg_main_phone);

        if (bgTablet == null || bgPhone == null) {
            return null;
        } else {
            float currentRatio = (float) ScreenUtil.getScreenWidth() / ScreenUtil.getScreenHeight();
            final float ratio4_3 = 1.3333334f;
            final float ratio16_9 = 1.7777778f;

            float delta1 = Math.abs(ratio4_3 - currentRatio);
            float delta2 = Math.abs(ratio16_9 - currentRatio);

            if (delta1 <= delta2) {
                return bgTablet;
            } else {
                return bgPhone;
            }
        }
    }

    private void applyBackground() {
        Drawable drawable = chooseBackground();
        if (drawable != null) {
            // The matrix is built from the drawable's own size and centred before the image is
            // set.
            BitmapUtil.setImageMatrix(backgroundImage, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Gravity.CENTER);
            backgroundImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including closeActivity, after super.finish.
        RxBus.get().post("START_SLIDE_TIP", true);

        if (gameList != null) {
            gameList.clearOnScrollListeners();
        }
    }

    /**
     * Only a close-button click records the click event. The page-stay event started in initView
     * is ended in every case.
     */
    public void closeActivity(boolean clicked) {
        if (clicked) {
            AnalysisManager.recordEvent(AnalyticsEvents.CLICK_EVENT_ID, "点击关闭");
        }

        AiolosAnalysisManager.getInstance().endEvent(AnalyticsEvents.PAGE_STAY_EVENT_ID);

        finish();
    }

    @Nullable
    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.gmp_activity_main, null);
    }

    @Override
    protected void initListener() {
        super.initListener();
        closeButton.setOnClickListener(this);
        downloadArea.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();

        closeButton = findViewById(R.id.ivClose);
        gameList = findViewById(R.id.rvMain);
        downloadArea = findViewById(R.id.alDownload);
        backgroundImage = findViewById(R.id.ivBg);
        downloadIcon = findViewById(R.id.ivDownload);
        titleText = findViewById(R.id.tvTitle);
        gameCountText = findViewById(R.id.tvGameCount);

        String title = " " + getString(R.string.gmp_title) + " ";
        titleText.setText(title);
        downloadText = findViewById(R.id.tvDownload);

        applyBackground();

        // With no item animator, the single-row refresh after each tap redraws without an
        // animation.
        gameList.setItemAnimator(null);

        gameList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        gameList.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 84 layout units, converted to pixels by the screen's unit scale.
            final int itemSpacing = (int) (ScreenUtil.getUnitScale() * 84f);

            @Override
            public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view,
                                       @NonNull @NotNull RecyclerView parent,
                                       @NonNull @NotNull RecyclerView.State state) {
                // Only the first item gets a left gap and every item gets a right gap, so items
                // are one gap apart and both ends are padded.
                outRect.left = parent.getChildAdapterPosition(view) == 0 ? itemSpacing : 0;
                outRect.right = itemSpacing;
            }
        });

        adapter = new MustPlayGamesAdapter();
        // Preselection runs before setNewData, and updateDownloadState runs before the listener is
        // attached, so the button starts out matching the preselected games.
        adapter.preselectGames(GameSelectionManager.getInstance().getGameList());
        updateDownloadState(adapter.getSelectedGames());
        gameList.setAdapter(adapter);
        gameList.setHasFixedSize(true);
        adapter.setNewData(GameSelectionManager.getInstance().getGameList());
        adapter.notifyDataSetChanged();
        adapter.setOnCheckItemChangeListener(this::updateDownloadState);

        GameSelectionManager.getInstance().markShown();

        // Paired with the endEvent call in closeActivity.
        AiolosAnalysisManager.getInstance().startEvent(AnalyticsEvents.PAGE_STAY_EVENT_ID);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // 单击
        String key = getLocalClassName() + v.getClass().getSimpleName();
        if (Once.beenDone(500L, key)) {
            // 防抖处理
            return;
        } else {
            // Each accepted tap restarts the window.
            Once.clearAndMarkDone(key);
        }

        if (id == R.id.ivClose) {
            closeActivity(true);
            return;
        } else if (id == R.id.alDownload) {
            if (adapter != null) {
                Map<String, BaseGameInfo> selectedGames = adapter.getSelectedGames();
                // Nothing is selected, so there is nothing to download.
                if (selectedGames == null || selectedGames.isEmpty()) {
                    return;
                } else {
                    // Verification is asked for only when on mobile data with the traffic-verify
                    // switch on. Otherwise the download starts at once.
                    if (NetUtil.isUseTraffic() && UserManager.getSwitchTrafficVerify()) {
                        VerifyPao.showVerify(3, 276, "", false, null,
                                new IVerify.Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // The sound plays only if the app is in the foreground and
                                        // the selection is still not empty. The download then
                                        // starts with the adapter's map as it stands after
                                        // verification.
                                        if (AppUtils.isAppForeground()) {
                                            if (!adapter.getSelectedGames().isEmpty()) {
                                                SoundManager.get()
                                                        .playEffectOnlyWorldMainActivity(0);
                                            }
                                        }
                                        GameSelectionManager.getInstance()
                                                .downloadGames(selectedGames, MustPlayGamesActivity.this);
                                    }

                                    @Override
                                    public void onFailed(boolean isUserJalnoRenProperty,
                                                         boolean isParentYes) {
                                    }
                                });
                    } else {
                        GameSelectionManager.getInstance().downloadGames(selectedGames, this);
                    }
                }
            }
        }
    }

    /**
     * Left empty, so this page sets no screen rotation of its own.
     */
    @Override
    protected void setScreenRotation() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameSelectionManager.getInstance().setActivityShowing(false);
    }

    @Override
    protected void onNotchUpdate(int left, int top, int right, int bottom) {
        super.onNotchUpdate(left, top, right, bottom);

        if (closeButton != null) {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            // Adds only the change since the last update. A left inset of 80 followed by one of 0
            // adds 80 and then takes 80 away, which restores the original margin.
            lp.leftMargin += left - lastNotchLeft;
            lp.rightMargin += right - lastNotchRight;

            closeButton.setLayoutParams(lp);
        }

        lastNotchLeft = left;
        lastNotchRight = right;
    }
}
