package com.jalnoren.plugin.youtubevideo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.gamecore.manager.AdManager;
import com.jalnoren.interfaces.IYoutubeVideo;
import com.jalnoren.service.api.arouter.ARoutePathConstant;

/**
 * Opens YouTube videos (music videos the web pages link to) in the YouTube app or the browser.
 */
@Route(path = ARoutePathConstant.PLUGIN_YOUTUBE_VIDEO)
public class PluginYoutubeVideo implements IYoutubeVideo {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void openMv(@NonNull String id, boolean autoPlay) {
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + Uri.encode(id) + (autoPlay ? "&autoplay=1" : ""));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInterstitialAd() {
        AdManager.showInterstitial(AdManager.From.Youtube, null);
    }

    @Override
    public void permissionAgreeInit() {
    }

    @Override
    public void release() {
    }
}
