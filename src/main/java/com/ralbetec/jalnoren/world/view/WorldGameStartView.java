/*
 * Shows a slide-in prompt after a game download finishes: it plays an entry animation, counts
 * down, then opens that game unless the user closes it or another event stops it. A host drives it
 * through the lifecycle callbacks. show() stores the GameDownloadInfo, and start() runs the entry
 * AnimatorSet, whose end starts an RxJava interval countdown. The countdown end or a tap on the
 * play area calls startPlayAnim(), whose slide-out ends in startGameCheck() and
 * WorldUtil.openGame. The fields info, canPlay and playClicked are shared by all these paths: a
 * non-null info blocks further show() calls, canPlay gates the launch, and playClicked blocks
 * repeat taps.
 */
package com.ralbetec.jalnoren.world.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.superdo.magina.autolayout.util.LayoutUtil;

import com.jalnoren.animation.AnimationEndListener;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.WorldSubPackAnimRxBean;
import com.jalnoren.gamecore.interfaces.IWorldGameStartLifecycle;
import com.jalnoren.gamecore.manager.WorldGameUpdateManager;
import com.jalnoren.managers.NightModeManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.net.observer.BaseObserver;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.WorldUtil;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * 自启动弹窗
 */
public class WorldGameStartView extends RelativeLayout implements IWorldGameStartLifecycle, View.OnClickListener {

    /**
     * Event id passed to AiolosAnalysisManager.recordEvent when startGameCheck() launches a game.
     */
    private static final String START = "I998E02BB_A268_E7B4_5127_7C94F433EB54";
    private static final String TAG = WorldGameStartView.class.getSimpleName();

    /**
     * Package the prompt is currently for. It is set by show() and cleared when the game opens or
     * on stop, pause, resume, destroy or a failed start; show() refuses new packages while it is
     * set.
     */
    private GameDownloadInfo info;

    private View rootView;
    private ViewGroup rlContent;
    private ImageView ivClose;
    private ViewGroup rlPlay;
    private AutoRelativeLayout rlNumber;
    private ImageView ivNumber;
    private AutoRelativeLayout rlIcon;
    private ViewGroup llView;
    // 动画
    private AnimatorSet animatorSet;
    /**
     * Slide-out animator, built once in hideBg() and restarted on later plays; its end listener is
     * what launches the game.
     */
    private ObjectAnimator endAnim;
    // 动画图
    private ScrollImageView scrollImageView;
    // 图标
    private AutoRoundImageView ivIcon;
    // 名称
    private TextView tvName;
    private ImageView ivSuccess;
    private AutoRelativeLayout arBg;
    private View v1;
    private View v2;

    /**
     * Drawable name prefix; the countdown appends the remaining seconds to it to look up the
     * number image.
     */
    private String prefix = "world_game_number";
    /**
     * Right inset applied by the last onNotchUpdate call, kept so later calls apply only the
     * difference and the slide distances can clear it.
     */
    private int paddingRight = 0;
    private TextView tvStart;
    /**
     * Gate for startGameCheck(). It is cleared when the slide-out is cancelled, when an update
     * arrives on the bus, and for 3000 ms after a launch; start(), onResume and the delayed reset
     * set it again.
     */
    private boolean canPlay = true;

    private Observable<Long> countDown;
    private Disposable updateSubscription;
    /**
     * Countdown subscription; when set, it is disposed by startPlayAnim, onStop, onPause,
     * onDestroy, detach and the update bus handler.
     */
    private Disposable subscription;
    private String startSource;
    /**
     * Set by the first tap on the play area; later taps are ignored until the 3000 ms reset after
     * a launch, or onResume.
     */
    private boolean playClicked;
    /**
     * Left padding of rlIcon as inflated, so onNotchUpdate can restore it while adjusting the
     * right padding.
     */
    private int originPaddingLeft;

    @Override
    public void onCreate() {

    }

