/*
 * Static handlers for route-turn events, each taking an ITurnHandler. Only handleProtocolError has
 * a body. If the url matches Android's Patterns.WEB_URL, it logs that a web URL was configured and
 * passes the url to the browser from BB.getBrowser(), stopping there. Otherwise, or when no
 * browser is available, it logs that the protocol data is wrong. handleIfTurn always returns
 * false, and every other handler has an empty body, so the order of calls among them does not
 * matter.
 */
package app.route.turn;

import android.util.Patterns;

import androidx.annotation.NonNull;

import com.ralbetec.android.base.BB;
import com.ralbetec.android.base.module.IBrowser;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.interfaces.IParentCheckResult;
import com.ralbetec.android.engine.interfaces.ITurnHandler;

/**
 * 路由转接组件工具类
 */
public final class TurnHandlerUtil {

    /**
     * 路由分析错误处理：WEB_URL 交给浏览器打开，否则记录错误
     */
    public static void handleProtocolError(final ITurnHandler iRouteHandler, @NonNull String url) {
        // One local tag for both log lines, so the two error messages carry the same label.
        String TAG = "ITurnHandler";
        // matches() requires the whole string to be a web address, not merely contain one; a
        // string with words before the address fails here even though it holds a URL, and goes
        // straight to the generic error log.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            L.e(TAG, "protocolAnalysisError 链接协议中配置了WEB_URL");
            // Fetched anew on each call and may be null, which the next check handles.
            IBrowser iBrowser = BB.getBrowser();
            // Without a browser the web URL cannot be opened, so control falls through to the
            // generic error below; such a url therefore produces two error lines: first the
            // web-URL message, then the wrong-data message.
            if (iBrowser != null) {
                iBrowser.open(url);
                // Returning here skips the generic error log, so a web URL handed to the browser
                // logs only the first message.
                return;
            }
        }
        // Reached for strings that are not web URLs and for web URLs when no browser exists; the
        // url itself is not included in the message.
        L.e(TAG, "protocolAnalysisError 链接协议中配置了错误的数据");
    }

    public static void handleDoTurn(final ITurnHandler iRouteHandler) {
    }

    @Deprecated
    public static void handleGotoTurn(final ITurnHandler iRouteHandler, String url) {
    }

    public static void handleAbstractTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleImportTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleClassTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handlePackageTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleExtendsTurn(final ITurnHandler iRouteHandler, String url, String md5) {
    }

    public static void handleImplementsTurn(final ITurnHandler iRouteHandler, String url) {
    }

    public static void handleThisTurn(final ITurnHandler iRouteHandler, final DataBean data, String md5, boolean isDownload) {
    }

    public static void handleStaticTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleNewTurn(final ITurnHandler iRouteHandler, String useLoginDialog, String useRateDialog) {
    }

    /**
     * Returns false whatever url, md5, show flag or branch it receives, so a caller branching on
     * the result always takes its false path.
     */
    public static boolean handleIfTurn(final ITurnHandler iRouteHandler, final String url, final String md5, final boolean show, String branch) {
        return false;
    }

    public static void handleSuperTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleCaseTurn(final ITurnHandler iRouteHandler, String baseUrl, String v1_1, String v1_2, String v2_0, String v2_1, String v2_2, String v2_3, boolean isNeedV2) {
    }

    public static void handleElseTurn(final ITurnHandler iRouteHandler, String extendUrl, String domain, String oldModeUrl, String newModelDownloadUrl, String branch, String apiUrl, String urlId, String version) {
    }

    public static void handleVolatileTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleNativeTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleTransientTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleReturnTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleBreakTurn(final ITurnHandler iRouteHandler, String apiUrl, final IParentCheckResult parentCheckResult, String url, String referrer) {
    }

    public static void handleContinueTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleDefaultTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleThrowTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleThrowsTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleInterfaceTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleFinalTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleFinallyTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleSwitchTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleProtectedTurn(final ITurnHandler iRouteHandler, String url, String referer, String md5) {
    }

    public static void handlePrivateTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handlePublicTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleTryTurn(final ITurnHandler iRouteHandler, String apiUrl, String processName) {
    }

    public static void handleWhileTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleStrictfpTurn(final ITurnHandler iRouteHandler) {
    }

    public static void handleForTurn(final ITurnHandler iRouteHandler, String url, String basePath, String version, String sbBasesPath, boolean inLottery, String resId) {
    }

    public static void handleConstTurn(final ITurnHandler iRouteHandler) {
    }
}
