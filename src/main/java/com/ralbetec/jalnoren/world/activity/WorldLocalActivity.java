/*
 * Shows the list item supplied by WorldLocalImpl as a horizontal RecyclerView, and plays an unlock
 * animation when the screen returns after a package was unlocked. initData loads the item and
 * finishes when it is missing, empty or fails to load. initView binds views and builds the list,
 * and initListener wires the back button. onResume reloads the list if a game was started in the
 * meantime, asks the my page to refresh, and reads WorldGameManager's pending download info to
 * decide which unlock animation to post on the RxBus.
 */
package com.ralbetec.jalnoren.world.activity;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.WorldRxBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.adapter.WorldLocalAdapter;
import com.ralbetec.jalnoren.world.impl.WorldLocalImpl;
import com.ralbetec.jalnoren.world.pojo.UnLockAniRxBean;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.util.WorldUtil;
import com.ralbetec.jalnoren.world.view.UnLockAniView;

/**
 * 游戏本地界面
 */
public class WorldLocalActivity extends BaseAppActivity {

    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 标题文案
     */
    private TextView titleView;

    /**
     * 横向列表控件
     */
    private RecyclerView recyclerView;
    /**
     * 横向列表适配器
     */
    private WorldLocalAdapter adapter;

    /**
     * 保存了列表数据的实体Bean
     */
    private WorldClassifyItem classifyItem;

    /**
     * Receives its animations through the RxBus posts from checkUnlockAnimation and is cleared in
     * onPause.
     */
    private UnLockAniView unlockView;
    private LinearLayout topLayout;


    @Override
    protected boolean registerOrientationEventListener() {
        return true;
    }

    @Override
    protected void onNotchUpdate(int top, int right, int bottom, int left) {
        if (topLayout != null) {
            topLayout.setPadding(top, 0, 0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing on pause keeps a running unlock animation from carrying over when the screen
        // comes back.
        unlockView.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkUnlockAnimation();
        // The started flag is reset after every resume, so the reload and refresh happen only on
        // the first resume after a game start.
        if (WorldUtil.isGameStarted()) {
            //更新列表中的数据
            if (adapter != null) {
                // dealLocalData runs before getWorldLocalItem so the adapter receives the
                // recomputed item; nothing is reloaded while the adapter is null.
                WorldLocalImpl.get().dealLocalData();
                classifyItem = WorldLocalImpl.get().getWorldLocalItem();
                adapter.setData(classifyItem);
            }
            //刷新我的游戏页面
            WorldRxBean rxBean = new WorldRxBean();
            rxBean.action = "rxbus_content_refresh_my";
            RxBus.get().post("rxbus_tag_world_activity", rxBean);
        }
        WorldUtil.setGameStarted(false);
    }

    private void checkUnlockAnimation() {
        // Key and module id are copied into finals before clearWaitToDownloadInfo wipes them, so
        // the delayed task still has the values.
        final String waitKey = WorldGameManager.getInstance().getWaitToDownloadKey();
        final String moduleId = WorldGameManager.getInstance().getWaitToDownloadModuleId();
        // If neither the global flag nor a reward unlock for the key is set, the pending info is
        // just cleared and no animation is posted.
        if (!AppGlobal.startUnLockAni && !WorldGameManager.getInstance().isRewardSelfPack(waitKey)) {
            WorldGameManager.getInstance().clearWaitToDownloadInfo();
        } else {
            // The global flag takes priority: it gives action 7 and is reset so it fires only
            // once; otherwise the reward unlock path gives action 1. For example, flag false and
            // key reward-unlocked gives action 1.
            int mark = AppGlobal.startUnLockAni ? 7 : 1;
            AppGlobal.startUnLockAni = false;
            WorldGameManager.getInstance().clearWaitToDownloadInfo();

            final int action = mark;

            UIUtil.postTaskDelay(new Runnable() {
                @Override
                public void run() {
                    // When memory use must be limited, or WorldDataManager does not contain the
                    // key, action 4 is posted with the same key and module and no sound plays;
                    // only the full path plays the unlock sound.
                    if (UIUtil.needLimitMemoryUsage()) {
                        UnLockAniRxBean rxBean = new UnLockAniRxBean();
                        rxBean.action = 4;
                        rxBean.key = waitKey;
                        rxBean.moduleId = moduleId;
                        RxBus.get().post(UnLockAniRxBean.TAG, rxBean);
                        return;
                    }
                    //判断是否存在
                    if (!WorldDataManager.getInstance().contain(waitKey)) {
                        UnLockAniRxBean rxBean = new UnLockAniRxBean();
                        rxBean.action = 4;
                        rxBean.key = waitKey;
                        rxBean.moduleId = moduleId;
                        RxBus.get().post(UnLockAniRxBean.TAG, rxBean);
                        return;
                    }
                    UnLockAniRxBean rxBean = new UnLockAniRxBean();
                    rxBean.action = action;
                    rxBean.key = waitKey;
                    rxBean.moduleId = moduleId;
                    RxBus.get().post(UnLockAniRxBean.TAG, rxBean);
                    SoundUtil.get().playEffect(R.raw.world_unlock);
                }
            }, 100);

        }
    }

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.activity_world_local, null);
    }

    private void initRecyclerView() {
        // Side padding is the width scale for the world_item_scale string times 167, truncated to
        // int; for example a scale of 0.5 gives 83 on each side.
        int scale = (int) (ScreenUtil.getWidthScale(getResources().getString(R.string.world_item_scale)) * 167.0F);
        recyclerView.setPadding(scale, 0, scale, 0);
        adapter = new WorldLocalAdapter(classifyItem);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 跳转至该Activity方法
     */
    public static void toActivity(Context activity) {
        Intent intent = new Intent(activity, WorldLocalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // An exception while loading finishes the screen just like a null item, a null list or an
        // empty list; classifyItem can still be null afterwards.
        try {
            classifyItem = WorldLocalImpl.get().getWorldLocalItem();
            if (classifyItem == null || classifyItem.getDataList() == null || classifyItem.getDataList().size() == 0) {
                finish();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            finish();
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_world_local);
        unlockView = (UnLockAniView) findViewById(R.id.unlockAniView);
        topLayout = (LinearLayout) findViewById(R.id.lin_top);

        // initRecyclerView needs recyclerView bound above and passes the classifyItem loaded in
        // initData to the adapter.
        initRecyclerView();
    }
}
