/*
 * Shows the rest countdown. onCreate loads the background and sound, then updateRestTime reads the
 * remaining seconds from TimerPao, shows them and posts itself again one second later on the
 * main-thread handler. When the count reaches zero it resets the rest use time, finishes the page
 * and starts timing again. The static active flag is true from onCreate until onDestroy, and
 * onDestroy removes the pending tick so no update runs after the views are gone.
 */
package com.jalnoren.plugin.rest.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.jalnoren.plugin.rest.bean.RestResourcesBean;
import com.jalnoren.plugin.rest.databinding.ActNewRestBinding;
import com.jalnoren.plugin.rest.manager.RestResourcesManager;
import com.jalnoren.plugin.rest.manager.RestSoundManager;
import com.jalnoren.service.api.parent.ParentCenterPao;
import com.jalnoren.service.api.timer.TimerPao;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.util.Locale;

/**
 * 休息页：倒数剩余休息时间，结束后重置使用时间并重新计时
 */
public class RestActivity extends Activity {

    /**
     * 休息页是否处于活跃状态（已创建未销毁）
     */
    private static boolean active;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActNewRestBinding binding;
    /**
     * One Runnable instance is kept so that removeCallbacks in onDestroy cancels the same object
     * that postDelayed queued.
     */
    private final Runnable tick = this::updateRestTime;

    public static boolean isActive() {
        return active;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
        binding = ActNewRestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        RestResourcesBean data = RestResourcesManager.INSTANCE.buildRestResourcesData(this);
        if (data.getRestBgBitmap() != null) {
            binding.ivBg.setImageBitmap(data.getRestBgBitmap());
        }
        // Only the first sound id in the list is played.
        if (!data.getRestSoundIdList().isEmpty()) {
            RestSoundManager.INSTANCE.playSound(this, data.getRestSoundIdList().get(0));
        }
        binding.ivRestParentcenter.setOnClickListener(v ->
                VerifyPao.showVerify(2, 9006, true, (requestCode, resultCode, intent) -> {
                    if (requestCode == 9006 && resultCode == 1) {
                        ParentCenterPao.showParentCenter(0);
                    }
                }, null));
        // Back moves the whole task to the background instead of finishing, so the rest page is
        // still there when the app returns.
        binding.tvRestBack.setOnClickListener(v -> moveTaskToBack(true));
        updateRestTime();
    }

    private void updateRestTime() {
        int residual = TimerPao.getResidualRestTime();
        // The use time is reset before the page finishes and the timer restarts; returning without
        // posting ends the tick loop.
        if (residual <= 0) {
            KidsLogUtil.i(KidsLogTag.Rest, "休息结束，重置使用时间并重新计时");
            TimerPao.resetRestUseTime();
            finish();
            TimerPao.startTime();
            return;
        }
        // Example: a residual of 125 shows as 02:05; Locale.US keeps the digits ASCII.
        binding.tvRestTime.setText(String.format(Locale.US, "%02d:%02d", residual / 60, residual % 60));
        handler.postDelayed(tick, 1000L);
    }

    /**
     * 休息期间返回键不离开休息页
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        RestSoundManager.INSTANCE.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RestSoundManager.INSTANCE.onResume();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        RestSoundManager.INSTANCE.onDestroy();
        active = false;
        super.onDestroy();
    }
}
