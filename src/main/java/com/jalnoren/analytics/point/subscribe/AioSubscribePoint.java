/*
 * Reports subscription analytics: each static method builds one AioSubscribePoint for a single
 * AiolosEvent, adds up to two parameters and calls report(). The methods share static state. from
 * and fromID hold the source of the current purchase and are set through setFrom/setFromID, which
 * pass through IPCIntercept before the field is written. showTime is set by show() and read by
 * stayTimeB(). The pay-track builder collects steps between payTrackStart, payTrackAdd and
 * payTrackEnd, and payTrackEnd reports the path and then clears it.
 */
package com.jalnoren.analytics.point.subscribe;

import android.text.TextUtils;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.KidsOnce;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能：订阅埋点
 */
public class AioSubscribePoint extends AiolosPoint {
    /**
     * Labels meant as values for setFrom. SOURCE retention drops the annotation at compile time.
     * purchaseSuccess compares from against literals equal to Video, HomeGame and Game, so editing
     * those texts changes which branch it takes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
        String Game="子包内购";
        String Video="点击锁定视频";
        String REWARD = "videoAD";
        String HomeGame ="点击锁定子包";
        String PopupHome = "首页活动弹窗";
        String PopupGameBack = "游戏返回弹窗";
        String WebView="WebView";
        String ACT005 = "活动005";
        String ACT006 = "活动006";
        String HomeMenu="首页标识";
        String REMOVE_AD="设置-去广告";
        String BANNER_REMOVE_AD="Banner-去广告";
        String VideoMenu="视频详情页-订阅";
        String VideoGuide="视频播放页-底部去广告";
        String ParentMore = "家长中心更多";
        String ParentSku = "家长中心套餐";
        String Parent = "家长中心立即开通";
        String Push = "推送"; // 通知栏推送
        String PopupNew = "新品弹窗";
        String ContactUsBanner = "联系我们页banner";
        String SINGLE_THEME = "大图入口";
        String PopupParent = "家长中心弹窗";
        String IpMenu = "IP详情页-订阅";
        String BindNoOrder = "绑定结果弹窗-去开通";
        String PopupSubscribeExpired = "过期弹窗";
    }

    /**
     * Static join-point descriptions of setFrom and setFromID. Every call to those setters builds
     * its join point from these.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // Must run before any setter call; otherwise makeJP would receive null static parts.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AioSubscribePoint.java", AioSubscribePoint.class);
        // Modifier string "9" is public (1) plus static (8), matching setFrom's declaration.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "setFrom", "com.jalnoren.analytics.point.subscribe.AioSubscribePoint",
                "java.lang.String", "from", "", "void"), 104);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "setFromID", "com.jalnoren.analytics.point.subscribe.AioSubscribePoint",
                "java.lang.String", "fromID", "", "void"), 112);
    }

    protected AioSubscribePoint(AiolosEvent event) {
        super(event);
    }

    /**
     * Read by show, adClickB and purchaseSuccess. Both stay null until the setters have run and
     * the interceptor has let the body execute.
     */
    public static String from;
    public static String fromID;

    /**
     * 做全局的静态参数设置，比如记录来源位置
     */
    @IPCAnnotation
    public static void setFrom(String value) {
        // The field is not assigned here. The interceptor's around advice receives the closure,
        // and from is written only when the closure runs setFrom_aroundBody0.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, null, null, value);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {value, point};
        intercept.around(new AioSubscribePoint$AjcClosure1(args).linkClosureAndJoinPoint(65536));
    }

    /**
     * The real body of setFrom. The point argument is not used.
     */
    static final void setFrom_aroundBody0(String value, JoinPoint point) {
        from = value;
    }

    /**
     * 另外做全局的静态参数设置
     */
    @IPCAnnotation
    public static void setFromID(String value) {
        // Same routing as setFrom: fromID changes only if the interceptor runs the closure.
        JoinPoint point = Factory.makeJP(ajc$tjp_1, null, null, value);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {value, point};
        intercept.around(new AioSubscribePoint$AjcClosure3(args).linkClosureAndJoinPoint(65536));
    }

