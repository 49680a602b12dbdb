/*
 * Holds delete-mode state for the my-games screen. enter and exit switch the mode and broadcast it
 * on KidsRxBus, select toggles items in the selection, and delete asks for confirmation in a popup
 * before removing the selection. deleteSelect splits the selection into YouTube records, video
 * records and games and deletes them on a worker thread. On the main thread it then posts a
 * recent-list refresh, closes the loading popup and runs the completion, which exits the mode and
 * reports the result. Exiting the mode clears the selection.
 */
package com.ralbetec.jalnoren.world.util;

import android.app.Activity;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.manager.CourseManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.managers.VideoRecordManager;
import com.jalnoren.managers.YoutubeRecordManager;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.ralbetec.jalnoren.plugin.world.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的游戏界面：删除模式工具类
 */
public class WorldLocalDeleteModeHelper {

    private static WorldLocalDeleteModeHelper INSTANCE;

    /**
     * 是否处于删除模式
     */
    private boolean deleteMode = false;
    /**
     * 删除模式下已经选择的对象
     */
    private final List<BaseGameInfo> deleteModeSelectList = new ArrayList<>();

    private WorldLocalDeleteModeHelper() {

    }

    public static WorldLocalDeleteModeHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (WorldLocalDeleteModeHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WorldLocalDeleteModeHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Without a current activity the method returns and never calls the callback; an empty
     * selection exits the mode and reports false without asking.
     */
    public void delete(ModuleCallBack<Boolean> callBack) {
        Activity activity = ActivityManager.getDefault().getCurAct();
        if (activity == null) {
            return;
        }

        if (deleteModeSelectList.isEmpty()) {
            exit();
            callBack.onResult(false);
            return;
        }

        new CommonPopup(activity)
                .setImgResID(com.jalnoren.plugin.xpopup.R.mipmap.popup_common_img_account_deleting)
                .setContentText(activity.getString(R.string.recent_delete_tip))
                .setConfirmText(activity.getString(R.string.bb_confirm))
                .setCancelText(activity.getString(R.string.bb_cancel))
                .setOnConfirmListener(commonPopup -> {
                    // The callback gets true only after the background deletion has finished and
                    // the mode has been exited.
                    deleteSelect(activity, () -> {
                        exit();
                        callBack.onResult(true);
                    });
                    new AiolosPoint(AiolosEvent.HOME_LOCAL_DELETE_CLICK)
                            .addParam1("二次确认弹窗-确认删除")
                            .report();
                    return true;
                })
                .setOnCancelListener(commonPopup -> {
                    // Cancelling also leaves delete mode, which discards the selection, and
                    // reports false.
                    exit();
                    callBack.onResult(false);
                    new AiolosPoint(AiolosEvent.HOME_LOCAL_DELETE_CLICK)
                            .addParam1("二次确认弹窗-取消")
                            .report();
                    return true;
                })
                .show();
    }

    /**
     * Splits the selection by type: 1 is deleted as a game (a course expands to all its items, which
     * go to YouTube records), 3 to video records, 9 and 10 are deleted as games; others are ignored.
     */
    private void deleteSelect(Activity activity, Runnable runnable) {
        if (deleteModeSelectList.isEmpty()) {
            runnable.run();
            return;
        }

        List<BaseGameInfo> youtubeList = new ArrayList<>();
        List<BaseGameInfo> videoList = new ArrayList<>();
        List<BaseGameInfo> deleteList = new ArrayList<>();
        for (BaseGameInfo gameInfo : deleteModeSelectList) {
            if (gameInfo.getType() == 1) {
                // A course entry stands for every item in its classify's course list. Those items
                // are looked up and added to the YouTube list, while the course entry itself goes
                // into no list.
                if (CourseManager.getInstance().isCourse(gameInfo)) {
                    List<String> list = CourseManager.getInstance().getCourseList(gameInfo.getClassifyId());
                    if (!list.isEmpty()) {
                        youtubeList.addAll(WorldDataManager.getInstance().getGameInfoList(false, list, null));
                    }
                } else {
                    deleteList.add(gameInfo);
                }
            }
            if (gameInfo.getType() == 3) {
                videoList.add(gameInfo);
            }
            if (gameInfo.getType() == 9 || gameInfo.getType() == 10) {
                deleteList.add(gameInfo);
            }
        }

        // Shown on the calling thread before the work starts, and dismissed only in the
        // main-thread block after all deletions.
        LoadingPopup loadingPopup = new LoadingPopup();
        loadingPopup.show(activity);

        // The deletions run in order on a background thread named MyGameDelete; the game deletion
        // receives idents only.
        KidsThreadUtil.executeMore(() -> {
            YoutubeRecordManager.getInstance().deleteRecord(youtubeList);
            VideoRecordManager.getInstance().deleteRecord(videoList);

            List<String> dList = new ArrayList<>();
            for (BaseGameInfo base : deleteList) {
                dList.add(base.getIdent());
            }
            WorldGameManager.getInstance().deleteGameList(dList, true, false);

            // The UI steps return to the main thread: the refresh event, then closing the loading
            // popup, then the completion.
            KidsThreadUtil.executeMain(() -> {
                KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshRecent));
                loadingPopup.dismiss();
                runnable.run();
            });

        }, "MyGameDelete");
    }

    /**
     * 进入删除模式
     */
    public void enter() {
        // Entering again does nothing, so the true event is posted only when the mode actually
        // changes.
        if (deleteMode) {
            return;
        }
        this.deleteMode = true;
        KidsRxBus.post(KidsEvent.MAIN_LOCAL_DELETE_MODE, true);
    }

    /**
     * 退出删除模式，退出删除模式，会清空已选择的对象
     */
    public void exit() {
        // Calling exit outside delete mode neither clears the selection nor posts an event.
        if (!deleteMode) {
            return;
        }
        deleteModeSelectList.clear();
        this.deleteMode = false;
        KidsRxBus.post(KidsEvent.MAIN_LOCAL_DELETE_MODE, false);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void select(BaseGameInfo baseGameInfo) {
        // Tapping a selected item unselects it; in either case a selection-changed event with no
        // payload is posted.
        if (deleteModeSelectList.contains(baseGameInfo)) {
            deleteModeSelectList.remove(baseGameInfo);
        } else {
            deleteModeSelectList.add(baseGameInfo);
        }
        KidsRxBus.post(KidsEvent.MAIN_LOCAL_DELETE_SELECT);
    }

    public boolean isDeleteMode(String ident) {
        if (isDeleteMode()) {
            // Default games count as not deletable, so they report false even while delete mode is
            // on.
            return !WorldDataManager.getInstance().isDefaultGame(ident);
        }
        return false;
    }

    /**
     * 删除模式下是否有已经选择的对象
     *
     * @return true 有，false 没有
     */
    public boolean hasSelect() {
        return !deleteModeSelectList.isEmpty();
    }

    public boolean isSelect(BaseGameInfo baseGameInfo) {
        if (baseGameInfo == null) {
            return false;
        }
        // Membership uses the list's contains, so it depends on how BaseGameInfo defines equality.
        return deleteModeSelectList.contains(baseGameInfo);
    }
}
