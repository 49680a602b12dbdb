/*
 * Serves video interfaces. After base handling, startMatchInterface selects one of four handlers
 * by interface name. Each handler forwards its parameters to VideoOlPao and reports success or a
 * parameter error through setResult; unknown names set nothing.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.service.api.video.VideoOlPao;

public class VideoRouteTable extends BBRouteTable {

    public VideoRouteTable(String moduleName) {
        super(moduleName);
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        // An unmatched interface name falls into the empty default, so no handler runs and no
        // result is set.
        switch (request.interfaceName) {
            case "playVideo":
                                playVideo();
                break;
            case "playSpecifiedVideo":
                             playSpecifiedVideo();
                break;
            case "playMv":
                          playMv();
                break;
            case "playSpecifiedMv":
                            playSpecifiedMv();
                break;
            default:
                break;
        }
    }

    /**
     * 播放默认视频
     */
    private void playVideo() {
        String videoPath = getStringParame("videoPath");
        String leftBtnPath = getStringParame("leftBtnPath");
        String rightBtnPath = getStringParame("rightBtnPath");
        // Only videoPath is required. The two button paths go to VideoOlPao as read, even when
        // they are empty.
        if (TextUtils.isEmpty(videoPath)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        VideoOlPao.playVideo(videoPath, leftBtnPath, rightBtnPath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 播放指定视频
     */
    private void playSpecifiedVideo() {
        String appKey = getStringParame("appKey");
        String category = getStringParame("category");
        String leftBtnPath = getStringParame("leftBtnPath");
        String rightBtnPath = getStringParame("rightBtnPath");
        // Both appKey and category must be non-empty here, while the button paths stay optional.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(category)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        VideoOlPao.playSpecifiedVideo(appKey, category, leftBtnPath, rightBtnPath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * mv视频
     */
    private void playMv() {
        // This opens the video page with no parameters and always reports success.
        VideoOlPao.toVideoPage();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 指定mv视频
     */
    private void playSpecifiedMv() {
        String appKey = getStringParame("appKey");
        String category = getStringParame("category");
        // Only appKey is checked, so category may be absent and is forwarded as read.
        if (TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        VideoOlPao.toVideoPage(appKey, category);
        setResult(BBRouteConstant.getRequestSuccess());
    }

}
