package com.jalnoren.utils;

import com.jalnoren.bean.UserUnReadBean;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.net.StaffService;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.schedulers.Schedulers;

/**
 * The customer service: asks the server how many of its messages the user has not read and posts
 * the count as USER_UN_READ_COUNT.
 */
public class ServiceUtils {

    public static void getUnReadMsgCount() {
        try {
            KidsNetwork.getInstance().create(StaffService.class)
                    .getUserUnreadCount(UrlUtil.getWorldApiHost() + "Staff/GetUserUnreadCount")
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        UserUnReadBean bean = response.getData();
                        if (response.isSuccess() && bean != null) {
                            KidsRxBus.post(KidsEvent.USER_UN_READ_COUNT, bean.getUserUnreadCount());
                        }
                    }, KidsLogUtil::printStackTrace);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }
}
