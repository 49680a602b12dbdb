/*
 * A self-contained overlay that offers to launch a game automatically: show() fills it with a
 * game's data, plays an entrance animation, and then counts down from 3 before sliding the panel
 * away and opening the game. A tap on the play button or the icon cuts the countdown short and
 * takes the same exit path. A close tap dismisses the overlay and turns off auto-start for the
 * rest of the app session. The field data doubles as a busy flag. It is set in show() and cleared
 * after a launch attempt or on pause, stop or destroy. An event-bus subscription hides the overlay
 * whenever a game update popup appears.
 */
package com.ralbetec.jalnoren.world.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnoren.analytics.point.pop.PopFrom;
import com.jalnoren.analytics.point.pop.SharjahPopPoint;
import com.jalnoren.analytics.point.world.AioGamePoint;
import com.jalnoren.analytics.point.world.SharjhGamePoint;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.manager.WorldGameUpdateManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.plugin.xpopup.core.PopupSDK;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.world.bean.GameAutoStartBean;
import com.jalnoren.service.api.world.interfaces.IGameAutoStart;
import com.jalnoren.utils.eye.EyeHelper;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.GameLaunchHelper;
import com.ralbetec.jalnoren.world.util.WorldUtil;
import com.superdo.magina.autolayout.util.LayoutUtil;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the inflated layout. The lifecycle callbacks and show() come from IGameAutoStart and must
 * be driven by the owner.
 */
public class GameAutoStatView extends AutoRelativeLayout implements View.OnClickListener, IGameAutoStart {

    private static final String TAG = GameAutoStatView.class.getSimpleName();

    private ImageView ivNumber, ivClose, ivSuccess;//倒数数字、关闭按钮、成功checkbox
    private ViewGroup llView,rlContent, rlPlay;//主容器、主要内容容器、播放按钮容器
    private AutoRelativeLayout rlNumber, rlIcon;//倒数容器、图标容器
    private ScrollImageView scrollImageView;//三角形
    private AutoRoundImageView ivIcon;//游戏图标
    private TextView tvName, tvStart;//游戏名称、开始文字
    private AutoRelativeLayout arBg;//总背景
    private View v1, v2;//修饰小方块

    /**
     * Entrance set built in startAnimation(). When it ends, either normally or through cancel, it
     * calls startCountDown(), which does nothing once data is null.
     */
    private AnimatorSet animatorSet;
    /**
     * Exit slide created lazily on the first closeToStartGame() and reused afterwards. Its end
     * listener is what actually launches the game.
     */
    private ObjectAnimator endAnim;
    /**
     * Live countdown subscription. It is disposed and set to null on a tap, pause or stop so the
     * auto launch cannot also fire.
     */
    private Disposable countDownDisposable;

    /**
     * The countdown emits ticks 0, 1 and 2, showing digits 2 and 1 and launching on tick 2. With
     * the initial digit 3, the user sees 3, 2, 1.
     */
    private final int countEnd = 2;//倒计时的最后一个数字
    /**
     * Blocks repeated play or icon taps. It is reset 3 seconds after a launch attempt, or by
     * onResume().
     */
    private boolean playClicked;
    /**
     * Launch origin ("auto-button", "auto-icon" or "auto"), set before the exit slide starts and
     * read when it ends.
     */
    private String source;
    private Observable<Boolean> showObservable;

    @Override
    public void onCreate() {

    }

    public GameAutoStatView(Context context) {
        this(context, null);
    }

    public GameAutoStatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GameAutoStatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onClick(View view) {
        // Only the first play or icon tap counts. Later taps are ignored until playClicked is
        // reset.
        if ((view.getId() == R.id.rlPlay||view.getId() == R.id.ivIcon) && !playClicked) {
            playClicked = true;
            scrollImageView.setImageRes(R.drawable.world_game_arrow_left_click);
            rlPlay.setSelected(true);
            rlPlay.setPressed(true);
            // Shows the pressed arrow and selected button for 100 ms as tap feedback while the
            // exit slide runs.
            KidsThreadUtil.executeMainDelay(() -> {
                scrollImageView.setImageRes(R.drawable.world_game_arrow_left);
                rlPlay.setSelected(false);
                rlPlay.setPressed(false);
            }, 100);
            source = view.getId() ==  R.id.rlPlay ? "auto-button":"auto-icon";
            // The state string only goes to analytics; the launch itself reads the source field.
            closeToStartGame(view.getId() == R.id.ivIcon ? "icon" : "button");
            new SharjahPopPoint(PopFrom.GameAutoStart).report(view.getId() ==  R.id.rlPlay? "点击开始玩" : "点击icon");
        }
        // Both close targets stop the overlay without launching, and also disable auto-start for
        // the current app session.
        if (view.getId() == R.id.rlClose || view.getId() == R.id.ivClose) {
            onStop();
            UserManager.setAutoStartGameOnAppLife(false);
            AioGamePoint.gameStartViewAction("close");
            new SharjahPopPoint(PopFrom.GameAutoStart).report("关闭");
        }
    }

