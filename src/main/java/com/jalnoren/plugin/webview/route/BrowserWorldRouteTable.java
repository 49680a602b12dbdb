/*
 * Handles route calls from web pages for the in-app world. startMatchInteface first lets the base
 * table process the request, then dispatches on the exact interface name to one handler; an
 * unknown name falls through and no result is set. Each handler reads its arguments with the
 * inherited getStringParame and getIntegerParame helpers. It then acts through shared managers,
 * the event bus or navigation helpers, and reports back with setResult or setResultJsonString. The
 * class has no fields, so every handler works only from the current request and shared singletons.
 */
package com.jalnoren.plugin.webview.route;

import android.text.TextUtils;

import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.gamecore.manager.CourseManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.video.VideoOlPao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.utils.route.handler.ActionRouteHandler;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.routetable.BBRouteTable;
import com.ralbetec.jalnoren.engine.EngineHelper;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

import java.util.Collections;
import java.util.List;

/**
 * 浏览器微世界路由表
 */
public class BrowserWorldRouteTable extends BBRouteTable {

    public BrowserWorldRouteTable(String support) {
        super(support);
    }

    /**
     * Runs the base matching before the switch. The handlers below depend on the parameter getters
     * and result setters that the base provides.
     */
    @Override
    protected void startMatchInteface(BBRouteRequest request) {
        super.startMatchInteface(request);
        switch (request.interfaceName) {
            case "goBack":
                goBack();
                break;
            case "subsClick":
                subsClick();
                break;
            case "setCurScene":
                setCurScene();
                break;
            case "checkBanner":
                checkBanner();
                break;
            case "youTubeVideo":
                youTubeVideo();
                break;
            case "showInterstitialAd":
                showInterstitialAd();
                break;
            case "openPage":
                openPage();
                break;
            case "openArea":
                openArea();
                break;
            case "gotoSubscribe":
                gotoSubscribe();
                break;
            case "openGame":
                openGame();
                break;
            case "openDownloadGame":
                openDownloadGame();
                break;
            case "openVideoAlbum":
                openVideoAlbum();
                break;
            case "gotoArea":
                gotoArea();
                break;
            case "gotoHomeTab":
                // 跳转其他主界面 tab
                gotoHomeTab();
                break;
            case "gameStatus":
                gameStatus();
                break;
            case "getGameInfo":
                getGameInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the stored game start config unchanged as the JSON result. The cast assumes the
     * preference holds a String.
     */
    public void getGameInfo() {
        setResultJsonString((String) KidsSpUtil.get(SpKeyGame.GameStartConfig));
    }

    /**
     * 上报游戏状态
     */
    public void gameStatus() {
        // type defaults to 1. Values 1 and 2 go to the engine as numbers, 404 is dispatched as the
        // string "404", and any other value is ignored, yet the call still reports success.
        int loadState = getIntegerParame("type", 1);
        if (loadState == 1 || loadState == 2) {
            EngineHelper.gameStatus(loadState);
        } else if (loadState == 404) {
            EngineMessageManager.dispatchGameStatus("404");
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Posts a tab-click event carrying the id only when the id is non-empty. An empty id still
     * reports success.
     */
    private void gotoHomeTab() {
        String tabID = getStringParame("id");
        if (!TextUtils.isEmpty(tabID)) {
            WorldHomeEvent event = new WorldHomeEvent(WorldHomeEvent.Action.TabClick);
            event.tabID = tabID;
            KidsRxBus.post(event);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Picks one installed game by download order and open history, then opens it the same way
     * openGame does.
     */
    private void openDownloadGame() {
        int type = getIntegerParame("type");// 0: 按下载时间排序后的第一个   1: 第一个未打开过的   2: 第一个打开过的
        List<LocalGameInfo> list = WorldDataManager.getInstance().getLocalGameInstallList();
        // An absent or empty install list ends the call here, before any result is set.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Sorts by last download update time in ascending order. Games with no download info get
        // Long.MAX_VALUE and move to the end; for example, times 500, none and 200 sort as 200,
        // 500, none.
        Collections.sort(list, (first, second) -> {
            GameDownloadInfo downloadDataA = WorldDownloadManager.get().getDownloadInfo(first.getIdent());
            GameDownloadInfo downloadDataB = WorldDownloadManager.get().getDownloadInfo(second.getIdent());
            long timeA = downloadDataA == null ? Long.MAX_VALUE : downloadDataA.lastUpdateTime;
            long timeB = downloadDataB == null ? Long.MAX_VALUE : downloadDataB.lastUpdateTime;
            return Long.compare(timeA, timeB);
        });

        BaseGameInfo info = null;
        if (type == 0) {
            info = list.get(0);
        } else {
            for (LocalGameInfo item : list) {
                // && binds tighter than ||, so this reads as (type 1 and never opened) or (type 2
                // and opened before). Because the list is sorted, the match is the
                // earliest-downloaded game that meets the condition. A type other than 0, 1 or 2
                // matches nothing.
                if (type == 1 && item.getOpenTime() == 0 || type == 2 && item.getOpenTime() > 0) {
                    info = item;
                    break;
                }
            }
        }
        // No matching game, for example type 2 when no installed game was ever opened, is reported
        // as a parameter error.
        if (info == null) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // Uses the same open parameters as openGame, so both routes open the game's detail page
        // with the push flag set.
        GameOpenParam gameOpenParam = new GameOpenParam(info.getIdent(), "protocol", 1);
        gameOpenParam.setOpenDownloadActivity(true);//跳游戏详情
        gameOpenParam.setPush(true);
        WorldPao.openGame(gameOpenParam);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 跳游戏
     */
    private void openGame() {
        String ident = getStringParame("ident");
        if (!TextUtils.isEmpty(ident)) {
            GameOpenParam gameOpenParam = new GameOpenParam(ident, "protocol", 1);
            gameOpenParam.setOpenDownloadActivity(true);//跳游戏详情
            gameOpenParam.setPush(true);
            WorldPao.openGame(gameOpenParam);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    private void openVideoAlbum() {
        int id = getIntegerParame("albumId");//album id
        int vdId = getIntegerParame("videoId", -1);//video id
        // An albumId of 0 counts as missing. videoId falls back to -1 when absent and is passed on
        // as given.
        if (id == 0) {
            setResult(BBRouteConstant.getRequestParamError());
        } else {
            VideoOlPao.toVideoAlbum(id, vdId, "protocol", true, true);
        }
    }

    /**
     * Unlike openArea, an empty id skips navigation quietly and still reports success.
     */
    private void gotoArea(){
        String areaId = getStringParame("id");
        if (!TextUtils.isEmpty(areaId)) {
            ActionRouteHandler.toArea(areaId);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void openArea() {
        String areaId = getStringParame("areaId");
        if (!TextUtils.isEmpty(areaId)) {
            ActionRouteHandler.toArea(areaId);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * 会员中心界面跳转
     */
    private void gotoSubscribe() {
        SubscribeManager.toSubscribeActivity(AioSubscribePoint.from);
    }

    private void openPage() {
        String id = getStringParame("pageId");
        int type = getIntegerParame("pageType");
        // Only pageType 1 with a non-empty pageId opens a course page; any other type is a
        // parameter error. tabIndex falls back to -1 when absent.
        if (TextUtils.isEmpty(id) || type != 1) {
            setResult(BBRouteConstant.getRequestParamError());
        } else {
            int tabIndex = getIntegerParame("tabIndex", -1);
            CourseManager.getInstance().openCourseMain(BBModuleManager.getContext(), id, tabIndex, -1);
            setResult(BBRouteConstant.getRequestSuccess());
        }
    }

    public void goBack() {
        // Posts a go-back event on the bus and reports success at once, without waiting for any
        // subscriber to act on it.
        KidsRxBus.post(KidsEvent.ROUTE_GO_BACK);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 设置当前场景
     */
    public void setCurScene() {
        // key defaults to null and both counts default to 0, so a call with no arguments still
        // reaches WorldGameManager.setCurScene.
        String key = getStringParame("key", null);
        int index = getIntegerParame("curIndex", 0);
        int count = getIntegerParame("totalCount", 0);
        WorldGameManager.setCurScene(key, index, count);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 订阅点击事件
     */
    public void subsClick() {
        getStringParame("payPlansName", "unknown");
        getStringParame("payPlansId", null);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void checkBanner() {
        // Whatever AdBasePao.checkBanner returns becomes the route result directly.
        setResult(AdBasePao.checkBanner());
    }

    /**
     * 插屏广告
     */
    private void showInterstitialAd() {
        WebViewManager.get().showInterstitialAd();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void youTubeVideo() {
        String url = getStringParame("url");
        // A url is required; an empty one ends the call before any result is set.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String ids = getStringParame("ids");
        // 拼接 ids 参数
        if (url.endsWith("?") || url.endsWith("&")) {
            url += "ids=" + ids;
        } else {
            url += (url.contains("?") ? "&ids=" : "?ids=") + ids;
        }

        int ad = getIntegerParame("ad", 1);//1 表示显示广告   0表示不显示广告
        // Only exactly 1 turns ads on; every other value hides them, not just 0.
        WebViewManager.get().openYoutube(url, ad == 1);
        setResult(BBRouteConstant.getRequestSuccess());
    }
}
