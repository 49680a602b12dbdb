/*
 * Watchdog that, unless stopped within timeout milliseconds (4000 by default) of start(), stores
 * its name under the GameOptAnrTimeOutReport key and restarts. In the main process it relaunches
 * the app; in other processes it stores the name with the game ID and exits. start() first cancels
 * any pending countdown, so each call restarts it.
 */
package com.jalnoren.utils;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class KidsAnrTimer {

    private final String name;
    private long timeout = 4000;
    private Disposable disposable;

    public KidsAnrTimer(String name, long timeout) {
        this.name = name;
        this.timeout = timeout;
    }


    public KidsAnrTimer(String name) {
        this.name = name;
    }

    public void start() {
        stop();
        // After stop() the disposable is always null, so only a timeout of zero or less skips
        // arming the timer.
        if (disposable == null && timeout > 0) {
            KidsLogUtil.d(KidsLogTag.DEBUG, "开始：%s", name);
            // The timer fires on an io thread, so it still runs when the main thread is blocked.
            disposable = Observable.timer(timeout, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(tick -> {
                        KidsLogUtil.e(KidsLogTag.DEBUG, "超时：%s", name);
                        if (BBHelper.isMainProcess()) {
                            KidsSpUtil.set(SpKeyGame.GameOptAnrTimeOutReport, name);
                            KidsAppUtil.relaunchApp();
                        } else {
                            // E.g. name "load" with GameID 12 stores "load_12", so the report
                            // identifies which game timed out.
                            KidsSpUtil.set(SpKeyGame.GameOptAnrTimeOutReport, name + "_" + String.valueOf((Object) KidsSpUtil.get(SpKeyGame.GameID)));
                            System.exit(0);
                        }
                    });
        }
    }

    public void stop() {
        if (disposable != null) {
            KidsLogUtil.d(KidsLogTag.DEBUG, "结束：%s", name);
            disposable.dispose();
            disposable = null;
        }
    }

}