    @Override
    public void onPause() {
        // Disposing first ensures no tick can call closeToStartGame() after the overlay is hidden.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        // Clearing data before cancelling matters. Cancel also fires each animator's end callback,
        // so startCountDown() and startGameCheck() then find data null and do nothing.
        data = null;
        // Unlike onStop(), this also drops the update-popup subscription; onResume() registers it
        // again.
        KidsRxBus.unregister(showObservable);
        showObservable = null;
        if (endAnim != null && endAnim.isRunning()) {
            endAnim.cancel();
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    public void onResume() {
        // Restores the subscription dropped by onPause(), onDetachedFromWindow() or an update
        // popup.
        if (showObservable == null) {
            initRx();
        }
        // The reset below runs only if the overlay is still visible. After onPause() it is already
        // GONE, so this branch is skipped.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            canPlay = true;
            playClicked = false;
            data = null;
            tvName.setText(R.string.download_completed);
            scrollImageView.setImageRes(R.drawable.world_game_arrow_left);
            ivSuccess.setVisibility(INVISIBLE);
            rlNumber.setVisibility(GONE);
            rlPlay.setVisibility(GONE);
            rlContent.setBackgroundResource(R.drawable.world_bg_start_game_normal);
        }
    }


    @Override
    public void onStop() {
        // Same teardown as onPause(), but the update-popup subscription stays registered.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        data = null;
        if (endAnim != null && endAnim.isRunning()) {
            endAnim.cancel();
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        setVisibility(GONE);
    }


    @Override
    public void onDestroy() {
        // data is cleared before the cancels for the same reason as in onPause(). The update-popup
        // subscription is released here too.
        data = null;
        KidsRxBus.unregister(showObservable);
        showObservable = null;
        if (endAnim != null && endAnim.isRunning()) {
            endAnim.cancel();
        }
        clearAllAnim();
    }

    /**
     * Non-null while an offer is on screen or counting down. show() refuses new data until it is
     * cleared.
     */
    private GameAutoStartBean data;

    @Override
    public void show(GameAutoStartBean data) {
        // An offer already in progress wins; a second show() is ignored rather than replacing it.
        if (this.data != null) {
            return;
        }
        // Any other popup, or the game-update view, suppresses the offer entirely, and data stays
        // null.
        int showingPopupCount = PopupSDK.getShowingPopupCount();
        if (showingPopupCount > 0) {
            //有其他弹窗的时候,就不显示自启动游戏
            return;
        }
        WorldGameUpdateManager manager = WorldGameUpdateManager.get();
        if (manager.isShowing()) {
            //更新游戏的显示的时候,还是不自动启动了
            return;
        }
        //添加护眼模式
        EyeHelper.getInstance().attachToView(arBg);
        // A null argument leaves the overlay hidden and data null, so nothing below runs.
        this.data = data;
        if (this.data != null) {
            ImageLoaderManager.getInstance().loadImage(ivIcon, this.data.getLogo(), new ImageLoadConfig.Builder().setErrorResId(R.drawable.replaceable_default_icon_bg).setPlaceHolderResId(R.drawable.replaceable_default_icon_bg).build());
            setVisibility(View.VISIBLE);
            start();
            new SharjahPopPoint(PopFrom.GameAutoStart).participate().report("出现");
        }
    }

    /**
     * 清理所有动画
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
     * 整个视图的出现动画,仅仅负责过度动画的效果,在整个动画之前或者动画结束等需要动画效果触发的地方去执行
     */
    private ObjectAnimator getBgAnimator() {
        // The panel starts off-screen (width + 500 + right notch inset), overshoots to 0 and
        // settles at width, the same value where the exit slide starts.
        ObjectAnimator bgResidualAnimator = ObjectAnimator
                .ofFloat(rlContent, "translationX", getViewWidth(llView) + 500 + paddingRight, 0, getViewWidth(llView));
        bgResidualAnimator.setDuration(800);
        return bgResidualAnimator;
    }

    /**
     * 游戏名称的tip
     */
    private AnimatorSet getNameAnimator(long duration) {
        // The name fades out after a 1000 ms delay while showing the download-completed text. It
        // then fades back in showing the game name, ending at about 2000 ms for a 500 ms duration.
        ObjectAnimator nameResidualAnimator = ObjectAnimator
                .ofFloat(tvName, "alpha", 1, 0);
        nameResidualAnimator.setDuration(duration);
        nameResidualAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tvName.setText(R.string.download_completed);
            }
        });
        nameResidualAnimator.setStartDelay(1000);

