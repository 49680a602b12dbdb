/*
 * Eager singleton holding an ordered list of route tables, each tagged with a classify string.
 * doRoute matches a request's classify against every table in list order. The first table that
 * stores a response ends the search; if none does, the request gets a 404 "not implemented"
 * response. Extension tables are inserted at the front, so they are tried before the built-in
 * tables.
 */
package com.ralbetec.android.browser.route;

import android.text.TextUtils;

import com.ralbetec.android.browser.route.routetable.APKRouteTable;
import com.ralbetec.android.browser.route.routetable.APPRouteTable;
import com.ralbetec.android.browser.route.routetable.AnalysisRouteTable;
import com.ralbetec.android.browser.route.routetable.BBRouteTable;
import com.ralbetec.android.browser.route.routetable.BusinessRouteTable;
import com.ralbetec.android.browser.route.routetable.ShopRouteTable;
import com.ralbetec.android.browser.route.routetable.UserRouteTable;
import com.ralbetec.android.browser.route.routetable.UtilRouteTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由表
 */
public class BBRouteTableManger {

    /**
     * Created when the class loads, so the built-in tables are registered before any get() call.
     */
    private static BBRouteTableManger routeTableManger = new BBRouteTableManger();
    private List<BBRouteTable> routeTableList = new ArrayList<>();

    private BBRouteTableManger() {
        initRouteTable();
    }

    /**
     * 初始化路由表
     */
    private void initRouteTable() {
        // Registration order is the match order for tables that share a classify.
        routeTableList.add(new APKRouteTable(CLASSIFY_APK));
        routeTableList.add(new APPRouteTable(CLASSIFY_APP));
        routeTableList.add(new UserRouteTable(CLASSIFY_ACCOUNT));
        routeTableList.add(new AnalysisRouteTable(CLASSIFY_ANALYSUS));
        routeTableList.add(new BusinessRouteTable(CLASSIFY_BUSINESS));
        //通用工具
        routeTableList.add(new UtilRouteTable(CLASSIFY_UTIL));
        //商城
        routeTableList.add(new ShopRouteTable(CLASSIFY_SHOP));
    }

    public void doRoute(BBRouteRequest bbRouteRequest) {
        String currentClassify = bbRouteRequest.classify;
        // An empty classify gets a format error rather than a 404, since it cannot match any
        // table.
        if (TextUtils.isEmpty(currentClassify)) {
            bbRouteRequest.bbRouteResponse = BBRouteConstant.getRequestFormatError();
            return;
        }
        for (BBRouteTable bbRouteTable : routeTableList) {
            if (currentClassify.equals(bbRouteTable.classify)) {
                // A matching table may leave the response null to decline. The loop then moves on
                // to later tables with the same classify.
                bbRouteTable.doRoute(bbRouteRequest);
                if (bbRouteRequest.bbRouteResponse != null) {
                    return;
                }
            }
        }
        //链接不存在
        bbRouteRequest.bbRouteResponse = BBRouteConstant.getRequestUnfind();
    }

    public static BBRouteTableManger get() {
        return routeTableManger;
    }

    //二次扩展的路由表，优先匹配
    public void addExtendRouteTable(BBRouteTable bbRouteTable) {
        // Index 0 puts the newest extension ahead of all earlier ones and of the built-in tables.
        routeTableList.add(0, bbRouteTable);
    }

    public void removeExtendRouteTable(BBRouteTable bbRouteTable) {
        // Removal goes by the table's equals, so the same instance that was added should be
        // passed.
        routeTableList.remove(bbRouteTable);
    }


    /**
     * APK安装
     */
    private static final String CLASSIFY_APK = "apk";
    /**
     * APP自身相关
     */
    private static final String CLASSIFY_APP = "app";
    /**
     * 用户体系相关
     */
    private static final String CLASSIFY_ACCOUNT = "account";
    /**
     * 统计相关
     */
    private static final String CLASSIFY_ANALYSUS = "analysis";
    /**
     * 业务相关
     */
    private static final String CLASSIFY_BUSINESS = "business";
    /**
     * 通用工具类
     */
    private static final String CLASSIFY_UTIL = "util";
    /**
     * 【二次扩展：世界的相关内容】
     */
    private static final String CLASSIFY_WORLD = "world";
    /**
     * 商城
     */
    private static final String CLASSIFY_SHOP = "shop";
}
