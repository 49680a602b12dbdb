/*
 * Builds the contact page from the ContactUsConfigBean held by ConfigInitHelper, and does all its
 * view wiring in initViews. The config drives a clickable banner, a row of contact icons and a row
 * of friend-link icons. Each icon is added only when its config fields are non-empty. Each icon
 * becomes an IconItem that holds a drawable or an image URL plus a click action, and IconAdapter
 * binds these items into the two RecyclerViews. Whether each row has items decides whether the
 * divider shows and which of the two version labels is used.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.analytics.point.subscribe.AioSubscribePoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.ContactUsConfigBean;
import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment;
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter;
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView;
import com.jalnoren.plugin.worldparentcenter.util.WorldParentCenterUtil;
import com.jalnoren.service.api.verify.VerifyPao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.ImageLoadUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.utils.KidsUrlUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.route.KidsRouteUtil;
import com.jalnoren.utils.sound.WorldSoundManager;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：联系我们页面
 */
public class HomeContactFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> {

    private ImageView bannerIv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pc_fragment_home_contact);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializationData();
    }

    @Override
    public BasePresenter<BaseView> initPresenter() {
        // Returns no presenter; nothing in this fragment calls into one.
        return null;
    }

    @Override
    protected void initViews() {
        ContactUsConfigBean contactUsConfigBean = ConfigInitHelper.getInstance().getContactUsConfigBean();
        // Without config the method returns before any view is bound, so the banner, both rows and
        // both version labels keep whatever state the layout gives them.
        if (contactUsConfigBean == null) {
            return;
        }
        bannerIv = findViewById(R.id.banner_iv);
        // An empty banner URL uses the bundled banner, and the same resource is passed as the
        // fallback argument when loading a URL.
        if (TextUtils.isEmpty(contactUsConfigBean.getBannerImg())) {
            bannerIv.setImageResource(R.mipmap.pc_ic_contact_banner);
        }else {
            ImageLoadUtil.getInstance().loadBitmapUrl(bannerIv, contactUsConfigBean.getBannerImg(), "", R.mipmap.pc_ic_contact_banner);
        }
        bannerIv.setOnClickListener(view -> {
            if (ClickUtils.isFastDoubleClick(view)) {
                return;
            }
            // Only banner URLs containing "gotoSubscribe" need a connection; offline they show a
            // toast and stop, while any other URL is routed even without network.
            if (!TextUtils.isEmpty(contactUsConfigBean.getBannerUrl())
                    && contactUsConfigBean.getBannerUrl().contains("gotoSubscribe")) {
                if (!KidsNetUtil.isConnect()) {
                    ToastUtil.showToastShort(R.string.bb_no_net);
                    return;
                }
            }
            // The subscription source is tagged as this page's banner and its ID cleared before
            // routing, so the target can read where the user came from.
            AioSubscribePoint.setFrom("联系我们页banner");
            AioSubscribePoint.setFromID(null);
            KidsRouteUtil.go(contactUsConfigBean.getBannerUrl());
        });

        RecyclerView contactRv = findViewById(R.id.contact_rv);
        List<IconItem> contactItems = new ArrayList<>();
        String officialUrl = contactUsConfigBean.getOfficialUrl();
        if (!TextUtils.isEmpty(officialUrl)) {
            contactItems.add(new IconItem(R.mipmap.pc_ic_contact_official, view -> {
                WorldSoundManager.getInstance().playClick();
                WebViewManager.get().openPbcBrowser(officialUrl, "", false, true);
            }));
        }
        String email = contactUsConfigBean.getEmail();
        if (!TextUtils.isEmpty(email)) {
            contactItems.add(new IconItem(R.mipmap.pc_ic_contact_email, view -> {
                WorldSoundManager.getInstance().playClick();
                // The email client opens only when the verification callback reports request code
                // 11000, the same code passed in here, with result code 1. The message carries the
                // code from WorldParentCenterUtil.buildErrorCode().
                VerifyPao.showVerify(1, 11000, true, (requestCode, resultCode, data) -> {
                    if (requestCode == 11000 && resultCode == 1) {
                        KidsUrlUtil.openEmail(email, WorldParentCenterUtil.buildErrorCode());
                    }
                }, null);
            }));
        }
        String facebookID = contactUsConfigBean.getFacebookID();
        String messenger = contactUsConfigBean.getMessenger();
        // Messenger, like Facebook below, needs facebookID as well as its own field; if either is
        // empty the icon is left out.
        if (!TextUtils.isEmpty(messenger) && !TextUtils.isEmpty(facebookID)) {
            contactItems.add(new IconItem(R.mipmap.pc_ic_contact_messenger, view -> {
                WorldSoundManager.getInstance().playClick();
                KidsUrlUtil.openMessenger(facebookID, messenger);
            }));
        }
        String facebook = contactUsConfigBean.getFacebook();
        if (!TextUtils.isEmpty(facebook) && !TextUtils.isEmpty(facebookID)) {
            contactItems.add(new IconItem(R.mipmap.pc_ic_contact_facebook, view -> {
                WorldSoundManager.getInstance().playClick();
                KidsUrlUtil.openFacebook(facebookID, facebook);
            }));
        }
        String instagram = contactUsConfigBean.getInstagram();
        if (!TextUtils.isEmpty(instagram)) {
            contactItems.add(new IconItem(R.mipmap.pc_ic_contact_instagram, view -> {
                WorldSoundManager.getInstance().playClick();
                KidsUrlUtil.openInstagram(instagram);
            }));
        }
        // With no contact icons the row is hidden. Its visibility is read later to decide whether
        // the divider shows.
        if (contactItems.isEmpty()){
            contactRv.setVisibility(View.GONE);
        }else {
            // Up to five icons get a fixed width of count × unit size × 328 on wide screens or 288
            // otherwise. For example, three icons on a narrow screen give 864 units. More than
            // five icons use WRAP_CONTENT.
            int width = contactItems.size() > 5 ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (contactItems.size() * AutoLayout.getUnitSize() * (KidsUIUtil.isWide() ? 328 : 288));
            contactRv.getLayoutParams().width = width;
            contactRv.setVisibility(View.VISIBLE);
            // The span count equals the item count, so every contact icon sits in a single grid
            // row even when there are more than five.
            contactRv.setLayoutManager(new GridLayoutManager(getContext(), contactItems.size()));
            contactRv.setAdapter(new IconAdapter(contactItems));
        }

        RecyclerView linkRv = findViewById(R.id.link_rv);
        View contactLineView = findViewById(R.id.contact_line_view);
        List<ContactUsConfigBean.Link> friendLinks = contactUsConfigBean.getFriendLinks();
        List<IconItem> linkItems = new ArrayList<>();
        if (friendLinks != null) {
            for (ContactUsConfigBean.Link data : friendLinks) {
                // Links missing either an icon or a URL are skipped, so a non-null list can still
                // produce an empty row.
                if (!TextUtils.isEmpty(data.icon) && !TextUtils.isEmpty(data.url)) {
                    linkItems.add(new IconItem(data.icon, view -> {
                        WorldSoundManager.getInstance().playClick();
                        KidsRouteUtil.go(data.url);
                    }));
                }
            }
        }

        // The label inside rl_version_tv is used unless both rows have items, in which case
        // version_tv is shown instead.
        boolean hasRlVersion = true;
        if (CollectionUtil.isEmpty(linkItems)) {
            linkRv.setVisibility(View.GONE);
            contactLineView.setVisibility(View.GONE);
        }else {
            int width = linkItems.size() > 5 ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (linkItems.size() * AutoLayout.getUnitSize() * (KidsUIUtil.isWide() ? 328 : 288));
            linkRv.getLayoutParams().width = width;
            // The divider appears only when both rows are visible.
            contactLineView.setVisibility(contactRv.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            linkRv.setAdapter(new IconAdapter(linkItems));
            // Beyond five links the row switches to a horizontal scrolling list, matching the
            // WRAP_CONTENT width; up to five it is a single-row grid.
            if (linkItems.size() > 5) {
                linkRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            }else {
                linkRv.setLayoutManager(new GridLayoutManager(getContext(), linkItems.size()));
            }
        }
        if (!CollectionUtil.isEmpty(contactItems) && !CollectionUtil.isEmpty(linkItems)) {
            hasRlVersion = false;
        }

        TextView versionTv = findViewById(R.id.version_tv);
        TextView rlVersionTv = findViewById(R.id.rl_version_tv);
        // The version string is formatted with the app's version name and an empty second
        // argument.
        String version = getString(R.string.pc_setting_ri_member_rights_version, KidsAppUtil.getAppVersionName(),
                "");
        if (hasRlVersion) {
            rlVersionTv.setVisibility(View.VISIBLE);
            versionTv.setVisibility(View.GONE);
            rlVersionTv.setText(version);
        }else {
            rlVersionTv.setVisibility(View.GONE);
            versionTv.setVisibility(View.VISIBLE);
            versionTv.setText(version);
        }
    }

    /**
     * Holds either a drawable resource or an image URL. The URL constructor leaves icon at 0,
     * which the adapter treats as "load iconUrl".
     */
    static class IconItem {
        int icon;
        String iconUrl;
        View.OnClickListener onClickListener;

        public IconItem(int icon, View.OnClickListener onClickListener) {
            this.icon = icon;
            this.onClickListener = onClickListener;
        }

        public IconItem(String iconUrl, View.OnClickListener onClickListener) {
            this.iconUrl = iconUrl;
            this.onClickListener = onClickListener;
        }
    }

    static class IconAdapter extends BaseQuickAdapter<IconItem, BaseViewHolder> {

        public IconAdapter(@Nullable List<IconItem> data) {
            // The item layout is chosen once, when the adapter is built, from whether the screen
            // is wide.
            super(KidsUIUtil.isWide() ? R.layout.item_contact_icon_wide : R.layout.item_contact_icon, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, IconItem item) {
            ImageView imageView = baseViewHolder.getView(R.id.icon_iv);
            // A zero icon means the item came from a friend link, so its image is loaded from
            // iconUrl.
            if (item.icon == 0) {
                ImageLoadUtil.getInstance().loadBitmapUrl(imageView, item.iconUrl, "");
            }else {
                imageView.setImageResource(item.icon);
            }
            // The click action is attached to the image itself, not to the whole item view.
            imageView.setOnClickListener(item.onClickListener);
        }
    }
}