        ObjectAnimator nameAnimator = ObjectAnimator
                .ofFloat(tvName, "alpha", 0, 1);
        nameAnimator.setDuration(duration);
        nameAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //展示游戏名称
                if (data != null) {
                    tvName.setText(data.getName());
                }
            }
        });
        AnimatorSet nameResidualSet = new AnimatorSet();
        // Sequential inside its own set, so the outer playTogether treats the two fades as one
        // child.
        nameResidualSet.play(nameResidualAnimator).before(nameAnimator);
        return nameResidualSet;
    }

    /**
     * 出现点赞
     */
    private AnimatorSet getSuccessAnimator(long duration) {
        AnimatorSet successAnimator = new AnimatorSet();
        // Scales from 0 to 1.25 and back to 1 for a small bounce. It starts at 1500 ms and ends at
        // 2500 ms, the last child of the entrance set to finish.
        successAnimator.playTogether(ObjectAnimator
                .ofFloat(ivSuccess, "scaleX", 0, 1.25f, 1), ObjectAnimator
                .ofFloat(ivSuccess, "scaleY", 0, 1.25f, 1));
        successAnimator.setDuration(duration);
        successAnimator.setStartDelay(1500);
        successAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivSuccess.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });
        return successAnimator;
    }

    /**
     * icon位移变换
     */
    private Animator getMoveIconLayoutAnimator(float endTranslationY, long duration, long delay) {
        // For endTranslationY -127 the icon moves 0 → -177 → -127, overshooting by 50 before
        // settling.
        ObjectAnimator moveIconLayout = ObjectAnimator
                .ofFloat(rlIcon, "translationY", 0, endTranslationY - 50, endTranslationY);
        moveIconLayout.setDuration(duration);
        moveIconLayout.setStartDelay(delay);
        return moveIconLayout;
    }

    /**
     * 底部布局的变化
     */
    private Animator getBottomLayoutAnimator(final View view, float startTranslationY, long duration, long startDelay) {
        // This local set shadows the animatorSet field; only the entrance set is stored there.
        AnimatorSet animatorSet = new AnimatorSet();
        // The view is made visible only when the slide starts, since initViewStatus() leaves it
        // GONE during the delay.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", startTranslationY, 0);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(startDelay);
        objectAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(VISIBLE);
            }
        });
        // No duration is set, so the rebound uses the animator default of 300 ms. It follows the
        // slide, ending at about 2300 ms.
        ObjectAnimator elasticAnimator = ObjectAnimator.ofFloat(view, "translationY", -20, 0);
        animatorSet.playSequentially(objectAnimator, elasticAnimator);
        return animatorSet;
    }


    /**
     * 点击启动游戏回调
     *
     * @param state
     */
    private void closeToStartGame(final String state) {
        // Stops the countdown so a tap during it cannot be followed by a second, automatic launch.
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
            countDownDisposable = null;
        }
        AioGamePoint.gameStartViewAction(state);
        if (endAnim == null) {
            // The start and end values are fixed when the animator is first created, including
            // paddingRight at that moment.
            endAnim = ObjectAnimator.ofFloat(rlContent, "translationX", getViewWidth(llView), getViewWidth(llView) + 500 + paddingRight);
            endAnim.setDuration(500);
            endAnim.setStartDelay(100);
            endAnim.addListener(new AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android also calls onAnimationEnd after a cancel. The data and canPlay
                    // checks in startGameCheck() keep a cancelled slide from launching.
                    super.onAnimationEnd(animation);
                    startGameCheck(source);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // Marks the cancelled exit so a launch is refused even if data were still set.
                    canPlay = false;
                }
            });
        }

        endAnim.start();
    }

    /**
     * 执行动画的整个开始动画集合的逻辑
     */
    private void startAnimation() {
        //参数设置
        rlIcon.setTranslationY(0);
        // Places the number and play rows 500 px below so their slide-up animators start from
        // off-screen.
        rlPlay.setTranslationY(500);
        rlNumber.setTranslationY(500);
        ivSuccess.setScaleX(0);
        ivSuccess.setScaleY(0);
        //开始动画
        Collection<Animator> animatorCollection = new ArrayList<>();
        // All children start together but are staggered by their own delays. The set ends at 2500
        // ms, when the success mark finishes, and the countdown starts then.
        animatorCollection.add(getBgAnimator());
        animatorCollection.add(getNameAnimator(500));
        animatorCollection.add(getSuccessAnimator(1000));
        animatorCollection.add(getMoveIconLayoutAnimator(-127, 500, 1500));
        animatorCollection.add(getBottomLayoutAnimator(rlNumber, 500, 500, 1500));
        animatorCollection.add(getBottomLayoutAnimator(rlPlay, 500, 500, 1500));
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorCollection);
        animatorSet.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画结束后直接启动倒计时
                L.d(TAG, "开始倒计时");
                // Runs on both normal end and cancel; startCountDown() guards against the
                // cancelled case through data.
                startCountDown();
            }
        });
        animatorSet.start();
    }

    /**
     * 开始倒计时,需要在动画结束后,需要判断是否拿到了对应的游戏启动信息来决策
     */
    private void startCountDown() {
        //需要倒计时
        if (data == null) {
            // The entrance may end after a pause or launch has cleared data. Without this check, a
            // countdown would run with nothing to launch.
            return;
        }
        //开始倒计时
        countDownDisposable = Observable.interval(1, TimeUnit.SECONDS).takeUntil(aLong -> aLong >= countEnd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The interval is inclusive of the tick that satisfies takeUntil, so it emits
                    // 0, 1 and 2, one per second, and then completes.
                    try {
                        // Tick 0 → 2, tick 1 → 1, tick 2 → 0. Only positive values swap the digit
                        // image.
                        int number = (int) (countEnd - aLong);
                        if (number > 0) {
                            //执行数字的切换展示
                            String currentNumberName = prefix + number;
                            // The drawable is looked up by name, for example "world_game_number2".
                            // A missing resource throws and is caught below.
                            int currentNumberId = getResources().getIdentifier(currentNumberName, "drawable", getContext().getPackageName());
                            ivNumber.setImageDrawable(ContextCompat.getDrawable(BBModuleManager.getContext(), currentNumberId));
                        }
                        // The final tick sets the source first, because the exit slide's end
                        // listener reads it.
                        if (aLong >= countEnd) {
                            //开始启动动画
                            L.d(TAG, "开始启动动画");
                            //触发启动
                            source = "auto";      //结束时
                            closeToStartGame("auto");
                        }
                    } catch (Exception e) {
                        // A failed tick is only logged and does not end the subscription's earlier
                        // effects. If it was the last tick, no launch happens.
                        KidsLogUtil.printStackTrace(e);
                    }
                });
    }

    /**
     * Joined with the countdown digit to form the drawable name.
     */
    private String prefix = "world_game_number";    //倒数前缀拼接
    /**
     * Captured once in init() and reapplied on every notch update, so the left padding never
     * drifts.
     */
    private int originPaddingLeft = 0;  //游戏自启动布局初始左边距
    /**
     * Last right inset applied. Each update applies only the change: going 0 → 40 → 0 widens the
     * background by 40 and then narrows it back.
     */
    private int paddingRight = 0;//游戏自启动view的右边距

    @Override
    public void onNotchUpdate(int left, int top, int right, int bottom) {
        if (arBg != null) {
            ViewGroup.LayoutParams params = arBg.getLayoutParams();
            params.width = params.width + right - paddingRight;
            arBg.setLayoutParams(params);
            // The icon's right padding grows by the same change as the background width, keeping
            // the icon clear of the inset.
            rlIcon.setPadding(originPaddingLeft, rlIcon.getPaddingTop(), rlIcon.getPaddingRight() + right - paddingRight, rlIcon.getPaddingBottom());
            paddingRight = right;
        }
    }

    /**
     * 初始化对应的界面元素的展示状态
     */
    private void initViewStatus() {
        rlNumber.setVisibility(GONE);
        rlPlay.setVisibility(GONE);
        rlIcon.setVisibility(VISIBLE);
        scrollImageView.setImageRes(R.drawable.world_game_arrow_left);
        rlContent.setBackgroundResource(R.drawable.world_bg_start_game_normal_v2);
        // Resets the countdown image to 3, the digit shown before the first tick.
        ivNumber.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.world_game_number3));
        tvName.setVisibility(VISIBLE);
        tvName.setText(R.string.download_completed);
        ivSuccess.setVisibility(INVISIBLE);
        rlPlay.setBackgroundResource(R.drawable.world_game_start_play_selector);
        v1.setBackgroundResource(R.drawable.world_game_start_oval);
        v2.setBackgroundResource(R.drawable.world_game_start_oval);
    }

    /**
     * 开始执行倒计时,调用时机需要考虑数据是否已经预加载完
     */
    private void start() {
        try {
            // Re-arms launching, which a cancelled exit slide or a previous launch may have turned
            // off.
            canPlay = true;
            //初始化界面的元素状态
            initViewStatus();
            //初始化界面的透明度
            updateViewAlpha(1);
            //开始动画(开始动画结束后才开始倒计时逻辑)
            startAnimation();
        } catch (Exception e) {
            // Clearing data on failure lets a later show() try again instead of being blocked by
            // the busy check.
            data = null;
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 设置点击过后的状态,没有设置过的状态
     */
    private void updateViewAlpha(float alpha) {
        // Resets every animated element, including the root, to the given opacity before the
        // entrance starts.
        rlIcon.setAlpha(alpha);
        rlPlay.setAlpha(alpha);
        rlNumber.setAlpha(alpha);
        ivSuccess.setAlpha(alpha);
        ivClose.setAlpha(alpha);
        setAlpha(alpha);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with onResume(), which registers again when the reference is null.
        KidsRxBus.unregister(showObservable);
        showObservable = null;
    }

    /**
     * 初始化对应的视图
     */
    private void init() {
        setVisibility(GONE);
        // The view stays GONE from construction until show() makes it visible.
        inflate(getContext(), R.layout.world_view_game_auto_start, this);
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
        ivIcon.setOnClickListener(this);//魔化图标,自启动可点击
        rlPlay.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        //拦截内容区域的点击,阻止事件向下传递
        rlContent.setOnClickListener(v -> {

        });

        // Subscribes from construction, so an update popup can hide the overlay even before the
        // first lifecycle call.
        initRx();
    }

    private void initRx(){
        // Events are delivered on the main thread, so the handler can touch views directly.
        showObservable = KidsRxBus.registerMain(this, KidsEvent.GAME_UPDATE_SHOW, (this::updateGameShowListener));
    }

    private void updateGameShowListener(boolean isShow){
        if(isShow){
            // An update popup takes priority: it blocks launching and hides this view. The
            // listener is unregistered, and it comes back only when onResume registers it again
            // after a pause.
            canPlay = false;
            setVisibility(GONE);
            //注销显示观察者
            KidsRxBus.unregister(showObservable);
        }
    }


    /**
     * 资源是否可以使用
     */
    private boolean canPlay = true;

    /**
     * 开始游戏检查流程
     */
    private void startGameCheck(String source) {
        // Covers the case where a pause, stop, destroy or an update popup happens during the exit
        // slide.
        if (data == null || !canPlay) {
            return;
        }
        startGame(source);
        // Refuses further launches for 3 seconds. After that, both launching and taps are
        // re-armed.
        canPlay = false;
        KidsThreadUtil.executeMainDelay(() -> {
            canPlay = true;
            playClicked = false;
        }, 3000);
    }

    //启动游戏
    private void startGame(String source) {
        // Skips opening when a game launch is already underway, but data is still cleared below in
        // every case.
        if (!GameLaunchHelper.getInstance().isGameStarting()) {
            try {
                WorldCommonAnalyticsManager.recordGameStart("自启动", source);
                SharjhGamePoint.startGame(data.getId(),data.getIdent(),"游戏自启动弹窗");
                WorldUtil.openGame(new GameOpenParam(data.getIdent(),data.getClassifyID(),data.getWorldModelType()));
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        // Clearing data ends this offer and lets the next show() run.
        data = null;
    }

    /**
     * 获取View宽度
     */
    private int getViewWidth(View view) {
        // The argument is ignored; every caller gets a fixed 50 units scaled by LayoutUtil.
        return (int) LayoutUtil.getUnitSize(50);
    }

    /**
     * Empty adapter so the anonymous listeners above override only the callbacks they need; the
     * super calls are no-ops.
     */
    public static class AnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animator) {}

        @Override
        public void onAnimationEnd(Animator animator) {}

        @Override
        public void onAnimationRepeat(Animator animator) {}

        @Override
        public void onAnimationStart(Animator animator) {}
    }
}
