/*
 * Subscription screen that fills a horizontal product list from the products GooglePayPao already
 * holds, preferring the newer product list and falling back to legacy sku details. When neither is
 * available it shows a single loading item and starts a product query. The answer arrives as a
 * GooglePayProductEvent on the bus, after which the list is rebuilt or, if still empty, an
 * unsupported popup closes the screen. Tapping an item updates the buy view, and the buy view
 * starts payment for the selected item with either the product's first offer token or the plain
 * sku.
 */
package com.jalnoren.plugin.googlesubscribe.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.SubscribePageConfigBean;
import com.jalnoren.app.inithelper.config.VipPkgExtConfigBean;
import com.jalnoren.plugin.googlesubscribe.adapter.BaseProductAdapter;
import com.jalnoren.plugin.googlesubscribe.adapter.ProductAdapter;
import com.jalnoren.plugin.googlesubscribe.bean.ProductItem;
import com.jalnoren.plugin.googlesubscribe.databinding.GpActivitySubscribeBinding;
import com.jalnoren.plugin.xpopup.popup.CommonPopup;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.subscribe.bean.GooglePricingPhasesBean;
import com.jalnoren.service.api.subscribe.bean.GoogleProductBean;
import com.jalnoren.service.api.subscribe.bean.GoogleSkuDetail;
import com.jalnoren.service.api.subscribe.bean.GoogleSubscribeOfferBean;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayProductEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅页：列出 Google Play 商品，点购买按钮发起所选商品的支付。支付结果由 PluginGoogleSubscribe 处理
 */
public class SubscribeActivity extends FragmentActivity {

    /**
     * 订阅成功时的页面结果
     */
    public static final int RESULT_SUBSCRIBED = 4096;

    private GpActivitySubscribeBinding binding;
    private ProductAdapter productAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GpActivitySubscribeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String fromId = getIntent().getStringExtra("fromId");
        SubscribePageConfigBean pageConfigBean = ConfigInitHelper.getInstance().getSubscribePageConfigBean(fromId);

        binding.closeIv.setOnClickListener(v -> finish());
        binding.bannerView.load(pageConfigBean);

        // Built with query true, so the initial list is never empty: it holds products, sku
        // details or the loading placeholder.
        productAdapter = new ProductAdapter(buildProductItems(true), pageConfigBean, false);
        productAdapter.setOnProductClickListener(new BaseProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(int position, GoogleProductBean productBean, GoogleSubscribeOfferBean offerBean,
                                       GooglePricingPhasesBean pricingPhasesBean, VipPkgExtConfigBean configBean) {
                AioSubscribePoint.click(productBean.getId());
                binding.buyView.setProductConfig(offerBean, configBean);
            }

            @Override
            public void onSkuDetailClick(int position, GoogleSkuDetail skuDetail, VipPkgExtConfigBean configBean) {
                AioSubscribePoint.click(skuDetail.getSku());
                binding.buyView.setSkuConfig(configBean);
            }
        });
        binding.productRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.productRv.setAdapter(productAdapter);
        binding.buyView.setOnClickListener(v -> buySelected());
        // Bound to this activity on the main thread; onDestroy removes every registration made for
        // it.
        KidsRxBus.registerMain(this, GooglePayProductEvent.class, event -> onProductAnswer());
        AioSubscribePoint.show();
    }

    /**
     * 商品查询有结果：刷新商品列表；商店没有任何商品时提示订阅项目为空，确认后关闭页面
     */
    private void onProductAnswer() {
        // Acts only while the first item is still the loading placeholder, so events that arrive
        // after real products are shown are ignored. get(0) relies on the list never being empty,
        // which holds because the initial list and every list passed to setNewData have at least
        // one item.
        if (isFinishing() || !productAdapter.getData().get(0).isLoading()) {
            return;
        }
        // Rebuilt with query false, so an empty answer adds no second placeholder and starts no
        // second query.
        List<ProductItem> items = buildProductItems(false);
        if (items.isEmpty()) {
            new CommonPopup(this).styleSubscribeUnSupport()
                    .setOnConfirmListener(popup -> {
                        finish();
                        return true;
                    }).show();
            return;
        }
        productAdapter.setNewData(items);
    }

    @Override
    protected void onDestroy() {
        KidsRxBus.unregisterAll(this);
        super.onDestroy();
    }

    /**
     * 有新版商品信息时用商品信息，否则用旧版 SkuDetail；都没有时（query 为真）先查询，列表显示一个加载项
     */
    private List<ProductItem> buildProductItems(boolean query) {
        List<ProductItem> items = new ArrayList<>();
        // Products from the newer list take precedence; sku details are read only when that list
        // is empty and are never merged with it.
        for (GoogleProductBean productBean : GooglePayPao.getAppProductList()) {
            items.add(new ProductItem(productBean));
        }
        if (items.isEmpty()) {
            for (GoogleSkuDetail skuDetail : GooglePayPao.getSkuDetailList()) {
                items.add(new ProductItem(skuDetail));
            }
        }
        if (items.isEmpty() && query) {
            items.add(new ProductItem());
            GooglePayPao.startQueryProduct();
        }
        return items;
    }

    private void buySelected() {
        ProductItem item = productAdapter.getSelectItem();
        // Nothing happens with no selection or while the placeholder is selected.
        if (item == null || item.isLoading()) {
            return;
        }
        GoogleProductBean productBean = item.getProductBean();
        // A product without a first offer falls through to the sku-detail branch, and does nothing
        // if that item has no sku detail either.
        if (productBean != null && productBean.getFirstOfferBean() != null) {
            String productId = productBean.getId();
            AioSubscribePoint.buyClickB(productId);
            AioSubscribePoint.payTrackStart(productId);
            // The first offer's token is sent with the flag false; the callback records whether
            // the payment flow actually started.
            GooglePayPao.startPay(productId, productBean.getFirstOfferBean().getToken(), false,
                    started -> AioSubscribePoint.startPayB(productId, started));
        } else if (item.getSkuDetail() != null) {
            String sku = item.getSkuDetail().getSku();
            AioSubscribePoint.buyClickB(sku);
            AioSubscribePoint.payTrackStart(sku);
            // Legacy sku items have no offer token, so an empty token is sent with the flag set to
            // true.
            GooglePayPao.startPay(sku, "", true, started -> AioSubscribePoint.startPayB(sku, started));
        }
    }

    /**
     * 订阅成功弹窗关闭后结束订阅页
     */
    public void subscribeSuccessFinish() {
        // Sets RESULT_SUBSCRIBED so the caller can tell a completed subscription from the close
        // button, which finishes without setting a result.
        setResult(RESULT_SUBSCRIBED);
        finish();
    }
}
