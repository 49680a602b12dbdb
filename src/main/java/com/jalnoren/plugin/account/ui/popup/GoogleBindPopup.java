/*
 * Shows a Google subscription binding dialog with three mutually exclusive states: loading, ready
 * to bind, and bound. If setData was called before initPopup, the dialog opens in the bind state
 * as part of the login flow. Otherwise it subscribes to purchase-query events on the rx bus,
 * starts a Google purchase query, and passes the purchase list to the server check in
 * checkOrderHasBind. That check either reveals the bind state or hands over to another popup.
 * Confirming calls bind, which on success fills the result list, records the bind result and
 * refreshes the account.
 */
package com.jalnoren.plugin.account.ui.popup;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.analytics.point.account.AioAccountPoint;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.plugin.account.R;
import com.jalnoren.plugin.account.bean.resp.CreateSyncGoogleOrderResp;
import com.jalnoren.plugin.account.net.PayApiPresenter;
import com.jalnoren.plugin.account.util.AccountManager;
import com.jalnoren.plugin.account.util.AccountVipManager;
import com.jalnoren.plugin.xpopup.core.PopupCallBack;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.bean.UserBean;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GooglePurchaseBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.service.api.subscribe.interfaces.OrderBindCheckCallBack;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseHistoryListEvent;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseListEvent;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;
import com.superdo.magina.autolayout.AutoLayout;

import app.subscribe.order.OrderBindCallbackBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Google 订阅绑定弹框。
 * <p>
 * 外部传入 data 时为登录流程，直接展示可绑定状态；
 * 否则先查询 Google 订单，再判断是否可以绑定到当前账号。
 */
public class GoogleBindPopup extends BaseXPopup {

    /**
     * State codes read only by setState; each value makes exactly one of the loading, bind and
     * success layouts visible.
     */
    private final int STATE_LOADING = 0; // 加载中
    private final int STATE_BIND = 1; // 可以绑定
    private final int STATE_SUCCESS = 2; // 绑定成功

    /**
     * The check and bind requests share this presenter; onDismiss releases it.
     */
    private final PayApiPresenter payApiPresenter = new PayApiPresenter();
    /**
     * Purchases to bind. setData fills this before init in the login flow, and checkOrderHasBind
     * fills it otherwise. Whether it is null when initPopup runs decides fromLogin.
     */
    private List<GooglePurchaseBean> data;
    private View loadingLayout;
    private TextView loadingTv;

    private View successLayout;
    private RecyclerView successRv;
    private View successTv;

    private View bindLayout;
    private View bindBackTv;
    private View bindConfirmTv;

    private View closeIv;
    /**
     * Set once in initPopup; it decides whether the confirm and back buttons report the
     * register-flow or account-flow analytics events.
     */
    private boolean fromLogin;