    /**
     * Posts the current package key with value 2 on the ItemView.ScaleAnim topic; this must come
     * before info is cleared, since the key is read from it. It then drops the countdown and any
     * running animations and hides the view. Unlike onPause, it sends that bus event.
     */
    @Override
    public void onStop() {
        if (info != null) {
            RxBus.get().post("ItemView.ScaleAnim", new WorldSubPackAnimRxBean(info.key, 2));
        }
        info = null;
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (endAnim != null && endAnim.isRunning()) {
            endAnim.cancel();
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        setVisibility(GONE);
    }

    public WorldGameStartView(Context context) {
        this(context, null);
    }

    public WorldGameStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldGameStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates the layout into this view, starts hidden, and wires rlClose, ivClose and rlPlay to
     * onClick; the update bus listener is registered last, once all views exist.
     */
    private void init() {
        setVisibility(View.GONE);
        inflate(getContext(), R.layout.world_game_start, this);
        rootView = findViewById(R.id.arRoot);
        rlContent = findViewById(R.id.arContent);
        ivNumber = findViewById(R.id.ivNumber);
        ivClose = findViewById(R.id.ivClose);
        rlPlay = findViewById(R.id.rlPlay);
        rlNumber = findViewById(R.id.rlNumber);
        scrollImageView = findViewById(R.id.scrollImage);
        ivSuccess = findViewById(R.id.ivSuccess);
        ivIcon = findViewById(R.id.ivIcon);
        tvName = findViewById(R.id.tvName);
        rlIcon = findViewById(R.id.rlIcon);
        tvStart = findViewById(R.id.tvStart);
        originPaddingLeft = rlIcon.getPaddingLeft();
        arBg = findViewById(R.id.rlBg);
        llView = findViewById(R.id.view);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        findViewById(R.id.rlClose).setOnClickListener(this);
        rlPlay.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        rlContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拦截点击，避免穿透到下层控件
            }
        });
        // The layout text is replaced only when the build is not the international one.
        if (!ProjectUtil.isInternationalApp()) {
            tvStart.setText("点击开始");
        }
        initRx();
    }

    /**
     * Registers once, guarded by the null check, for Boolean events on the WorldGameUpdateManager
     * topic, delivered on the main thread. A true value closes the launch gate, stops the
     * countdown and hides the prompt; false is ignored.
     */
    private void initRx() {
        if (updateSubscription == null) {
            updateSubscription = RxBus.get().register(WorldGameUpdateManager.TAG, Boolean.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean b) throws Exception {
                            if (b) {
                                canPlay = false;
                                if (subscription != null) {
                                    subscription.dispose();
                                }
                                setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Handles the play area and both close targets; taps on rlContent go to its own empty listener
     * instead.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rlPlay) {
            if (playClicked) {
                return;
            }
            // 防止多次点击
            playClicked = true;
            // Shows the pressed arrow and selected state for 100 ms through a Handler on the
            // calling thread's looper, then restores them, while the slide-out starts at once.
            scrollImageView.setImageRes(R.drawable.world_game_arrow_left_click);
            rlPlay.setSelected(true);
            rlPlay.setPressed(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        scrollImageView.setImageRes(R.drawable.world_game_arrow_left);
                        rlPlay.setSelected(false);
                        rlPlay.setPressed(false);
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                }
            }, 100);
            startPlayAnim();
        }
        if (id == R.id.rlClose || id == R.id.ivClose) {
            // Closing runs the full onStop teardown, bus event included, before the setting below
            // is changed.
            onStop();
            // 关闭自启动开关
            UserManager.setAutoStartGameOnAppLife(false);
        }
    }

    /**
     * Final teardown. Unlike onStop and onPause, it also disposes and nulls the update bus
     * subscription, and cancels both animators through clearAllAnim whether or not they are
     * running; visibility is left unchanged.
     */
    @Override
    public void onDestroy() {
        info = null;
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (updateSubscription != null) {
            updateSubscription.dispose();
            updateSubscription = null;
        }
        if (endAnim != null && endAnim.isRunning()) {
            endAnim.cancel();
        }
        clearAllAnim();
    }

    /**
     * Disposes both subscriptions when leaving the window but keeps the references; exceptions
     * from disposal are only logged.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (updateSubscription != null) {
                updateSubscription.dispose();
            }
            if (subscription != null) {
                subscription.dispose();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Applies only the change in right inset since the last call. Example: with paddingRight 0, a
     * call with rightPadding 80 widens arBg by 80 and adds 80 to rlIcon's right padding; a later
     * call with 60 narrows both by 20. rlIcon's left padding is reset to its inflated value each
     * time.
     */
    @Override
    public void onNotchUpdate(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        if (arBg != null) {
            ViewGroup.LayoutParams layoutParams = arBg.getLayoutParams();
            layoutParams.width += rightPadding - paddingRight;
            arBg.setLayoutParams(layoutParams);

            rlIcon.setPadding(originPaddingLeft, rlIcon.getPaddingTop(), rlIcon.getPaddingRight() + rightPadding - paddingRight, rlIcon.getPaddingBottom());
            paddingRight = rightPadding;
        }
    }

    /**
     * Same cancellation as onStop but without the bus event; clearing info lets the next show()
     * proceed.
     */
    @Override
    public void onPause() {
        info = null;
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (endAnim != null && endAnim.isRunning()) {
            endAnim.cancel();
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        setVisibility(GONE);
    }

    /**
     * 在onResume时初始化页面
     */
    @Override
    public void onResume() {
        // Only a prompt that is still visible is reset: it is hidden, the gates and info are
        // cleared, and the label, arrow, badge, rows and background are restored. A hidden prompt
        // is left as it is.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            canPlay = true;
            playClicked = false;
            info = null;
            tvName.setText(R.string.download_completed);
            scrollImageView.setImageRes(R.drawable.world_game_arrow_left);
            ivSuccess.setVisibility(INVISIBLE);
            rlNumber.setVisibility(GONE);
            rlPlay.setVisibility(GONE);
            rlContent.setBackgroundResource(NightModeManager.get().isNight() ? R.drawable.world_bg_start_game_night : R.drawable.world_bg_start_game_normal);
        }
    }

    /**
     * Ignored while a package is already in progress or the update dialog reports showing. A null
     * info is stored as is and the view stays hidden, so a later call is still accepted.
     */
    @Override
    public void show(GameDownloadInfo info, String startSource) {
        AppLogger.info(TAG, "准备显示: " + (info != null ? info.key : null));
        if (this.info != null) {
            AppLogger.error(TAG, "当前自启动子包不为空: " + this.info.key);
            return;
        }
        // 更新弹窗正在显示时不展示
        if (WorldGameUpdateManager.get().isShowing()) {
            return;
        }
        this.info = info;
        this.startSource = startSource;
        if (this.info != null) {
            AppLogger.info(TAG, "设置自启动子包信息: " + this.info.key);

            // The icon loads asynchronously, with the default icon as placeholder and error image.
            // The callbacks only log and re-read the field, since info may be cleared by the time
            // they run.
            ImageLoaderManager.getInstance().loadImage(ivIcon, this.info.getLogo(), new ImageLoadConfig.Builder().
                    setErrorResId(R.drawable.replaceable_default_icon_bg).
                    setPlaceHolderResId(R.drawable.replaceable_default_icon_bg).
                    build(), new ImageLoaderListener() {
                @Override
                public void onError() {
                    if (WorldGameStartView.this.info != null) {
                        AppLogger.info(TAG, "图标加载失败: " + WorldGameStartView.this.info.key);
                    }
                }

                @Override
                public void onSuccess() {
                    if (WorldGameStartView.this.info != null) {
                        AppLogger.info(TAG, "图标加载成功: " + WorldGameStartView.this.info.key);
                    }
                }
            });
            setVisibility(VISIBLE);
            start();
        }
    }

    /**
     * Reopens the launch gate, resets the views, makes all parts opaque and runs the entry
     * animation. Any exception clears info so the prompt can be shown again.
     */
    private void start() {
        try {
            canPlay = true;
            initViewStatus();
            updateViewAlpha(1f);
            startAnimation();
        } catch (Exception e) {
            info = null;
            AppLogger.info(TAG, "子包自启动弹窗打开失败:");
            AppLogger.error(TAG, e);
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Resets the offsets so every run starts from the same pose, then plays six animators
     * together. With the delays below, the success badge finishes last (1500 + 1000 = 2500 ms), so
     * the countdown begins about 2.5 s after start(). Cancelling the set also fires the end
     * listener, but every caller that cancels clears info first, so startCountDown returns at
     * once.
     */
    private void startAnimation() {
        rlIcon.setTranslationY(0f);
        rlPlay.setTranslationY(500);
        rlNumber.setTranslationY(500);
        ivSuccess.setScaleX(0);
        ivSuccess.setScaleY(0);
        Collection<Animator> animatorList = new ArrayList<>();
        animatorList.add(getBgAnimator());
        animatorList.add(getNameAnimator(500L));
        animatorList.add(getSuccessAnimator(1000L));
        animatorList.add(getMoveIconLayoutAnimator(-127f, 500L, 1500L));

        animatorList.add(getBottomLayoutAnimator(rlNumber, 500f, 500L, 1500L));
        animatorList.add(getBottomLayoutAnimator(rlPlay, 500f, 500L, 1500L));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLogger.info(TAG, "开始倒计时");
                startCountDown();
            }
        });
        animatorSet.start();
    }

    /**
     * Countdown length in seconds.
     */
    private final int countEnd = 2;

    /**
     * Does nothing once info is cleared. The interval ticks 0, 1, 2 at one-second steps, and
     * takeUntil ends the stream after the tick equal to countEnd. With countEnd 2, tick 0 shows
     * the image for 2, tick 1 the one for 1, and tick 2 shows none and starts the slide-out.
     * During the first second, the image for 3 set by initViewStatus is showing.
     */
    private void startCountDown() {
        if (info == null) {
            return;
        }
        if (subscription == null) {
            final long countdown = countEnd;

            Observable.interval(1, TimeUnit.SECONDS).takeUntil(new Predicate<Long>() {
                @Override
                public boolean test(Long time) throws Exception {
                    return time >= countdown;
                }
            }).observeOn(AndroidSchedulers.mainThread()).
                    subscribeOn(AndroidSchedulers.mainThread()).
                    subscribe(new BaseObserver<Long>() {
                        @Override
                        public void onNext(Long num) {
                            try {
                                int second = (int) (countdown - num);
                                if (second > 0) {
                                    // Resolves the drawable by name at runtime, for example prefix
                                    // plus 1 gives world_game_number1. An unknown name yields id
                                    // 0, and the resulting failure is caught and logged.
                                    int k = getResources().getIdentifier(prefix + second, "drawable", getContext().getPackageName());
                                    ivNumber.setImageDrawable(ContextCompat.getDrawable(AppContextProvider.getAppContext(), k));
                                }
                                if (num >= countdown) {
                                    AppLogger.info(TAG, "开始启动动画");
                                    startPlayAnim();
                                }
                            } catch (Exception e) {
                                KidsLogUtil.printStackTrace(e);
                            }
                        }
                    });
        }
    }

    /**
     * Cancels both animators regardless of running state; only onDestroy calls it.
     */
    private void clearAllAnim() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (endAnim != null) {
            endAnim.cancel();
        }
    }

    /**
     * Slides the panel in over 800 ms. It starts at the getViewWidth offset plus 500 px plus the
     * right inset, passes through 0, then settles at the getViewWidth offset.
     */
    private ObjectAnimator getBgAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlContent, "translationX", getViewWidth(llView) + 500 + paddingRight, 0, getViewWidth(llView));
        animator.setDuration(800);
        return animator;
    }

    /**
     * Lifts rlIcon to toY with a 50 px overshoot: for toY -127 it moves 0 → -177 → -127 over
     * duration after startDelay.
     */
    private Animator getMoveIconLayoutAnimator(float toY, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlIcon, "translationY", 0, toY - 50, toY);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Slides the given view up from fromY to 0 after startDelay, making it visible as that move
     * starts. It then plays a second move from -20 back to 0 with the default animator duration.
     * The parameter shadows the rlNumber field, so when rlPlay is passed in, rlPlay is the view
     * animated.
     */
    private Animator getBottomLayoutAnimator(final View rlNumber, float fromY, long duration, long startDelay) {
        final AnimatorSet bottom = new AnimatorSet();

        ObjectAnimator object1 = ObjectAnimator.ofFloat(rlNumber, "translationY", fromY, 0);
        object1.setDuration(duration);
        object1.setStartDelay(startDelay);
        object1.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rlNumber.setVisibility(View.VISIBLE);
            }
        });
        float root = 20;
        ObjectAnimator object2 = ObjectAnimator.ofFloat(rlNumber, "translationY", -root, 0);
        bottom.playSequentially(object1, object2);
        return bottom;
    }

    /**
     * Pops ivSuccess from scale 0 past 1.25 back to 1 on both axes. The 1500 ms delay is fixed;
     * the argument sets only the duration. The badge is made visible when the set starts, since
     * initViewStatus leaves it invisible.
     */
    private AnimatorSet getSuccessAnimator(long duration) {
        final AnimatorSet set = new AnimatorSet();

        ObjectAnimator anim = ObjectAnimator.ofFloat(ivSuccess, "scaleX", 0, 1.25f, 1);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(ivSuccess, "scaleY", 0, 1.25f, 1);

        set.playTogether(anim, anim1);
        set.setDuration(duration);
        set.setStartDelay(1500);
        set.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivSuccess.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        return set;
    }

    /**
     * Swaps the label text under a fade. After 1000 ms, the download-completed text fades to 0
     * over duration, then the package name fades back in over duration. The name is read when the
     * fade-in starts, so a cleared info leaves the completed text; with 500 ms, the name is fully
     * shown at 2000 ms.
     */
    private AnimatorSet getNameAnimator(long duration) {
        final ObjectAnimator in = ObjectAnimator.ofFloat(tvName, "alpha", 1f, 0F);
        in.setDuration(duration);
        in.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                tvName.setText(R.string.download_completed);
            }
        });
        in.setStartDelay(1000);

        ObjectAnimator out = ObjectAnimator.ofFloat(tvName, "alpha", 0f, 1f);
        out.setDuration(duration);
        out.addListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (info != null) {
                    tvName.setText(info.getName());
                }
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(in).before(out);
        return set;
    }

    /**
     * Common entry for the countdown end and the play tap: drops the countdown subscription if one
     * is held, then starts the slide-out, whose end opens the game.
     */
    private void startPlayAnim() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        hideBg();
    }

    /**
     * The value comes from LayoutUtil.getUnitSize(50) alone, so every caller gets the same offset
     * whatever view is passed.
     */
    private int getViewWidth(View view) {
        return (int) LayoutUtil.getUnitSize(50);
    }

    /**
     * Reverses the slide-in, moving rlContent from its resting offset to 500 px plus the right
     * inset beyond it, over 500 ms after a 100 ms delay. On cancel, Android calls
     * onAnimationCancel before onAnimationEnd, so canPlay is cleared first and startGameCheck then
     * does nothing.
     */
    private void hideBg() {
        if (endAnim == null) {
            endAnim = ObjectAnimator.ofFloat(rlContent, "translationX", getViewWidth(llView), getViewWidth(llView) + 500 + paddingRight);
            endAnim.setDuration(500);
            endAnim.setStartDelay(100);
            endAnim.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    canPlay = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    startGameCheck();
                }
            });
        }
        endAnim.start();
    }

    /**
     * 检查是否可以打开游戏
     */
    private void startGameCheck() {
        // Opens at most once per slide-out. It needs a package and an open gate, then closes the
        // gate for 3000 ms, after which both the gate and the tap guard reopen.
        if (info != null && canPlay) {
            startGame();
            AiolosAnalysisManager.getInstance().recordEvent(START, "自启动");
            canPlay = false;
            UIUtil.postTaskDelay(new Runnable() {
                @Override
                public void run() {
                    canPlay = true;
                    playClicked = false;
                }
            }, 3000);
        }
    }

    /**
     * Passes the package ident, its classifyId extra, its worldModelType extra (1 as the default
     * argument) and the show() source to WorldUtil.openGame, then clears info so a new prompt can
     * be shown. If opening throws, info stays set and the error is only logged.
     */
    private void startGame() {
        try {
            AppLogger.info(TAG, "打开游戏");
            WorldUtil.openGame(info.getIdent(), info.getStringExtra("classifyId"), info.getIntExtra("worldModelType", 1), startSource);
            info = null;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Sets the same alpha on the prompt's main parts; start() passes 1 so the prompt is fully
     * opaque.
     */
    private void updateViewAlpha(float alpha) {
        rlIcon.setAlpha(alpha);
        rlPlay.setAlpha(alpha);
        rlNumber.setAlpha(alpha);
        ivSuccess.setAlpha(alpha);
        ivClose.setAlpha(alpha);
        rootView.setAlpha(alpha);
    }

    /**
     * Puts the views into their pre-animation state: the bottom rows hidden until their slide
     * starts, the label showing the completed text, the badge invisible until its pop, and the
     * number image for 3. Day or night backgrounds are chosen from NightModeManager at each start.
     */
    private void initViewStatus() {
        rlNumber.setVisibility(GONE);
        rlPlay.setVisibility(GONE);
        rlIcon.setVisibility(VISIBLE);
        scrollImageView.setImageRes(R.drawable.world_game_arrow_left);
        rlContent.setBackgroundResource(NightModeManager.get().isNight() ? R.drawable.world_bg_start_game_night_v2 : R.drawable.world_bg_start_game_normal_v2);
        ivNumber.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.world_game_number3));
        tvName.setVisibility(VISIBLE);
        tvName.setText(R.string.download_completed);
        ivSuccess.setVisibility(INVISIBLE);
        rlPlay.setBackgroundResource(NightModeManager.get().isNight() ? R.drawable.world_game_start_play_night_selector : R.drawable.world_game_start_play_selector);
        v1.setBackgroundResource(NightModeManager.get().isNight() ? R.drawable.world_game_start_oval_night : R.drawable.world_game_start_oval);
        v2.setBackgroundResource(NightModeManager.get().isNight() ? R.drawable.world_game_start_oval_night : R.drawable.world_game_start_oval);
    }
}
