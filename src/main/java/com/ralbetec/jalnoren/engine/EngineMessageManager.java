/*
 * Routes string key/value messages from the game layer. sendMessage sends gameStatus to the
 * registered status handlers, openProtocol to the protocol handler, and commonAction to
 * CommonActionHelper. Every other key goes to the custom message handler, or to the
 * CustomMessageManager singleton when none is set. All of this state is static: the handler list,
 * the two replaceable handlers, and an engine-started latch that the first status dispatch sets
 * and nothing clears. Handler exceptions are printed and turned into null results, which
 * sendMessage returns as "".
 */
package com.ralbetec.jalnoren.engine;

import android.text.TextUtils;

import com.ralbetec.jalnoren.engine.template.CustomMessageManager;
import com.ralbetec.jalnoren.engine.template.GameStatusHandler;
import com.ralbetec.jalnoren.engine.template.ICommonActionHandler;
import com.ralbetec.jalnoren.engine.template.ICustomMessageManager;
import com.ralbetec.jalnoren.engine.template.IGameStatusHandler;
import com.ralbetec.jalnoren.engine.template.IProtocolHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 引擎消息管理器
 */
public final class EngineMessageManager {

    /**
     * 通用动作事件
     */
    public static final String EVENT_ACTION_COMMON = "commonAction";
    /**
     * 游戏状态事件
     */
    public static final String EVENT_GAME_STATUS = "gameStatus";
    /**
     * 打开协议
     */
    public static final String EVENT_OPEN_PROTOCOL = "openProtocol";
    /**
     * 缓存游戏状态变化监听对象
     */
    private static List<IGameStatusHandler> gameStatusHandlerList = new CopyOnWriteArrayList<>();
    /**
     * 协议处理对象
     */
    private static IProtocolHandler protocolHandler;
    /**
     * 自定义映射管理对象
     */
    private static ICustomMessageManager customMessageHandler;
    /**
     * 引擎是否启动，用于GameStatus事件
     */
    private static boolean isEngineStarted = false;

    static String TAG = "EngineMessage";

    /**
     * 添加游戏状态变化监听
     *
     * @param handler 监听对象
     */
    public static void addGameStatusHandler(GameStatusHandler handler) {
        // Null handlers and duplicates (by equals) are ignored, so each handler is notified once
        // per status.
        if (handler == null || gameStatusHandlerList.contains(handler)) {
            return;
        }
        gameStatusHandlerList.add(handler);
        // A handler registered after any status was dispatched gets engineStart() immediately,
        // since the latch never resets.
        if (isEngineStarted) {
            handler.engineStart();
        }
    }

