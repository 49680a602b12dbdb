/*
 * Payment-success dialog with three layouts: international, domestic and union-icon. The
 * one-argument constructor chooses international or domestic from ProjectUtil.isInternationalApp.
 * The two-argument constructor chooses the union layout for a non-empty JSON string and the
 * domestic layout otherwise. Union info is a JSON array of objects with key, name and time
 * strings; each known key reveals its icon row and fills in its name and time. Every dismissal
 * first calls AccountPao.updateUserInfoForVip, and onCreate makes the window transparent and full
 * screen.
 */
package com.jalnoren.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.baseservice.R;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功弹框
 */
public class SubscribeSuccessDialog extends Dialog {
    public SubscribeSuccessDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        // setContentView must run before the init method, because the init methods find their
        // views in this layout.
        if (ProjectUtil.isInternationalApp()) {
            setContentView(R.layout.dialog_subscribe_detail_result_success);
            initInternationalView();
        } else {//国内
            setContentView(R.layout.dialog_subscribe_detail_result_success_cn);
            initDomesticView();
        }
    }

    /**
     * This constructor never checks isInternationalApp, so it always shows one of the _cn layouts.
     */
    public SubscribeSuccessDialog(@NonNull Context context, String unionIconInfos) {
        super(context, R.style.Dialog);
        // A null or empty unionIconInfos falls back to the domestic layout.
        if (!TextUtils.isEmpty(unionIconInfos)) {
            setContentView(R.layout.dialog_subscribe_detail_result_success_union_cn);
            initUnionView(unionIconInfos);
        }else{
            setContentView(R.layout.dialog_subscribe_detail_result_success_cn);
            initDomesticView();
        }

    }

    private void initInternationalView() {
        findViewById(R.id.result_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initDomesticView() {
        // root_layout fills the full-screen window, so a tap outside the content lands here and
        // closes the dialog.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The empty listener makes the content clickable, so taps on it are consumed and don't
        // reach root_layout and close the dialog.
        findViewById(R.id.content_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 初始化联运iconview
     */
    private void initUnionView(String unionIconCompany) {
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((ImageView) findViewById(R.id.iv_icon_world)).setImageResource(UIUtil.getId("mipmap", "icon"));
        // rl_confirm gives an explicit close control in addition to the outside tap.
        findViewById(R.id.rl_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initUnionIcon(unionIconCompany);
    }

    private void initUnionIcon(String unionIconCompany) {
        if (!TextUtils.isEmpty(unionIconCompany)) {
            // A JSONException, from parsing or from any entry missing key, name or time, is logged
            // and ends the loop. Rows set by earlier entries stay visible, but later entries are
            // not applied.
            try {
                JSONArray jsonArray = new JSONArray(unionIconCompany);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // E.g. an entry whose key is com.ailiyong.pinyin makes rl_icon_pinyin visible
                    // and shows that entry's name and time.
                    setUnionIconType(jsonObject.getString("key"),jsonObject.getString("name"),jsonObject.getString("time"));
                }
            } catch (JSONException e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 设置联运icon显示
     */
    private void setUnionIconType(String key,String name,String time){
        // Keys are matched exactly, and unknown keys are ignored. A repeated key overwrites the
        // name and time with those of the later entry.
        if (TextUtils.equals("com.ralbetec.jalnoren.world",key)){
            findViewById(R.id.rl_icon_world).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_icon_world_time)).setText(time);
            ((TextView)findViewById(R.id.tv_icon_world_name)).setText(name);
        }  else if (TextUtils.equals("com.kid58.tiyong.characters",key)){
            findViewById(R.id.rl_icon_characters).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_icon_characters_time)).setText(time);
            ((TextView)findViewById(R.id.tv_icon_characters_name)).setText(name);
        } else if (TextUtils.equals("com.ailiyong.pinyin",key)){
            findViewById(R.id.rl_icon_pinyin).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_icon_pinyin_time)).setText(time);
            ((TextView)findViewById(R.id.tv_icon_pinyin_name)).setText(name);
        }

    }

    @Override
    public void dismiss() {
        // updateUserInfoForVip runs before super.dismiss. If it throws, the exception is logged
        // and super.dismiss is skipped, so the dialog stays up.
        try {
            AccountPao.updateUserInfoForVip();
            super.dismiss();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        // ColorDrawable(0) is fully transparent. Together with MATCH_PARENT and zero decor
        // padding, the layout covers the whole screen with no theme background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    public void show() {
        super.show();
        // The page-view event is logged after super.show, as in the failed dialog.
        AiolosAnalysisManager.getInstance().viewActivating("订阅成功页面");
    }
}
