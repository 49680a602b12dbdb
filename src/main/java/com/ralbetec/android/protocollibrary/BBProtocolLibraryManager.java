/*
 * Parses a URL whose query starts with "Client=" into a TurnToInfo and dispatches on its client
 * value to the matching IDeeplinkProtocolInterface callback. Entry is analysisUrlAndExecProtocoll:
 * an empty url or null interface returns silently, a missing or non-protocol query goes to
 * protocolAnalysisError, and an unparseable one to unknowClientProtocol. doDeeplinkProtocol first
 * applies the parent check, then switches on the client. Only "target" links are opened here
 * directly, through an ACTION_VIEW intent or the BB browser; every other action is left to the
 * interface.
 */
package com.ralbetec.android.protocollibrary;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.base.BB;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IBrowser;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;

/**
 * 协议库管理类
 */
@Keep
public class BBProtocolLibraryManager {

    /**
     * Time in ms of the last accepted parent-check request. Being static, it is shared by every
     * call in the process.
     */
    private static long clickDebouncing;

    /**
     * 解析url并执行对应的协议
     *
     * @param url
     * @param inf
     */
    public static void analysisUrlAndExecProtocoll(final String url, final IDeeplinkProtocolInterface inf) {
        // Passes an empty operateId, so links arriving this way are subject to the parent check.
        analysisUrlAndExecProtocoll(url, inf, "");
    }

    /**
     * 解析url并执行对应的协议
     *
     * @param url
     * @param inf
     */
    private static void doDeeplinkProtocol(final String url, final TurnToInfo turnToInfo, final IDeeplinkProtocolInterface inf, final String operateId) {
        //处理通用的家长验证，需要家长验证的再走对应协议进行实现。
        if (!TextUtils.isEmpty(turnToInfo.parentchecktype) && TextUtils.isEmpty(operateId) && inf != null && !"default".equals(turnToInfo.parentchecktype)) {

            // A check type other than "default" is debounced. Example: a check at t=10,000 is
            // accepted and stored; one at 10,300 is 300 ms later and silently dropped with no
            // callback; one at 10,600 is accepted.
            if (System.currentTimeMillis() - clickDebouncing > 500) {
                clickDebouncing = System.currentTimeMillis();
                //需要验证家长,这里需要递归调用
                inf.parentCheck(turnToInfo.parentchecktype, new IParentCheckResult() {
                    @Override
                    public void onSuccess() {
                        L.e("===BrowserX5WebViewClient===家长验证验证成功，执行对应操作");
                        //验证成功，执行对应的操作
                        turnToInfo.parentchecktype = "";//执行操作前，先清理校验类型
                        // Re-entry reaches the switch because parentchecktype was just emptied, so
                        // the check condition fails; the cache entry for url is removed only after
                        // dispatch.
                        doDeeplinkProtocol(url, turnToInfo, inf, operateId);
                        TurnToInfo.removeCache(url);
                    }

                    // On failure it only logs; nothing is dispatched and the cache entry stays.
                    @Override
                    public void onFail() {
                        L.e("===BrowserX5WebViewClient===家长验证验证失败，不执行对应操作");
                    }
                }, turnToInfo.parentchecktitle, turnToInfo.client);
            }
        } else {//执行协议跳转
            // A String switch throws on a null value, so client must be set here; inf is non-null
            // on this path because the public entry returns early for null.
            switch (turnToInfo.client) {
                case "openapp":
                    inf.openApp(
                            turnToInfo.opentype,
                            turnToInfo.packagename,
                            turnToInfo.appkey,
                            turnToInfo.secretkey,
                            turnToInfo.schemeurl,
                            turnToInfo.url,
                            turnToInfo.appname,
                            turnToInfo.title
                    );
                    break;
                case "target":
                    // With a non-empty operateId a "target" link does nothing at all.
                    if (TextUtils.isEmpty(operateId)) {//需要根据操作id确认是否重复打开
                        inf.onJumpUrl(turnToInfo.type, turnToInfo.url, url);
                        if ("inner".equals(turnToInfo.type)) {//跳转到H5，需要做拦截
                            // The interceptor runs first for "inner" links; returning true skips
                            // opening the page. isnewwindow "1" is passed as true.
                            if (inf.jumpUrlInterceptor(turnToInfo.title, turnToInfo.url, "1".equals(turnToInfo.isnewwindow),url)) {
                                break;
                            }
                            openUrlInner(turnToInfo, turnToInfo.url);
                        } else {
                            // Other types go to the system with ACTION_VIEW;
                            // FLAG_ACTIVITY_NEW_TASK is needed when starting from a context that
                            // may not be an Activity.
                            try {
                                Uri uri = Uri.parse(turnToInfo.url);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BBModuleManager.getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the launch throws, for example when no app handles the URI, a
                                // non-empty bottompageurl is opened in the browser instead;
                                // otherwise the failure is only printed.
                                if (!TextUtils.isEmpty(turnToInfo.bottompageurl)) {
                                    openUrlInner(turnToInfo, turnToInfo.bottompageurl);//打开页面下载页面
                                }
                            }
                        }
                    }
                    break;
                case "coursepackage":
                    // isbuy must equal "1" exactly to count as bought; the not-bought branch calls
                    // equals on nonconsume, so that field must be non-null there.
                    if ("1".equals(turnToInfo.isbuy)) {
                        // 购买了课程
                        inf.CoursePackage(
                                true,
                                turnToInfo.packageid,
                                turnToInfo.stageid,
                                false);
                    } else {
                        // 没有购买了课程
                        inf.CoursePackage(
                                false,
                                turnToInfo.packageid,
                                turnToInfo.stageid,
                                turnToInfo.nonconsume.equals("1") ? true : false);
                    }
                    break;
                case "loginauto":
                    inf.loginAuto();
                    break;
                case "login":
                    inf.onLogin();
                    break;
                case "loginrefresh":
                    inf.vipRefresh();
                    break;
                case "saveimage":
                    inf.onSaveImage(turnToInfo.image);
                    break;
                case "appdown":
                    if ("market".equals(turnToInfo.type)) {//跳转浏览器市场直接调用
                        inf.turnToMarket(
                                turnToInfo.packagename,
                                turnToInfo.oppopackage);
                    } else {//app下载
                        // isconfirm is read with equals, so it must be non-null for non-market
                        // downloads.
                        boolean isconfirm = turnToInfo.isconfirm.equals("1") ? true : false;
                        inf.onAppDownload(
                                turnToInfo.type,
                                turnToInfo.packagename,
                                turnToInfo.url,
                                turnToInfo.title,
                                isconfirm,
                                turnToInfo.oppopackage);
                    }
                    break;
                case "lightcoursepackage":
                    // needbuy passes true for anything other than "0", including null.
                    inf.lightCoursePackage(
                            "1".equals(turnToInfo.isbuy),
                            !"0".equals(turnToInfo.needbuy),
                            url
                    );
                    break;
                case "openlightcourse":
                    inf.openLightCourse();
                    break;
                case "vip":
                    // A vip link whose type is neither "details" nor "buygoods" does nothing.
                    if ("details".equals(turnToInfo.type)) {
                        inf.openVipDetails();
                    } else if ("buygoods".equals(turnToInfo.type)) {
                        /**
                         *  h5列表内容
                         */
                        inf.buyGoods(
                                turnToInfo.orderbean,
                                operateId,
                                turnToInfo.callbackfun
                        );
                    }
                    break;
                // operateId is passed in the slot the interface names outtradeno, as it is for
                // buyGoods.
                case "vippackage":
                    /**
                     *  新版支付，带有处理逻辑的支付，处理完后会进行回调
                     */
                    inf.vipPackage(
                            turnToInfo.packageid,
                            turnToInfo.processid,
                            turnToInfo.processobjectid,
                            operateId,
                            turnToInfo.callbackfun);
                    break;
                case "share":
                    // An empty type is replaced on the shared TurnToInfo itself; hideSharePanel is
                    // always false from here.
                    if (TextUtils.isEmpty(turnToInfo.type)) {//当没有指定分享类型的时候默认使用分享全部
                        turnToInfo.type = "share_all";
                    }
                    inf.onShare(turnToInfo.type,
                            turnToInfo.image,
                            turnToInfo.url,
                            turnToInfo.title,
                            turnToInfo.describe,
                            turnToInfo.appletusername,
                            turnToInfo.appletpath,
                            false);
                    break;
                case "openmini":
                    // Only "wxmini" is handled; other openmini types are ignored.
                    if ("wxmini".equals(turnToInfo.type)) {
                        inf.onOpenApplet(turnToInfo.appletusername, turnToInfo.url);
                    }
                    break;
                default:
                    // Unmatched clients hand the raw url back to the interface.
                    inf.unknowClientProtocol(url);
                    break;
            }
        }
    }