    public GoogleBindPopup(Context context) {
        super(context);
        // The dialog is cancelable, but a touch outside it does not dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setCallBack(new PopupCallBack<GoogleBindPopup>() {
            @Override
            public void onShow(GoogleBindPopup popup) {

            }

            @Override
            public void onDismiss(GoogleBindPopup popup) {
                // Dismiss cleanup: drops every rx bus subscription owned by this popup, releases
                // the presenter and sets AccountVipManager's stop-auto-sync-order flag to false.
                KidsRxBus.unregisterAll(GoogleBindPopup.this);
                payApiPresenter.release();
                AccountVipManager.getInstance().setStopAutoSyncOrder(false);
            }
        });

    }

    /**
     * Shows the loading state and submits the purchases to the server. Both outcomes leave the
     * loading state: success shows the result list, and failure replaces this popup with the
     * network-error popup.
     */
    private void bind(@NonNull List<GooglePurchaseBean> data) {
        loadingTv.setText(R.string.bb_loading);
        setState(STATE_LOADING);
        payApiPresenter.createSyncGoogleOrder(data, new BaseObserver<List<CreateSyncGoogleOrderResp>>() {
            @Override
            public void onAfter() {

            }

            @Override
            public void onData(BaseResponse<List<CreateSyncGoogleOrderResp>> response) {
                // A null or empty result is handled the same way as a network failure, and its
                // analytics reason says the response data was empty.
                if (response.getData() == null || response.getData().isEmpty()) {
                    onNetworkError();
                    AioAccountPoint.bindResult(false, "接口数据为空");
                    return;
                }
                onBindSuccess(response.getData());
                AioAccountPoint.bindResult(true, "");
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                onNetworkError();
                AioAccountPoint.bindResult(false, "网络错误");
            }
        });
    }

    /**
     * Asks the server whether these purchases are already bound. A null or empty list skips the
     * request and shows the no-order popup. onNotBind reveals the bind state, onBind and onError
     * switch to another popup, and onApplyDelete and onLogin are forwarded to
     * OrderBindCallbackBridge with the callback itself as the source.
     */
    private void checkOrderHasBind(List<GooglePurchaseBean> data) {
        if (data == null || data.isEmpty()) {
            showOtherPopup(createNoOrderPopup());
            AioAccountPoint.bindGetResult("无同步", "无同步");
            return;
        }

        // Stored before the request so the confirm button and onBindSuccess's cache key both use
        // this same list.
        this.data = data;
        payApiPresenter.createCheckSyncGoogleOrder(data, new OrderBindCheckCallBack() {
            @Override
            public void onApplyDelete(String deleteAccountId) {
                OrderBindCallbackBridge.notifyOrderBindSuccess(this, deleteAccountId);
            }

            @Override
            public void onBind(UserBean userBean) {
                // An order that is already bound gets the same popup and analytics values as
                // having no order at all.
                showOtherPopup(createNoOrderPopup());
                AioAccountPoint.bindGetResult("无同步", "无同步");
            }

            @Override
            public void onNotBind() {
                // google 订单没有绑定过，展示可绑定状态
                setState(STATE_BIND);
                AioAccountPoint.bindGetResult("可同步", "可同步");
            }

            @Override
            public void onLogin(String reason) {
                OrderBindCallbackBridge.notifyOrderBindFailure(this, reason);
            }

            @Override
            public void onError(String tip) {
                showOtherPopup(new CommonPopup(getContext()).styleGoogleOrderBindError(tip));
                AioAccountPoint.bindGetResult("获取失败", "检查同步失败：" + tip);
            }
        });
    }

    /**
     * 本地查询不到数据或绑定过
     */
    private BaseXPopup createNoOrderPopup() {
        // VIP users get GoogleBindNoFoundVipPopup. Everyone else gets a common popup whose confirm
        // button opens the subscribe page.
        boolean hasVip = AccountPao.isVip();
        if (hasVip) {
            return new GoogleBindNoFoundVipPopup(getContext());
        }
        CommonPopup popup = new CommonPopup(getContext()).styleGoogleBindNoOrder(hasVip);
        if (!hasVip) {
            // 没有 vip，引导进行订阅
            popup.setOnConfirmListener(view -> {
                SubscribeManager.toSubscribeActivity("绑定结果弹窗-去开通");
                return true;
            });
        }
        return popup;
    }

    /**
     * 后台绑定成功，展示成功页面
     */
    private void onBindSuccess(@NonNull List<CreateSyncGoogleOrderResp> resp) {
        // Builds display rows in local product-list order. The break means each local product adds
        // at most one row, taken from the first response with a matching in-app product ID. For
        // example, products [A, B] and a response for [B] give one row with B's name and that
        // response's pay date. Responses that match nothing are not shown.
        List<PurchaseItem> items = new ArrayList<>();
        for (GoogleProductBean bean : GooglePayPao.getProductList()) {
            for (CreateSyncGoogleOrderResp product : resp) {
                if (TextUtils.equals(product.getInAppProductID(), bean.getId())) {
                    PurchaseItem item = new PurchaseItem();
                    item.productName = bean.getName();
                    item.payDate = product.getPayDate();
                    items.add(item);
                    break;
                }
            }
        }

        // Fallback used only when no product-list entry matched: responses are matched against the
        // SKU details by SKU and titled with the SKU title.
        if (items.isEmpty()) {
            for (GoogleSkuDetail productDetail : GooglePayPao.getSkuDetailList()) {
                for (CreateSyncGoogleOrderResp product : resp) {
                    if (TextUtils.equals(product.getInAppProductID(), productDetail.getSku())) {
                        PurchaseItem item = new PurchaseItem();
                        item.productName = productDetail.getTitle();
                        item.payDate = product.getPayDate();
                        items.add(item);
                        break;
                    }
                }
            }
        }
        successRv.setLayoutManager(new LinearLayoutManager(getContext()));
        successRv.setAdapter(new PurchaseAdapter(items));
        successRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each row gets a bottom gap of 24 AutoLayout units.
                outRect.bottom = (int) (AutoLayout.getUnitSize() * 24.0F);
            }
        });
        setState(STATE_SUCCESS);
        // 记录订单绑定结果
        String orderBindCacheKey = AccountVipManager.getInstance().getOrderBindCacheKey(data);
        UserBean userBean = AccountManager.getInstance().getUserBean();
        if (!TextUtils.isEmpty(orderBindCacheKey) && userBean != null) {
            AccountVipManager.getInstance().setOrderBindResult(orderBindCacheKey);
        }

        AccountManager.getInstance().loginRefresh(null);
    }

    /**
     * The close icon is visible only while loading; in the bind and success states, their own
     * buttons dismiss the dialog.
     */
    private void setState(int state) {
        loadingLayout.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        bindLayout.setVisibility(state == STATE_BIND ? View.VISIBLE : View.GONE);
        successLayout.setVisibility(state == STATE_SUCCESS ? View.VISIBLE : View.GONE);
        closeIv.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
    }

    /**
     * Dismisses this dialog first, then shows the replacement popup 300 ms later on the main
     * thread rather than at once.
     */
    private void showOtherPopup(BaseXPopup otherPopup) {
        dismiss();
        KidsThreadUtil.executeMainDelay(otherPopup::show, 300);
    }

    @Override
    public void initPopup(BaseXPopupView basePopup) {
        loadingLayout = getView(R.id.loading_layout);
        loadingTv = getView(R.id.loading_tv);
        bindLayout = getView(R.id.bind_layout);
        bindBackTv = getView(R.id.bind_back_tv);
        bindConfirmTv = getView(R.id.bind_confirm_tv);
        successLayout = getView(R.id.success_layout);
        successRv = getView(R.id.success_rv);
        successTv = getView(R.id.success_tv);
        closeIv = getView(R.id.close_iv);
        closeIv.setOnClickListener(view -> {
            dismiss();
        });
        // Without any purchases, confirming shows a toast and closes the dialog instead of sending
        // an empty bind request.
        bindConfirmTv.setOnClickListener(view -> {
            if (data == null || data.isEmpty()) {
                ToastUtil.toastLong(R.string.account_bind_not_found);
                dismiss();
                return;
            }
            bind(data);
            if (fromLogin) {
                AioAccountPoint.registerBindAgree(true);
            } else {
                AioAccountPoint.bindAgree(true);
            }
        });
        bindBackTv.setOnClickListener(view -> {
            dismiss();
            if (fromLogin) {
                AioAccountPoint.registerBindAgree(false);
            } else {
                AioAccountPoint.bindAgree(false);
            }
        });
        successTv.setOnClickListener(view -> dismiss());
        // fromLogin is computed here, so setData must be called before initPopup for the login
        // flow to take effect.
        fromLogin = data != null;
        if (fromLogin) {
            // 使用外部传入的 data 数据，为注册流程
            setState(STATE_BIND);
            AioAccountPoint.registerBindShow();
        } else {
            setState(STATE_LOADING);
            // 流程1 - 请求历史订单 - 账户弹窗
            KidsRxBus.registerMain(this, GooglePayPurchaseHistoryListEvent.class, event -> {
                if (!event.isSuccess()) {
                    onGoogleConnectError();
                    AioAccountPoint.bindGetResult("获取历史订单失败", "谷歌连接失败");
                    return;
                }
                checkOrderHasBind(GooglePayPao.getAllPurchaseList());
            });
            // 流程1 - 请求订阅订单 - 账户弹窗
            KidsRxBus.registerMain(this, GooglePayPurchaseListEvent.class, event -> {
                if (!event.isSuccess()) {
                    onGoogleConnectError();
                    AioAccountPoint.bindGetResult("获取订阅订单失败", "谷歌连接失败");
                }
            });
            // 开始查询 Google 订单状态
            GooglePayPao.startQueryPurchaseState(true);
        }
    }

    private void onGoogleConnectError() {
        showOtherPopup(new CommonPopup(getContext()).styleGoogleConnectError());
    }

    private void onNetworkError() {
        showOtherPopup(new CommonPopup(getContext()).styleNetworkError());
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_popup_google_bind;
    }

    public void setData(List<GooglePurchaseBean> data) {
        this.data = data;
    }

    /**
     * One row in the success list: a product name and the pay date, which the adapter formats as
     * yyyy/MM/dd.
     */
    static class PurchaseItem {
        String productName;
        long payDate;
    }

    /**
     * Binds each PurchaseItem into the account_item_bind row layout.
     */
    static class PurchaseAdapter extends BaseQuickAdapter<PurchaseItem, BaseViewHolder> {

        public PurchaseAdapter(@Nullable List<PurchaseItem> data) {
            super(R.layout.account_item_bind, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PurchaseItem item) {
            helper.setText(R.id.item_name_tv, item.productName);
            helper.setText(R.id.item_time_tv, DateUtil.getDateStr(item.payDate, "yyyy/MM/dd"));
        }
    }
}