    /**
     * 处理自定义消息
     *
     * @param key   Key值
     * @param value Value值
     */
    private static String dispatchCustomMessage(String key, String value) {
        // Any exception from either manager is printed and yields null.
        try {
            if (customMessageHandler == null) {
                // The fallback manager's result is returned here; otherwise the custom handler's
                // result is returned.
                return CustomMessageManager.getInstance().dispatchMessage(key, value);
            } else {
                return customMessageHandler.dispatchMessage(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理游戏状态变化
     *
     * @param gameStatus 状态
     */
    public static String dispatchGameStatus(String gameStatus) {
        // Latched by any status value, including one dispatched while no handler is registered.
        isEngineStarted = true;
        if (gameStatusHandlerList == null || gameStatusHandlerList.size() == 0) {
            return null;
        }
        // The try wraps the whole loop, so an exception from one handler skips the rest for that
        // status. The copy-on-write list iterates a snapshot, so handlers can be added or removed
        // during dispatch without a ConcurrentModificationException.
        try {
            for (IGameStatusHandler handler : gameStatusHandlerList) {
                if (handler == null) {
                    continue;
                }
                handler.gameStatus(gameStatus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Handler results are not collected, so status messages always produce "" from
        // sendMessage.
        return null;
    }

    /**
     * 处理自定义协议
     *
     * @param path 协议路径
     */
    private static String dispatchProtocol(String path) {
        try {
            // Without a protocol handler, openProtocol messages produce null.
            if (protocolHandler != null) {
                return protocolHandler.dispatchProtocol(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 分发消息
     *
     * @param key   消息KEY
     * @param value 消息值
     * @return 处理结果
     * @link EngineMessageManager#EVENT_GAME_STATUS
     * @link EngineMessageManager#EVENT_OPEN_PROTOCOL
     * @link EngineMessageManager#EVENT_ACTION_COMMON
     */
    private static String dispatchMessage(String key, String value) {
        // An empty key is logged and returns null, which sendMessage turns into "".
        if (TextUtils.isEmpty(key)) {
            EngineLogHelper.printLog("EngineMessage", "收到游戏层发送的消息:key = null");
            return null;
        }
        String desc = getDesc(key, value);
        EngineLogHelper.printLog("EngineMessage", "收到游戏层发送的消息:" + desc, "key=" + key, "value=" + value);
        String res;
        // Keys are matched exactly and null-safely in this order. For example,
        // sendMessage("gameStatus", "2") reaches every status handler with "2" and returns "".
        if (TextUtils.equals(key, EVENT_GAME_STATUS)) {//游戏状态消息
            res = dispatchGameStatus(value);
        } else if (TextUtils.equals(key, EVENT_OPEN_PROTOCOL)) {//自定义协议消息
            res = dispatchProtocol(value);
        } else if (TextUtils.equals(key, EVENT_ACTION_COMMON)) {//通用动作消息
            res = CommonActionHelper.dispatch(value);
        } else {//自定义消息
            res = dispatchCustomMessage(key, value);
        }
        EngineLogHelper.printLog("EngineMessage", desc + "处理结果", "key=" + key, "value=" + value, "结果：" + res);
        return res;
    }

    private static String getDesc(String key, String value) {
        if (TextUtils.equals(key, EVENT_OPEN_PROTOCOL)) {
            return "路由";
        } else if (TextUtils.equals(key, EVENT_GAME_STATUS)) {//游戏状态值说明
            // Used only for the log lines. Values not listed fall back to the generic
            // custom-message label.
            switch (value) {
                case "0"://START_SPLASH 游戏引擎启动
                    return "游戏引擎启动";
                case "1"://LOADING_COMPLETED 游戏加载完成
                    return "游戏加载完成";
                case "2"://GAME_ENTER
                    return "开始游戏";
                case "10"://触发退出游戏
                    return "触发退出游戏";
                case "11"://GAME_PASS_REQUEST 游戏通关请求退出
                    return "游戏通关请求退出";
                case "12"://GAME_PASS 游戏通关
                    return "游戏通关";
                case "13"://游戏暂停
                    return "游戏暂停";
                case "100"://BGM_RELEASE 游戏释放完成
                    return "游戏释放完成";
                default:
                    return "自定义消息";
            }
        } else {
            return "自定义消息";
        }
    }

    /**
     * 设置通用指令处理器，所有通用指令将被转发到对应处理器中执行
     *
     * @param commonActionHandler 指令处理对象
     */
    public static void setCommonActionHandler(ICommonActionHandler commonActionHandler) {
        CommonActionHelper.setCommonActionHandler(commonActionHandler);
    }

    /**
     * 设置通用指令处理器
     *
     * @param action 通用指令
     * @param proxy  指令处理对象
     */
    public static void setCommonActionHandler(String action, ICommonActionHandler proxy) {
        CommonActionHelper.setCommonActionHandler(action, proxy);
    }

    public static void removeCommonActionHandler(String action) {
        CommonActionHelper.removeCommonActionHandler(action);
    }

    public static void removeGameStatusHandler(GameStatusHandler handler) {
        if (handler == null) {
            return;
        }
        // Removal matches by equals, so an equal but different instance also removes the
        // registered one.
        gameStatusHandlerList.remove(handler);
    }

    public static final String sendMessage(String key, String value) {
        String res = dispatchMessage(key, value);
        // Never returns null, so game-layer callers always get a string.
        return res == null ? "" : res;
    }

    /**
     * 自定义消息映射处理对象
     *
     * @param customMessageHandler 处理对象
     */
    public static void setCustomMessageHandler(ICustomMessageManager customMessageHandler) {
        // Passing null restores the fallback to the CustomMessageManager singleton.
        EngineMessageManager.customMessageHandler = customMessageHandler;
    }

    /**
     * 自定义协议路由处理对象
     *
     * @param protocolHandler 处理对象
     */
    public static void setProtocolHandler(IProtocolHandler protocolHandler) {
        // Passing null makes every openProtocol message return "".
        EngineMessageManager.protocolHandler = protocolHandler;
    }
}
