/*
 * Shows a loading overlay for opening a theme. It draws the theme picture, cycles a dot label and
 * drives a ThemeProgressView, then makes sure the theme package is on disk before it reports
 * through CallBack. load looks the theme up and succeeds at once if the theme is already
 * downloaded. It fails when there is no item, no network or no URLs; otherwise it downloads from
 * the item's URL list, moving to the next URL after each failure. A finished download is unzipped
 * on a single background thread, and finish posts the outcome so CallBack runs on the view's UI
 * thread. Only load sets callBack, which finish relies on; hasFinish is shared by finish,
 * progressToEnd and the dot loop.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.color.analytics.point.color.AioClickPoint;
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint;
import com.jalnoren.color.color.R;
import com.jalnoren.color.download.theme.PackageDownloadParam;
import com.jalnoren.color.download.theme.ThemeDownloadAdaptHelper;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent;
import com.jalnoren.ralbetec.jalnoren.color.data.bean.ColorThemeFieldDataBean;
import com.jalnoren.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemeDataHelper;
import com.jalnoren.ralbetec.jalnoren.color.helper.ThemePathHelper;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.superdo.magina.autolayout.AutoLayout;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

public class ThemeLoadingView extends AutoConstraintLayout {
    private ThemeImageView themeIv;
    private TextView loadingDotTv;
    private ThemeProgressView progressView;

    /**
     * Starts at 3 so the first tick shows three dots.
     */
    private int dotCount = 3;
    /**
     * Counts failed download attempts and also picks which URL is tried next.
     */
    private int retryCount = 0;

    private ColorThemeItem item;
    /**
     * Once true, the dot loop stops scheduling itself at its next tick.
     */
    private boolean hasFinish = false;
    private String themeId;
    private String drawId;
    private CallBack callBack;

    public ThemeLoadingView(Context context) {
        super(context);
        init();
    }

    public ThemeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Attaches the inflated children to this layout, so the findViewById calls below can find
        // them.
        LayoutInflater.from(getContext()).inflate(R.layout.color_view_theme_loading, this, true);
        themeIv = findViewById(R.id.theme_iv);
        loadingDotTv = findViewById(R.id.loading_dot_tv);
        progressView = findViewById(R.id.progress_view);
        themeIv.setLoadingEnable(false);
        // Swallow clicks so they do not reach views underneath
        setOnClickListener(v -> {
        });
    }

    /**
     * After 300 ms the dot label starts cycling every 200 ms until hasFinish is set, while the bar
     * animates toward 80 over 2000 ms.
     */
    private void initProgress() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                StringBuilder dotStr = new StringBuilder();
                // With dotCount running 3, 4, 5, 6, 7, the label shows 3, 0, 1, 2, 3 dots.
                for (int i = 0; i < dotCount % 4; i++) {
                    dotStr.append(".");
                }
                dotCount++;
                loadingDotTv.setText(dotStr);
                if (!hasFinish) {
                    postDelayed(this, 200);
                }
            }
        }, 300);
        progressToLoad(80);
    }

    /**
     * Shows the picture and starts the animations without downloading or setting callBack; it
     * clears hasFinish so the dot loop keeps going.
     */
    public void showLoading(String themeId) {
        item = ThemeDataHelper.getThemeItem(themeId);
        if (item != null) {
            themeIv.load((int) (710 * AutoLayout.getUnitSize()), item.getPicUrl(), null, "");
        }
        hasFinish = false;
        initProgress();
    }

    public void setThemeIconDrawable(Drawable drawable) {
        themeIv.setThemeIconDrawable(drawable);
    }

    /**
     * callBack is stored before any exit, because every outcome reaches it through finish.
     */
    public void load(EditPageOpenParam openParam, @NonNull CallBack callBack) {
        this.themeId = openParam.getThemeId();
        this.drawId = openParam.getDrawId();
        this.callBack = callBack;
        item = ThemeDataHelper.getThemeItem(themeId);
        if (item == null) {
            finish(false);
            return;
        }
        themeIv.load((int) (710 * AutoLayout.getUnitSize()), item.getPicUrl(), null, "");
        initProgress();
        // A theme already on disk succeeds without any network check.
        if (ThemePathHelper.isDownloaded(item)) {
            finish(true);
            return;
        }
        if (!KidsNetUtil.isConnect()) {
            // Reports a no-network result to both analytics points, shows a toast, then fails.
            AioClickPoint.reportItemClickResult("无网络", themeId);
            MainSharjahPoint.clickPaintResult(openParam.getSort(), openParam.getCover(), "无网络", themeId, openParam.getLabel(), openParam.getOrder());
            KidsToastUtil.showToastLong(R.string.color_mvp_net_error);
            finish(false);
            return;
        }
        download(openParam);
    }

    private void download(EditPageOpenParam openParam) {
        final ArrayList<ColorThemeFieldDataBean.FileUrlData> fileUrlData = item.getFileUrlData();
        // With no URLs, the load fails at once and the callback is still called.
        if (CollectionUtil.isEmpty(fileUrlData)) {
            KidsToastUtil.showToastLong("Url Empty!");
            finish(false);
            return;
        }
        // Every URL has already failed, and the failure listener has already called finish(false),
        // so this branch only logs.
        if (retryCount == fileUrlData.size()) {
            KidsLogUtil.releaseLogI("retryCount finish Exit! ==" + retryCount);
            return;
        }
        // While retryCount is below the list size this equals retryCount; with two URLs, attempt 0
        // uses index 0 and the retry uses index 1.
        final int index = retryCount % fileUrlData.size();
        final String downUrl = fileUrlData.get(index).fileUrl;
        final String md5 = fileUrlData.get(index).fileMD5;
        final int version = item.getVersion();
        File downFolder = new File(ThemePathHelper.getThemeDownPath());
        // Uses the part after the last slash as the file name, so ".../a/theme.zip" becomes
        // "theme.zip"; a URL with no slash is used whole.
        String downId = downUrl.substring(downUrl.lastIndexOf("/") + 1);
        File filePath = new File(downFolder, downId);
        PackageDownloadParam param = new PackageDownloadParam.Builder().setThemeId(themeId)
                .setDownloadUrl(downUrl)
                .setFileMd5(md5).setTitle("主题下载")
                .setDownloadPath(filePath.getAbsolutePath()).setVersion(version).build();
        // post moves the progress update onto the view's UI thread; each listener returns
        // Unit.INSTANCE because the listeners are Kotlin function types.
        ThemeDownloadAdaptHelper.get().download(param).setOnProgressUpdateListener((currentOffset, totalLength) -> {
            post(() -> {
                int progress = (int) (currentOffset * 100 / totalLength);
                if (progress > 0) {
                    // Scales download progress into 0 to 80, so 50% asks for 40. ThemeProgressView
                    // ignores any target that is not above its last one.
                    setProgress((int) (progress * 0.8f), 300);
                }
            });
            return Unit.INSTANCE;
        }).setOnFinishListener((packageInfo, path) -> {
            // Unzipping runs on the GAME_UNZIP single-thread executor. On success a ThemeSaveEvent
            // is posted before finish.
            KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_UNZIP, () -> {
                boolean result = ThemeDataHelper.unThemeZip(path, md5, version, themeId, !packageInfo.isBundle());
                if (result) {
                    KidsRxBus.post(new ThemeSaveEvent(themeId, false));
                }
                finish(result);
            }) ;
            return Unit.INSTANCE;
        }).setOnFailureListener((errorCode, errorMsg) -> {
            // Each failure advances to the next URL; only when the count reaches the list size
            // does the load finish as failed.
            retryCount++;
            if (retryCount == fileUrlData.size()) {
                KidsToastUtil.showToastLong(errorMsg);
                AioClickPoint.reportItemClickResult("下载中断", themeId);
                MainSharjahPoint.clickPaintResult(openParam.getSort(), openParam.getCover(), "下载中断", themeId, openParam.getLabel(), openParam.getOrder());
                MainSharjahPoint.DownFail(downUrl, errorMsg, errorCode + "");
                finish(false);
            } else {
                AioClickPoint.reportItemClickResult("下载重试", themeId);
                // The retry is posted to the UI thread rather than started inside the failure
                // listener.
                post(() -> {
                    download(openParam);
                });
            }
            return Unit.INSTANCE;
        }).execute();
    }

    public void progressToLoad(int progress) {
        setProgress(progress, 2000);
    }

    /**
     * Fills the bar over 300 ms, then after the same delay marks the load finished and hides the
     * view.
     */
    public void progressToEnd() {
        setProgress(100, 300);
        KidsThreadUtil.executeMainDelay(() -> {
            hasFinish = true;
            dismiss();
        }, 300);
    }

    public void resetProgress() {
        progressView.reset();
    }

    private void setProgress(int progress, int duration) {
        progressView.setLoadingProgress(progress, duration);
    }

    /**
     * hasFinish is set at once. On success the view stays visible and is handed to the caller, for
     * example to call progressToEnd. On failure the view is hidden before onLoadingFail runs.
     */
    private void finish(boolean isSuccess) {
        hasFinish = true;
        post(() -> {
            if (isSuccess) {
                callBack.onLoadingSuccess(this);
            } else {
                dismiss();
                callBack.onLoadingFail();
            }
        });
    }

    private void dismiss() {
        setVisibility(GONE);
    }

    public interface CallBack {
        void onLoadingSuccess(ThemeLoadingView view);

        void onLoadingFail();
    }
}
