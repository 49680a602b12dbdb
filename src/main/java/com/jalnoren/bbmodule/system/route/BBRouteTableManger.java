/*
 * A singleton dispatcher that picks route tables by the request's classify. The constructor
 * registers one table for each built-in classify. doRoute walks the list in order and calls each
 * table whose classify matches, stopping once one leaves a response on the request; if none does,
 * it falls back to status 404. Tables added through addExtendRouteTable go to the front of the
 * list, so they get the first chance at a classify and can override built-in handling.
 */
package com.jalnoren.bbmodule.system.route;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.routetable.APKRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.AccountRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.AdRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.AnalysisRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.BBRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.BaseRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.BuglyRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.BusinessRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.DownloadManagerTable;
import com.jalnoren.bbmodule.system.route.routetable.FileRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.HardwareRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.PushRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.UtilRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.VideoRouteTable;
import com.jalnoren.bbmodule.system.route.routetable.WorldRouteTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由协议分类管理
 */
public class BBRouteTableManger {
    /**
     * Order matters here: earlier entries are tried first, and more than one table may share a
     * classify.
     */
    private List<BBRouteTable> routeTableList;
    /**
     * Created eagerly when the class initializes; get() simply returns this instance.
     */
    private static BBRouteTableManger routeTableManger = new BBRouteTableManger();
    /**
     * 用于基础参数、功能的拓展
     */
    private static final String CLASSIFY_BASE = "base";
    /**
     * 商业化相关业务
     */
    private static final String CLASSIFY_BUSINESS = "business";
    /**
     * 打点分析
     */
    public static final String CLASSIFY_ANALYSUS = "analysis";

    private static final String CLASSIFY_HARDWARE = "hardware";

    private static final String CLASSIFY_FILE = "file";

    public static final String CLASSIFY_UTIL = "util";

    public static final String CLASSIFY_WORLD = "world";

    private static final String CLASSIFY_PUSH = "push";

    private static final String CLASSIFY_DOWNLOADMANAGER = "download";

    public static final String CLASSIFY_VIDEO = "video";

    private static final String CLASSIFY_ACCOUNT = "account";

    /**
     * APK安装
     */
    private static final String CLASSIFY_APK = "apk";
    /**
     * bugly崩溃上报
     */
    public static final String CLASSIFY_BUGLY = "bugly";
    /**
     * 广告
     */
    public static final String CLASSIFY_AD = "ad";

    /**
     * 超人应用交互
     */
    private static final String CLASSIFY_SUPER_APP="super_app";

    /**
     * The constructor is private, so the only instance is the one exposed by get().
     */
    private BBRouteTableManger() {
        routeTableList = new ArrayList<>();
        initRouteTable();
    }

    /**
     * 分组进行初始化路由
     */
    private void initRouteTable() {
        // Each table receives the classify string it answers to. A classify with no table in this
        // list gets status 404 unless an extension table registers for it.
        routeTableList.add(new BaseRouteTable(CLASSIFY_BASE));
        routeTableList.add(new APKRouteTable(CLASSIFY_APK));
        routeTableList.add(new AnalysisRouteTable(CLASSIFY_ANALYSUS));
        routeTableList.add(new BusinessRouteTable(CLASSIFY_BUSINESS));
        routeTableList.add(new FileRouteTable(CLASSIFY_FILE));
        routeTableList.add(new HardwareRouteTable(CLASSIFY_HARDWARE));
        routeTableList.add(new UtilRouteTable(CLASSIFY_UTIL));
        routeTableList.add(new PushRouteTable(CLASSIFY_PUSH));
        routeTableList.add(new DownloadManagerTable(CLASSIFY_DOWNLOADMANAGER));
        routeTableList.add(new WorldRouteTable(CLASSIFY_WORLD));
        routeTableList.add(new AccountRouteTable(CLASSIFY_ACCOUNT));
        routeTableList.add(new VideoRouteTable(CLASSIFY_VIDEO));
        routeTableList.add(new AdRouteTable(CLASSIFY_AD));
        routeTableList.add(new BuglyRouteTable(CLASSIFY_BUGLY));
    }

    /**
     * 执行路由
     */
    public void doRoute(BBRouteRequest bbRouteRequest) {
        //单个动作要么抛错误，要么有结果。实现在这里
        String executeClassify = bbRouteRequest.classify;
        if (TextUtils.isEmpty(executeClassify)) {
            // Execution stops here, so the format
            // error set here is the final result.
            bbRouteRequest.bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }
        for (BBRouteTable bbRouteTable : routeTableList) {
            // Matching is exact. A table that matches but leaves the response null lets the loop
            // continue to later tables with the same classify. For example, an extension "base"
            // table that handles only some interfaces falls through to BaseRouteTable.
            if (executeClassify.equals(bbRouteTable.classify)) {
                bbRouteTable.doRoute(bbRouteRequest);
                if (bbRouteRequest.bbRouteResponse != null) {
                    break;
                }
            }
        }
        // This covers both an unknown classify and a known one whose tables all left the response
        // null; BBRouteProcessFilter.checkResult records such pairs.
        if (bbRouteRequest.bbRouteResponse == null) {
            //路由未实现
            bbRouteRequest.bbRouteResponse = BBRouteConstant.getRequestUnfind();
        }
    }

    public static BBRouteTableManger get() {
        return routeTableManger;
    }

    /**
     * 追加路由表
     *
     * @param bbRouteTable 子路由表
     */
    public void addExtendRouteTable(BBRouteTable bbRouteTable) {
        //备注：插入到list最前面，这样可以重定义路由规则
        routeTableList.add(0, bbRouteTable);
    }

    /**
     * 移除路由表
     *
     * @param bbRouteTable 需要移除的子路由表
     */
    public void removeExtendRouteTable(BBRouteTable bbRouteTable) {
        // Removal uses List.remove(Object), so it needs an instance equal to the registered one,
        // and it drops only the first matching entry.
        routeTableList.remove(bbRouteTable);
    }


}
