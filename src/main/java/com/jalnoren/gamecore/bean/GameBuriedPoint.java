/*
 * Accumulates elapsed time for one game, logged as download time, in two fields: startTime is
 * non-zero while a segment runs and totalTime holds closed segments. getTotalTime closes the
 * running segment and sets startTime to 0, so pause and getDownloadConsumeTime also stop timing
 * and startTimeRecord must run to resume. A null bean leaves every field at its default.
 */
package com.jalnoren.gamecore.bean;

import com.ralbetec.android.base.util.L;

/**
 * 统计大厅游戏信息
 */
public class GameBuriedPoint {
    public String id;// 游戏ID
    public String ident;// 游戏ident
    public String moduleName;// 模块名
    public GameAndVideoBean gameAndVideoBean;
    public long startTime;
    public long totalTime;

    public GameBuriedPoint(GameAndVideoBean gameAndVideoBean, String moduleName) {
        if (gameAndVideoBean == null) {
            return;
        }
        this.id = gameAndVideoBean.getId();
        this.ident = gameAndVideoBean.getIdent();
        this.moduleName = moduleName;
        this.gameAndVideoBean = gameAndVideoBean;
        startTime = System.currentTimeMillis();//表示当前的时间戳是从1970年到当前时间之间的毫秒值
        totalTime = 0;

    }

    /**
     * 暂停的时候调用
     * 统计下载消耗时长
     */
    public void pause() {
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
        L.d("WorldGameManager",ident + "，下载计时暂停,总时长:" + getTotalTime());
    }

    /**
     * 获取当前的消耗时长（秒，四舍五入）
     *
     * @return
     */
    public int getDownloadConsumeTime() {
        // Rounds to whole seconds: 2499 ms gives 2, 2500 ms gives 3.
        int time = (int) (getTotalTime()/1000.0 + 0.5);
        L.d("WorldGameManager",ident +"，上报时长:"+time);
        return time;
    }

    /**
     * 开始计时的时候调用
     */
    public void startTimeRecord(){
        getTotalTime();
        startTime = System.currentTimeMillis();
        L.d("WorldGameManager",ident + "，之前累积时长：" + getLastTotalTime() + ",下载计时开始:" + startTime);
    }

    public long getTotalTime() {
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
        }
        totalTime += System.currentTimeMillis() - startTime;
        startTime = 0;
        return totalTime;
    }


    public long getLastTotalTime() {
        return totalTime;
    }
}
