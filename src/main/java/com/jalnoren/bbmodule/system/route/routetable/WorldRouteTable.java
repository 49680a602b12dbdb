/*
 * Serves world-screen interfaces. After base handling, startMatchInterface picks a handler by
 * interface name. The handlers post events on KidsRxBus, call world, ad, engine and web-view
 * helpers, or return stored data. openGame is the only handler here that answers with a parameter
 * error. gotoSubscribe never sets a result, and it may open the subscription screen later from a
 * verification callback.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.bean.WebProtocolBean;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.route.handler.ActionRouteHandler;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.jalnoren.engine.EngineHelper;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

public class WorldRouteTable extends BBRouteTable {

    public WorldRouteTable(String moduleName) {
        super(moduleName);
    }

    @Override
    protected void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        // Names without a case reach the empty default and set no result.
        switch (request.interfaceName) {
            case "subsClick":
                                subsClick();
                break;
            case "openGame":
                                openGame();
                break;
            case "goBack":
                                goBack();
                break;
            case "checkBanner":
                                checkBanner();
                break;
            case "showInterstitialAd":
                                showInterstitialAd();
                break;
            case "youTubeVideo":
                                youTubeVideo();
                break;
            case "setCurScene":
                                setCurScene();
                break;
            case "gameStatus":
                                gameStatus();
                break;
            case "getGameInfo":
                                getGameInfo();
                break;
            case "gotoHomeTab":
                                gotoHomeTab();
                break;
            case "gotoArea":
                                gotoArea();
                break;
            case "gotoSubscribe":
                                gotoSubscribe();
                break;
            default:
                break;
        }
    }

    /**
     * 用户点击订阅
     */
    public void subsClick() {
        String payPlansName = getStringParame("payPlansName", "unknown");
        String payPlansId = getStringParame("payPlansId", null);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 跳转到指定游戏
     */
    private void openGame() {
        String ident = getStringParame("ident");

        // A game opens only for a non-empty ident; otherwise the parameter-error result is set
        // instead of success.
        if (!TextUtils.isEmpty(ident)) {
            WorldPao.openGame(new GameOpenParam(ident, "", 1));
            setResult(BBRouteConstant.getRequestSuccess());
            return;
        }
        setResult(BBRouteConstant.getRequestParamError());
    }

    /**
     * 点击返回
     */
    public void goBack() {
        // Going back is left to whoever subscribes to ROUTE_GO_BACK; this method only posts the
        // event.
        KidsRxBus.post(KidsEvent.ROUTE_GO_BACK);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 检查Banner广告是否打开
     */
    private void checkBanner() {
        // The result is whatever AdBasePao.checkBanner returns.
        setResult(AdBasePao.checkBanner());
    }

    /**
     * 显示插屏广告
     */
    private void showInterstitialAd() {
        // No parameters are read; the web-view manager decides how the ad is shown.
        WebViewManager.get().showInterstitialAd();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 打开YouTube视频
     */
    private void youTubeVideo() {
        String url = getStringParame("url");
        if (TextUtils.isEmpty(url)) {
            // An empty url returns early without setting any result.
            return;
        }
        String ids = getStringParame("ids");
        // The ids parameter is appended as a query, e.g. "a?" becomes "a?ids=1", "a" becomes
        // "a?ids=1" and "a?b=2" becomes "a?b=2&ids=1". A missing ids yields "ids=null".
        if (url.endsWith("?") || url.endsWith("&")) {
            url += "ids=" + ids;
        } else {
            url += (url.contains("?") ? "&ids=" : "?ids=") + ids;
        }
        // ad defaults to 1, and only 1 turns ads on for the YouTube page; any other value passes
        // false.
        int ad = getIntegerParame("ad", 1);

        WebViewManager.get().openYoutube(url, ad == 1);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 设置当前场景
     */
    public void setCurScene() {
        String key = getStringParame("key", null);
        int curIndex = getIntegerParame("curIndex", 0);
        int totalCount = getIntegerParame("totalCount", 0);

        // The defaults are a null key and indexes of 0, and they reach WorldGameManager unchecked.
        WorldGameManager.setCurScene(key, curIndex, totalCount);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 游戏状态变化
     */
    public void gameStatus() {
        int type = getIntegerParame("type", 1);
        // Types 1 and 2 go to EngineHelper, 404 is dispatched as the string "404", and any other
        // type is ignored. Success is reported in every case.
        if (type == 1 || type == 2) {
            EngineHelper.gameStatus(type);
        } else if (type == 404) {   //出现404
            EngineMessageManager.dispatchGameStatus("404");
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取游戏json数据
     */
    public void getGameInfo() {
        // The stored start config is cast to String and returned as JSON text without being parsed
        // or checked here.
        String gameStartConfig = (String) KidsSpUtil.get(SpKeyGame.GameStartConfig);
        setResultJsonString(gameStartConfig);
    }

    /**
     * 显示订阅页面
     */
    private void gotoSubscribe() {
        //默认处理，不开启任何验证直接走订阅
        Runnable defLogic = () -> SubscribeManager.toSubscribeActivity(AioSubscribePoint.from);
        // defLogic is the only path to the subscription screen. It runs at once when the source
        // url is empty or its protocol needs no verification.
        try {
            //获取发送者传来需要订阅的url
            String srcUrl = getParameSrcString();
            if (TextUtils.isEmpty(srcUrl)) {
                defLogic.run();
                return;
            }
            //根据url判断是否要走验证流程
            WebProtocolBean protocolInfo = WebProtocolBean.parse(srcUrl);
            boolean isNeedVerify = protocolInfo.isNeedVerify();
            if (!isNeedVerify) {
                defLogic.run();

            } else {
                // Otherwise a verification is shown under request code 8417. The callback runs
                // defLogic only when both that code and result 1 come back, so any other outcome
                // opens nothing.
                VerifyPao.showVerify(8, 8417, true, (requestCode, resultCode, params) -> {
                    if (requestCode == 8417) {
                        if (resultCode == 1) {
                            defLogic.run();
                        }
                    }
                }, null);
            }
        } catch (Exception ex) {
            // A parse or verification exception is only logged, and no result is set.
            KidsLogUtil.printStackTrace(ex);
        }
    }

    /**
     * 首页切换Tab
     */
    private void gotoHomeTab() {
        String tabID = getStringParame("id");
        // The tab event is posted only for a non-empty id, but success is reported either way.
        if (!TextUtils.isEmpty(tabID)) {
            WorldHomeEvent homeEvent = new WorldHomeEvent(WorldHomeEvent.Action.TabClick);
            homeEvent.tabID = tabID;

            KidsRxBus.post(homeEvent);
        }

        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 跳转到指定区域
     */
    private void gotoArea() {
        String id = getStringParame("id");

        // The area route runs only for a non-empty id, yet success is reported either way.
        if (!TextUtils.isEmpty(id)) {
            ActionRouteHandler.toArea(id);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }
}
