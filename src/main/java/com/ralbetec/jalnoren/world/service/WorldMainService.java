/*
 * Declares, without implementing, a main screen split into view and model parts. The outer
 * interface takes an Activity's lifecycle calls plus loading and cutout-inset hooks. ViewService
 * repeats those for the view layer and adds data reloads, VIP and recommendation refreshes, and
 * scrolling to a tag by id. ViewService gets its data through the ViewServiceCallback passed to
 * setCallback, whose four getters match ModelService's.
 */
package com.ralbetec.jalnoren.world.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;

import java.util.List;

public interface WorldMainService {

    View getContentView(Activity activity);

    void showLoading(String tipsText);

    void hideLoading();

    boolean isIntoWelcomeScene();

    boolean isMainActivityOnForeground();

    void onCreate(Activity activity);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Takes one inset size per screen edge, in left, top, right, bottom order.
     */
    void onNotchUpdate(int leftNotchSize, int topNotchSize, int rightNotchSize, int bottomNotchSize);

    interface ViewService {

        void onCreate();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        void onNotchUpdate(int leftNotchSize, int topNotchSize, int rightNotchSize, int bottomNotchSize);

        void reloadAllData();

        void refreshAllData();

        void refreshLocalData();

        void refreshVip();

        void refreshRecommendData();

        View getContentView(Context context);

        void showLoading(String tipsText);

        void hideLoading();

        void scrollTagByID(String tagID);

        void setCallback(WorldMainService.ViewServiceCallback callback);

    }

    interface ModelService {

        WorldClassifyItem getLocalData();

        List<WorldClassifyItem> getNetDataList();

        WorldClassifyItem getRecommendData();

        List<ClassifyTagInfo> getTagList();

        void setDataChange();

        void setLocalDataChange();

    }

    /**
     * Besides the ModelService-style getters, forwards scroll state changes of the content
     * RecyclerView.
     */
    interface ViewServiceCallback {

        WorldClassifyItem getLocalData();

        List<WorldClassifyItem> getNetDataList();

        WorldClassifyItem getRecommendData();

        List<ClassifyTagInfo> getTagList();

        void onContentScrollStateChanged(RecyclerView recyclerView, int newState);

    }

}