    static final void setFromID_aroundBody2(String value, JoinPoint point) {
        fromID = value;
    }

    /**
     * Stays 0 until show() has run.
     */
    private static long showTime;//显示订阅页的时间，用于计算停留时间

    /**
     * 展示订阅页
     */
    public static void show() {
        // Two events are reported per show; only the first carries from, which may be null.
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_SHOW).addParam1(from).report();
        // B通道显示订阅页
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_B_SHOW).report();
        showTime = System.currentTimeMillis();
    }

    /**
     * Reports the B-channel event and then also SUBSCRIBE_PAY_SUCCESS, so one call produces two
     * events.
     */
    public static void paySuccessB(String from, String sku) {
        // B通道订阅成功
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_B_PAY_SUCCESS).addParam1(from).addParam2(sku).report();

        // 提供【购买事件】至【不带渠道】的数据
        paySuccess(from, sku);
    }

    /**
     * 点击订阅
     */
    public static void click(String sku) {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_CLICK).addParam1(sku).report();
    }

    /**
     * B通道点击购买某套餐
     */
    public static void buyClickB(String sku) {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_B_BUY_CLICK).addParam1(sku).report();
    }

    /**
     * B通道点击套餐
     */
    public static void productClickB(String sku) {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_B_PRODUCT_CLICK).addParam1(sku).report();
    }

    /**
     * 停留时长（5s区间）
     */
    public static void stayTimeB() {
        // Integer division gives a 5-second bucket. For example, 12,300 ms / 5000 = 2, which is
        // reported as "10-15s".
        int stayTime = (int) ((System.currentTimeMillis() - showTime) / 5000);
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_B_STAY_TIME).addParam1(
                stayTime * 5 + "-" + (stayTime + 1) * 5 + "s").report();
    }

    /**
     * B通道开始支付
     */
    public static void startPayB(String sku, boolean hasBuyClick) {
        // The boolean is reported as the text "success" or "fail".
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_B_PAY_START).addParam1(sku)
                .addParam2(hasBuyClick ? "success" : "fail").report();
    }

    /**
     * B通道广告按钮点击
     */
    public static void adClickB() {
        // Uses fromID, not from.
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_B_AD_CLICK).addParam1(fromID).report();
    }

    /**
     * B通道广告按钮展示
     */
    public static void adShowB() {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_B_AD_SHOW).report();
    }

    /**
     * 获取支付结果
     */
    public static void payResult(String sku, boolean isSuccess, String message) {
        // 支付结果
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_PAY_RESULT).addParam1(sku + "_" + (isSuccess ? "成功" : "失败"))
                .addParam2(isSuccess ? "支付成功" : message).report();
    }

    /**
     * 点击购买之后的支付成功
     */
    public static void purchaseSuccess(String sku) {
        // Picks the source label. For example, from equal to From.Video with fromID "42" gives
        // "视频_42". HomeGame or an empty from uses fromID alone. Any other from is used as-is.
        String fromBean;
        if (TextUtils.equals(from,"点击锁定视频")){
            fromBean="视频_"+fromID;
        }else if (TextUtils.equals(from,"点击锁定子包")){
            fromBean=fromID;
        }else if (TextUtils.isEmpty(from)){
            fromBean=fromID;
        } else {
            fromBean=from;
        }
        // Returns early when KidsOnce reports this key as already done. The key is built before
        // the null and 子包内购 rewrites below, so a null fromBean yields a key ending in "null".
        if(KidsOnce.beenDoneOrMark("purchase_success"+sku+fromBean)) return;
        // Null when fromID is null and from is HomeGame or empty.
        if (fromBean==null){
            fromBean="未知";
        }
        // From.Game is reported with fromID appended.
        if (TextUtils.equals(fromBean,"子包内购")){
            fromBean="子包内购_"+fromID;
        }
        // 购买成功
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_PURCHASE_SUCCESS).addParam1(sku).addParam2(fromBean).report();
    }

    /**
     * 支付成功，按首次使用时间区分新老用户
     */
    public static void paySuccessUser(long firstHeart /* 首次心跳 */, String sku /* SKU */) {
        String type;
        // A firstHeart of 0 or less counts as an old user. For example, a first heartbeat 30 hours
        // ago falls under 48 h and gives "2天新用户".
        if (firstHeart > 0) {
            long dayTime = TimeUnit.DAYS.toMillis(1);
            long firstUseTime = System.currentTimeMillis() - firstHeart;
            if (firstUseTime < dayTime) {
                type = "新用户";
            } else if (firstUseTime < dayTime * 2) {
                type = "2天新用户";
            } else if (firstUseTime < dayTime * 3) {
                type = "3天新用户";
            } else {
                type = "老用户";
            }
        } else {
            type = "老用户";
        }
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_PAY_SUCCESS_USER).addParam1(type).addParam2(sku).report();
    }

    /**
     * 支付成功
     */
    public static void paySuccess(String product/* 产品名 */, String sku/* sku */) {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_PAY_SUCCESS).addParam1(product).addParam2(sku).report();
    }

    /**
     * 连接失败
     */
    public static void connectError(String sku, String msg) {
        // Also calls onlyOnce() before adding parameters, unlike the other error events.
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_CONNECT_ERROR).onlyOnce().addParam1(sku).addParam2(msg).report();
    }


    /**
     * 支付过程中产品是空的
     */
    public static void productEmpty(String sku, String msg) {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_PRODUCT_EMPTY).addParam1(sku).addParam2(msg).report();
    }

    /**
     * 点击服务
     */
    public static void serviceClick() {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_SERVICE_CLICK).report();
    }

    /**
     * 首页标识点击
     */
    public static void homeMenuClick(String sku) {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_HOME_MENU_CLICK).addParam1(sku).report();
    }

    /**
     * 支付过程中产品是错误的
     */
    public static void productError(String sku, String msg) {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_PRODUCT_ERROR).addParam1(sku).addParam2(msg).report();
    }

    /**
     * 支付过程发生错误
     */
    public static void payError(String sku, String msg) {
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_PAY_ERROR).addParam1(sku).addParam2(msg).report();
    }

    /**
     * Holds the track in progress: the root passed to payTrackStart and the comma-joined steps. A
     * null builder means no track is active.
     */
    private static String payTrackProductID = "";
    private static StringBuilder payTrackBuilder;

    /**
     * 订阅埋点，开启订阅路径
     */
    public static void payTrackStart(String root) {
        // Replaces any unfinished track and begins the path with a fixed first step.
        payTrackBuilder = new StringBuilder("点击订阅,");
        payTrackProductID = root;
    }

    /**
     * 订阅埋点，添加订阅路径
     */
    public static void payTrackAdd(String point) {
        // Without a prior start, steps are collected with no prefix, and payTrackProductID keeps
        // its previous value.
        if (payTrackBuilder == null) {
            payTrackBuilder = new StringBuilder();
        }
        // Each step ends with a comma. start("A") followed by add("x") gives the path "点击订阅,x,".
        payTrackBuilder.append(point).append(",");
    }

    /**
     * 订阅埋点，结束订阅路径
     */
    public static void payTrackEnd() {
        // Ending with no active track reports nothing.
        if (payTrackBuilder == null) {
            return;
        }
        new AioSubscribePoint(AiolosEvent.SUBSCRIBE_PAY_TRACK).addParam1(payTrackProductID)
                .addParam2(payTrackBuilder.toString()).report();
        // Clearing prevents a second payTrackEnd from reporting the same path again.
        // payTrackProductID is left as it is.
        payTrackBuilder = null;
    }

}
