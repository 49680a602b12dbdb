/*
 * Manages links between the current account and outside sign-in accounts through IThirdProcess,
 * covering binding, listing and removing them, with one ThirdProcessPersonalCenterPresenter doing
 * the work. Every method logs first and forwards its arguments unchanged. The one exception is
 * getBindLoginInfo, which defers its presenter call by 500 milliseconds through
 * Utils.runOnUiThreadDelayed. Results come back only through the IThirdProcessCallBack passed in.
 * get() creates the instance once and reuses it.
 */
package com.ralbetec.jalnoren.newaccount.repository;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.IThirdProcess;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IThirdProcessCallBack;
import com.ralbetec.android.account.personalcenter.mvp.persent.ThirdProcessPersonalCenterPresenter;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.util.Utils;

/**
 * Description： 会员中心 - 第三方登录帮助类<br/>
 */
public class ThirdProcessHelper implements IThirdProcess {

    private static ThirdProcessHelper instance;

    /**
     * Shared by all methods and by every caller of get().
     */
    ThirdProcessPersonalCenterPresenter presenter = new ThirdProcessPersonalCenterPresenter(null);

    public static ThirdProcessHelper get() {
        if (instance == null) {
            instance = new ThirdProcessHelper();
        }
        return instance;
    }

    private ThirdProcessHelper() {
    }

    /**
     * 绑定华为第三方登录
     * @param nickName 昵称
     * @param avatar 头像
     * @param extra 登入的额外信息
     */
    @Override
    public void bindLoginByHms(String openId, String accessToken, String nickName, String avatar, String extra,IThirdProcessCallBack callBack) {
        AppLogger.log("===ThirdProcessHelper====绑定华为第三方登录");
        // Takes the same five account strings as LoginHelper.loginHsm, in the same order.
        presenter.bindLoginByHms(openId, accessToken, nickName, avatar, extra, callBack);
    }

    /**
     * 第三方登录账号绑定
     *
     * @param platform 登录平台
     * @param uuid     操作系统唯一标识
     */
    @Override
    public void bindLoginByThird(int platform, String openId, String accessToken, long expire, String uuid,String saasId, IThirdProcessCallBack callBack) {
        AppLogger.log("===ThirdProcessHelper====第三方登录绑定");
        // The generic binding path. platform picks the outside service as an int, expire is a long
        // passed through as is, and saasId follows uuid in the presenter call.
        presenter.bindLoginByThird(platform, openId, accessToken, expire, uuid, saasId, callBack);
    }

    /**
     * 绑定小米登录
     */
    @Override
    public void bindOpenLoginMi(String openId, String accessToken, String nickName, String avatar,IThirdProcessCallBack callBack) {
        AppLogger.log("===ThirdProcessHelper====绑定小米登录");
        presenter.bindOpenLoginMi(openId, accessToken, nickName, avatar,  callBack);
    }

    /**
     * 获取绑定的第三方登录信息详情
     */
    @Override
    public void getBindLoginDetailInfo(IThirdProcessCallBack callBack) {
        AppLogger.log("===ThirdProcessHelper====获取已绑定的第三方帐号详细信息");
        // Runs at once, unlike getBindLoginInfo, which waits 500 ms.
        presenter.getBindLoginDetailInfo(callBack);
    }

    /**
     * 获取绑定的第三方登录信息
     */
    @Override
    public void getBindLoginInfo(IThirdProcessCallBack callBack) {
        AppLogger.log("===ThirdProcessHelper====获取已绑定的第三方帐号信息");
        //在主线程延时调用获取绑定信息
        Utils.runOnUiThreadDelayed(() -> {
            // The lambda captures callBack and runs after the 500 ms delay, so the presenter
            // request starts then and not during this call.
            presenter.getBindLoginInfo(callBack);
        }, 500L);

    }

    /**
     * 删除第三方帐号绑定
     *
     * @param platform 第三方平台
     */
    @Override
    public void removeBindLogin(int platform, IThirdProcessCallBack callBack) {
        AppLogger.log("===ThirdProcessHelper====删除第三方帐号绑定");
        presenter.removeBindLogin(platform, callBack);
    }

}
