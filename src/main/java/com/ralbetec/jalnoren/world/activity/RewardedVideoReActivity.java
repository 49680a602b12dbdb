/*
 * Shows a dialog-style screen that offers a rewarded video ad in exchange for unlocking one
 * package, described by a GameAndVideoBean passed in as JSON. initData decodes the bean, initView
 * fills the icon and title, and the confirm button asks AdManager to show the ad. The ad outcome
 * arrives later on the RxBus subscription set up in initSet. A reward sets the rewarded flag and
 * finishes, and finish turns that flag into the result handed back to the caller. Analytics events
 * are sent on exposure, click, close and a failed unlock.
 */
package com.ralbetec.jalnoren.world.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.analytics.SharjahAnalyticsManager;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.manager.AdManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.model.WorldMainModel;
import com.jalnoren.managers.UserManager;
import com.jalnoren.rxbean.AdRxBean;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.WorldUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoReActivity extends BaseAppActivity implements View.OnClickListener {
    private static final String ITEM_INFO_KEY = "itemInfo";

    private GameAndVideoBean videoBean;
    private ImageView closeView;
    private ImageView confirmView;
    /**
     * Bus stream registered in initSet and unregistered in onDestroy; it is kept as a field so the
     * same instance can be passed to unregister.
     */
    Observable<AdRxBean> adSubscription;
    /**
     * Set only by a rewarded ad event; finish reads it to choose between RESULT_OK and
     * RESULT_CANCELED.
     */
    boolean rewarded = false;

    /**
     * Serializes the bean to JSON under ITEM_INFO_KEY and starts this screen for a result with
     * request code 21001; a null bean adds no extra, so initData finishes the screen at once.
     */
    public static void toActivity(Activity activity, GameAndVideoBean videoBean) {
        Intent intent = new Intent(activity, RewardedVideoReActivity.class);
        if (videoBean != null) {
            intent.putExtra(ITEM_INFO_KEY, GsonUtils.toJson(videoBean));
        }
        activity.startActivityForResult(intent, 21001);
    }

    @Override
    public void finish() {
        // 根据是否获取奖励判断不同的结果码
        if (rewarded) {
            Intent intent = new Intent();
            // Only reached when rewarded is true, and initSet sets that only after checking that
            // videoBean is non-null, so getIdent is not called on null here.
            intent.putExtra("value", videoBean.getIdent());
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.finish();
    }

    /**
     * The empty body swallows the back key, so the screen closes only through the close button, a
     * reward, or a missing extra.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.world_main_activity_rewarded_video_re, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing or empty extra finishes the activity, but the exposure event below is still
        // recorded, and initView runs later and skips the bean views when videoBean is null.
        String itemInfo = getIntent().getStringExtra(ITEM_INFO_KEY);
        if (!TextUtils.isEmpty(itemInfo)) {
            videoBean = GsonUtils.fromJson(itemInfo, GameAndVideoBean.class);
        } else {
            finish();
        }

        recordEvent2("曝光");
    }

    @Override
    protected void initSet() {
        super.initSet();
        adSubscription = RxBus.get().register(AdRxBean.RxTAG, AdRxBean.class);

        adSubscription.subscribe(adRxBean -> {
            if (null == adRxBean){
                return;
            }
            // Only events with type 2 and action 1 are handled; every other combination is
            // ignored.
            if (adRxBean.getType() == 2 && adRxBean.getAction() == 1) {
                if (null == videoBean){
                    return;
                }
                if (adRxBean.isReward()) {
                    rewarded = true;
                    // The package is marked as reward-unlocked before finishing, so later
                    // isRewardSelfPack checks for this ident see it.
                    WorldGameManager.getInstance().setRewardSelfPack(videoBean.getIdent());
                    AppLogger.log("Reward", "激励解锁" + WorldGameManager.getRewardSelfPackTag(videoBean.getIdent()));
                    finish();
                } else {
                    //解锁失败
                    GameAndVideoBean bean = videoBean.getGameAndVideoBean();
                    // A failed unlock is reported only when all four checks pass: not the
                    // international build, network active, world VIP, and the package not free;
                    // otherwise nothing happens and the screen stays open.
                    if (!ProjectUtil.isInternationalApp() && NetUtil.isNetActive()) {
                        if (AppGlobal.isWorldVip()) {
                            if (!WorldGameManager.isFree(bean)) {
                                reportDownloadNotStarted(bean, "解锁失败");
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        // The close button is wired before this check so the user can still leave when no bean was
        // decoded; confirmView then stays null, so onClick can only match closeView.
        if (videoBean == null) {
            return;
        }
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ImageLoaderManager.getInstance().loadImage(ivIcon, videoBean.getLogo(),
                new ImageLoadConfig.Builder()
                        .setPlaceHolderResId(R.drawable.replaceable_default_icon_bg)
                        .setErrorResId(R.drawable.replaceable_default_icon_bg)
                        .build());
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("完整观看视频广告就能免费试玩【" + videoBean.name + "】");
        confirmView = (ImageView) findViewById(R.id.iv_confirm);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the two stored buttons rather than by id.
        if (v == closeView) {
            closeDialog();
        } else if (v == confirmView) {
            confirmReward();
            AiolosAnalysisManager.getInstance().viewActivating("国内激励弹窗", "点击观看按钮");
        }
    }

    private void closeDialog() {
        recordEvent2("关闭");
        finish();
    }

    private void confirmReward() {
        recordEvent2("点击");
        // The ad is shown only if it is already loaded; if not, the click still records analytics.
        // The outcome of a shown ad comes back through the subscription, not here.
        if (AdManager.isRewardVideoLoaded()) {
            AdManager.showReward();
        }

        if (videoBean == null) {
            return;
        }

        WorldMainModel.getInstance().analysisSubPackageError(videoBean, "", "激励弹窗");

        Map<String, String> params = new HashMap<>();
        // Age label written by SetAgeActivity into the default preferences, with the literal shown
        // as the fallback when none is stored.
        params.put("BabyAge", PreferenceHelper.getDefault().get("user_age", "未设置"));
        params.put("SetAge", UserManager.getSetAge());
        params.put("PkgDownloadSource", "激励弹窗");
        params.put("PackageID", videoBean.getId());
        params.put("PkgIdent", videoBean.getIdent());
        params.put("PackageType", WorldDataManager.getInstance().getPackageType(videoBean));
        SharjahAnalyticsManager.eventPot("子包-子包下载-点击下载", params);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from calling into a destroyed activity; nulling the field
        // prevents a second unregister.
        if (adSubscription != null) {
            RxBus.get().unregister(AdRxBean.RxTAG, adSubscription);
            adSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AiolosAnalysisManager.getInstance().viewActivating("国内激励弹窗");
    }

    private void reportDownloadNotStarted(GameAndVideoBean bean, String errorType) {
        // The bean comes from videoBean.getGameAndVideoBean() and can be null, in which case no
        // event is sent.
        if (bean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("PkgIdent", bean.ident);
        params.put("PackageID", bean.id);
        params.put("PkgDownloadSource", WorldUtil.getPkgDownloadSource(bean, "激励弹窗"));
        params.put("ErrorType", errorType);
        params.put("PackageType", WorldDataManager.getInstance().getPackageType(bean));
        SharjahAnalyticsManager.eventPot("子包-子包下载-点击未开始下载", params);
    }

    /**
     * Every event of this screen uses the same fixed event id and differs only by name.
     */
    private void recordEvent2(String eventName) {
        AiolosAnalysisManager.getInstance().recordEvent("1bfcc930-6387-48b6-86ff-419d94d45361", eventName);
    }
}
