/*
 * Drives the order-center network flows for a screen. createOrder turns a created order's loosely
 * typed payment payload into the concrete bean for its provider, getPayChannelList forwards the
 * channel list, and doSearchOrder polls an order's status with randomized delays until it is paid
 * or the retry cap is hit. Each flow subscribes an AccountCenterBaseObserver and reports through
 * the callback interface it was given. retryTime is read and bumped by doSearchOrder, its observer
 * and searchOrderDisposeProcess, so together they form one recursive polling loop. onErrorProcess
 * sorts order-creation errors into creation failures, already-purchased cases, or the base
 * handling.
 */
package com.ralbetec.android.account.ordercenter.mvp;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.account.base.bean.pay.AliPayDataBean;
import com.ralbetec.android.account.base.bean.pay.HuaWeiPay5DataBean;
import com.ralbetec.android.account.base.bean.pay.HuaWeiPayDataBean;
import com.ralbetec.android.account.base.bean.pay.MiPayDataBean;
import com.ralbetec.android.account.base.bean.pay.OppoPayDataBean;
import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.bean.pay.QrCodePayDataBean;
import com.ralbetec.android.account.base.bean.pay.VivoPayDataBean;
import com.ralbetec.android.account.base.bean.pay.WXPayDataBean;
import com.ralbetec.android.account.base.interfaces.IOrderPayData;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.base.mvp.BasePresenter;
import com.ralbetec.android.account.ordercenter.R;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import io.reactivex.Observable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class BaseOrderCenterPresenter extends BasePresenter {
    /**
     * Substring searched for in errMsg; when it is present, onErrorProcess reports the error
     * through alreadyPay instead of the base handling.
     */
    private static final String HAVE_TO_BUY = "已购买过";
    //轮询最大间隔时间
    private static final int MAX_TIME = 3000;
    //轮询最小间隔时间
    private static final int MIN_TIME = 2000;
    //轮询默认间隔时间
    private static final int DEFAULT_TIME = 1000;
    //轮询最大次数
    protected static final int MAX_RETRY = 30;

    /**
     * Number of re-polls made so far. It is instance state, so every search run on this presenter
     * instance shares it. Each re-poll adds one before calling doSearchOrder again, MAX_RETRY caps
     * it at 30, and the value is handed to paySuccess and payFail.
     */
    protected int retryTime = 0;

    public BaseOrderCenterPresenter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * 创建订单相关流程
     *
     * @param observable          请求
     * @param createOrderCallBack 订单创建回调
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected void createOrder(Observable observable, ICreateOrderCallBack createOrderCallBack) {
        // The dialog is requested before subscribing, and onAfter below hands the same callback to
        // onAfterCallBack when the observer finishes.
        onShowLoadingDialogCallBack(createOrderCallBack);
        AccountCenterBaseObserver<OrderBean> observer = new AccountCenterBaseObserver<OrderBean>() {
            @Override
            public void onAfter() {
                onAfterCallBack(createOrderCallBack);
            }

            @Override
            public void onData(BaseResponse<OrderBean> t) {
                if (t.isSuccess()) {
                    OrderBean orderBean = t.getData();
                    if (orderBean != null) {
                        // getPayData is typed as Object, so the payload is serialized to JSON and
                        // parsed again into the bean class that matches providerCode, giving a
                        // typed IOrderPayData.
                        Object payDataObj = orderBean.getPayData();
                        if (payDataObj != null) {
                            String providerCode = orderBean.getProviderCode();
                            if (!TextUtils.isEmpty(providerCode)) {
                                IOrderPayData orderPayData = null;
                                String payDataJson = GsonUtils.toJson(payDataObj);
                                switch (providerCode) {
                                    case "Alipay":
                                        orderPayData = GsonUtils.fromJson(payDataJson, AliPayDataBean.class);
                                        break;
                                    case "Weixinpay":
                                        orderPayData = GsonUtils.fromJson(payDataJson, WXPayDataBean.class);
                                        break;
                                    case "Hmspay":
                                        orderPayData = GsonUtils.fromJson(payDataJson, HuaWeiPayDataBean.class);
                                        break;
                                    case "OPPOpay":
                                        orderPayData = GsonUtils.fromJson(payDataJson, OppoPayDataBean.class);
                                        break;
                                    case "MIpay":
                                        orderPayData = GsonUtils.fromJson(payDataJson, MiPayDataBean.class);
                                        break;
                                    case "Nativepay":
                                        orderPayData = GsonUtils.fromJson(payDataJson, QrCodePayDataBean.class);
                                        break;
                                    case "HmsIAPpay":
                                        orderPayData = GsonUtils.fromJson(payDataJson, HuaWeiPay5DataBean.class);
                                        break;
                                    case "Vivopay":
                                        orderPayData = GsonUtils.fromJson(payDataJson, VivoPayDataBean.class);
                                        break;
                                    // Googlepay and any unlisted provider code leave orderPayData
                                    // null, so the order is passed on without typed payment data.
                                    case "Googlepay":
                                    default:
                                        break;
                                }
                                if (orderPayData != null) {
                                    orderBean.setOrderPayData(orderPayData);
                                }
                            }
                        }
                    }
                    // Reached for every successful response, even when the order bean is null or
                    // its payload could not be typed; a response that is not successful calls
                    // nothing here.
                    if (createOrderCallBack != null) {
                        createOrderCallBack.createOrderSuccess(orderBean);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, createOrderCallBack);
            }
        };
        subscribe(observable, observer);
    }

    /**
     * 搜索订单相关流程
     *
     * @param tradeNo      交易号
     * @param thirdOutDate 第三方交易单号
     * @param observable   网络请求
     * @param callback     回调
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected void doSearchOrder(String tradeNo, String thirdOutDate, Observable observable, ISearchOrderStatusCallback callback) {
        //首次查询间隔1秒，之后按随机取得的斐波那契数决定间隔2000、2500或3000毫秒
        int delay;
        // The first poll waits DEFAULT_TIME. Later polls draw d from 0 to max(10, retryTime) minus
        // one. fibonacci(d) for d 0 to 6 is at most 8, giving 2000 ms; d 7 gives 13, giving 2500
        // ms; d 8 and above gives at least 21, giving 3000 ms. With retryTime 3 those chances are
        // 7/10, 1/10 and 2/10; with retryTime 30 the bound is 30, so 3000 ms is picked 22/30 of
        // the time.
        if (retryTime == 0) {
            delay = DEFAULT_TIME;
        } else {
            int d = new Random().nextInt(retryTime < 10 ? 10 : retryTime);
            int time = fibonacci(d);
            delay = time < 10 ? MIN_TIME : (time > 20 ? MAX_TIME : 2500);
        }
        // Only this local copy is delayed. Retries receive the undelayed observable, so each poll
        // adds one fresh delay and the delays do not stack.
        Observable or = observable.delay(delay, TimeUnit.MILLISECONDS);
        AccountCenterBaseObserver<OrderStatusBean> o = new AccountCenterBaseObserver<OrderStatusBean>() {
            @Override
            public void onAfter() {
                onAfterCallBack(callback);
            }

            @Override
            public void onData(BaseResponse<OrderStatusBean> t) {
                if (t.isSuccess()) {
                    OrderStatusBean orderStatusBean = t.getData();
                    if (orderStatusBean != null) {
                        // searchOrderDisposeProcess uses this status to choose between success,
                        // another poll and failure.
                        int tradeStatus = orderStatusBean.getTradeStatus();
                        searchOrderDisposeProcess(orderStatusBean, tradeStatus, tradeNo, thirdOutDate, observable, callback);
                    }
                } else {
                    // A response that is not successful counts as one more try; once MAX_RETRY is
                    // reached, this branch stops polling without calling the callback.
                    if (retryTime < MAX_RETRY) {
                        retryTime = retryTime + 1;
                        doSearchOrder(tradeNo, thirdOutDate, observable, callback);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                // Network or server errors also retry while under the cap. Once the cap is
                // reached, the callback gets payFail with errMsg if it is set, otherwise message,
                // otherwise the default search tip string.
                if (retryTime < MAX_RETRY) {
                    retryTime = retryTime + 1;
                    doSearchOrder(tradeNo, thirdOutDate, observable, callback);
                } else if (callback != null) {
                    String errorMsg = AppContextProvider.getContext().getString(R.string.order_center_search_order_tip);
                    if (!TextUtils.isEmpty(errorEntity.errMsg)) {
                        errorMsg = errorEntity.errMsg;
                    } else if (!TextUtils.isEmpty(errorEntity.message)) {
                        errorMsg = errorEntity.message;
                    }
                    callback.payFail(tradeNo, errorMsg, retryTime);
                }
            }
        };
        // Each poll subscribes anew, so a retry starts from inside the previous poll's observer.
        subscribe(or, o);
    }

    /**
     * Iterative Fibonacci with fib(0)=0 and fib(1)=fib(2)=1, filling an array of n+1 ints; a
     * negative n returns -1. doSearchOrder passes only 0 to 29, and fib(29) is 514229. An n of 47
     * or more overflows int and wraps.
     */
    public int fibonacci(int n) {
        if (n < 0) {
            return -1;
        } else if (n == 0) {
            return 0;
        } else if (n == 1 || n == 2) {
            return 1;
        } else {
            int[] array = new int[n + 1];
            array[0] = 0;
            array[1] = 1;
            array[2] = 1;
            for (int i = 3; i <= n; i++) {
                array[i] = array[i - 1] + array[i - 2];
            }
            return array[n];
        }
    }

    /**
     * Loads the pay channel list with a loading dialog. On success the list from the response data
     * goes to payChannel, and errors go to onErrorProcess. A response that is not successful
     * reaches no callback method from onData.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected void getPayChannelList(Observable observable, IPayChannelCallback payChannelCallback) {
        onShowLoadingDialogCallBack(payChannelCallback);
        AccountCenterBaseObserver<PayChannelBean> observer = new AccountCenterBaseObserver<PayChannelBean>() {
            @Override
            public void onAfter() {
                onAfterCallBack(payChannelCallback);
            }

            @Override
            public void onData(BaseResponse<PayChannelBean> t) {
                if (t.isSuccess()) {
                    if (payChannelCallback != null) {
                        payChannelCallback.payChannel(t.getData().getPayChannelList());
                    }
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onErrorProcess(errorEntity, payChannelCallback);
            }
        };
        subscribe(observable, observer);
    }

    /**
     * Six errType values count as creation failures; they go to createOrderFail with errMsg,
     * otherwise message, otherwise an empty string. Any other error whose errMsg contains
     * HAVE_TO_BUY goes to alreadyPay, and the rest go to the base presenter's handling. A null
     * callback or a null error entity is ignored.
     */
    protected void onErrorProcess(ErrorEntity errorEntity, ICreateOrderCallBack payChannelCallback) {
        if (payChannelCallback != null && errorEntity != null) {
            String errType = errorEntity.errType;
            if ("Join_Activity".equals(errType)
                    || "Activity_Use".equals(errType)
                    || "Help_Low".equals(errType)
                    || "CreateFail".equals(errType)
                    || "PlatFormError".equals(errType)
                    || "OverlayError".equals(errType)) {
                String errorMsg = TextUtils.isEmpty(errorEntity.errMsg) ? (TextUtils.isEmpty(errorEntity.message) ? "" : errorEntity.message) : errorEntity.errMsg;
                payChannelCallback.createOrderFail(errorMsg, errType);
            } else {
                String errMsg = errorEntity.errMsg;
                if (errMsg != null && errMsg.contains(HAVE_TO_BUY)) {
                    payChannelCallback.alreadyPay(errMsg);
                } else {
                    super.onErrorProcess(errorEntity, payChannelCallback);
                }
            }
        }
    }

    /**
     * Trade status 1 means paid. Any other status polls again while retryTime is under MAX_RETRY,
     * and the return stops a scheduled retry from also falling through to payFail. Once the cap is
     * reached, a status other than 1 ends in payFail with the default search tip.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    protected void searchOrderDisposeProcess(OrderStatusBean orderStatusBean, int tradeStatus, String tradeNo, String thirdOutDate, Observable observable, ISearchOrderStatusCallback callback) {
        if (orderStatusBean != null) {
            if (tradeStatus != 1) {//未成功状态继续查询，直到成功、超过最大值
                if (retryTime < MAX_RETRY) {
                    retryTime = retryTime + 1;
                    doSearchOrder(tradeNo, thirdOutDate, observable, callback);
                    return;
                }
            }
            if (tradeStatus == 1) {
                if (callback != null) {
                    // Before success is reported, the bean gets the searched trade number.
                    // thirdOutDate is set as the merchant number only when it is non-empty;
                    // otherwise the bean's own merchant number is left untouched.
                    orderStatusBean.setTradeNo(tradeNo);
                    if (!TextUtils.isEmpty(thirdOutDate)) {
                        orderStatusBean.setMerchantNo(thirdOutDate);
                    }
                    callback.paySuccess(orderStatusBean, retryTime);
                }
            } else {
                if (callback != null) {
                    String tip = AppContextProvider.getContext().getString(R.string.order_center_search_order_tip);
                    callback.payFail(tradeNo, tip, retryTime);
                }
            }
        }
    }
}