    /**
     * 内链式的打开页面
     *
     * @param turnToInfo
     * @param url
     */
    private static void openUrlInner(TurnToInfo turnToInfo, String url) {
        IBrowser browser = BB.getBrowser();
        // Only the string "1" counts as true for both isremovenavigate and isnewwindow; this
        // serves inner target links and the bottompageurl fallback.
        boolean isClose = "1".equals(turnToInfo.isremovenavigate);
        if ("1".equals(turnToInfo.isnewwindow)) {
            browser.openNewWindow(url, turnToInfo.title, isClose);
        } else {
            browser.open(url, turnToInfo.title, isClose);
        }
    }

    /**
     * 解析url并执行对应的协议
     *
     * @param operateId 操作ID
     * @param url
     * @param inf
     */
    public static void analysisUrlAndExecProtocoll(final String url, final IDeeplinkProtocolInterface inf, String operateId) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (inf == null) {
            return;
        }

        //判断是否是协议跳转
        String[] splitUrl = url.split("\\?");
        if (splitUrl.length < 2) {//没有参数，说明不是协议跳转
            inf.protocolAnalysisError(url);
            return;
        }
        String args = splitUrl[1];
        // The match is case-sensitive and must be at the very start of the query.
        if (!args.startsWith("Client=")) {//标识非协议跳转
            inf.protocolAnalysisError(url);
            return;
        }

        // loadInfo receives the whole url, not only the query; a null result is reported as an
        // unknown protocol.
        TurnToInfo turnToInfo = TurnToInfo.loadInfo(url);
        if (turnToInfo == null) { //无法解析
            inf.unknowClientProtocol(url);
            return;
        }

        doDeeplinkProtocol(url, turnToInfo, inf, operateId);//处理对应的协议
    }
}
