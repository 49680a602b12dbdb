/*
 * Helpers for debug panel screens: a horizontal tag list, keyword highlighting in a TextView, a
 * stack trace drawer, case-insensitive substring search and log priority letters. The list helpers
 * look for an adapter in the RecyclerView's tag, so when one is found only its data is replaced
 * instead of building a new manager and adapter.
 */
package com.jalnoren.plugin.debugsystem.manage;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.jalnoren.base.BaseAdapter;
import com.jalnoren.base.BaseViewHolder;
import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.adapter.StackTraceAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Describe:标签管理，相关控件的初始化
 */
public class TagManager {


    /**
     * The adapter is stored in the view's tag on the first call; later calls on the same view only
     * replace the tags, and the listener given then is ignored.
     */
    public static void initTagRv(RecyclerView recyclerView, BaseAdapter.OnRecyclerViewItemDataClickListener onRecyclerViewItemDataClickListener, String... strs) {
        List<String> tags = Arrays.asList(strs);
        BaseAdapter tagAdapter = null;
        if (recyclerView.getTag() != null) {
            if (recyclerView.getTag() instanceof BaseAdapter) {
                tagAdapter = (BaseAdapter) recyclerView.getTag();
            }
        }
        if (tagAdapter == null) {
            tagAdapter = new BaseAdapter<String>(R.layout.item_tag, tags) {
                @Override
                protected void convert(BaseViewHolder holder, String str) {
                    holder.setTvText(R.id.tv_tag, str);
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(tagAdapter);
            recyclerView.setTag(tagAdapter);
            tagAdapter.setItemDataClickListner(onRecyclerViewItemDataClickListener);
        } else {
            tagAdapter.setData(tags);
        }
    }

    public static void initKeyword(TextView tv, String content, String keyword) {
        // With empty content or keyword, or no case-insensitive match, the plain text is shown
        // unchanged.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(keyword) || !content.toLowerCase().contains(keyword.toLowerCase())) {
            tv.setText(content);
            return;
        }
        int start = content.toLowerCase().indexOf(keyword.toLowerCase());
        if (start == -1) {
            tv.setText(content);
            return;
        }
        // Content "Hello World" and keyword "WOR": start 6, end 9, so "Wor" in its original case
        // is shown in red. Only the first match is highlighted, and each piece is HTML-escaped so
        // characters such as < or & show literally.
        int len = keyword.length();
        String str = content.substring(0, start);
        int end = start + len;
        tv.setText(Html.fromHtml(TextUtils.htmlEncode(str) + "<font color=#FF0000>" + TextUtils.htmlEncode(content.substring(start, end)) + "</font>"
                + TextUtils.htmlEncode(content.substring(end))));
    }

    public static void showStackTrace(DrawerLayout drawerLayout, RecyclerView recyclerView, StackTraceElement[] stackTraceElements) {
        // A null or empty trace changes nothing and leaves the drawer closed.
        if (stackTraceElements == null || stackTraceElements.length == 0) {
            return;
        }
        List<StackTraceElement> mList = Arrays.asList(stackTraceElements);
        StackTraceAdapter adapter = null;
        if (recyclerView.getTag() != null) {
            if (recyclerView.getTag() instanceof StackTraceAdapter) {
                adapter = (StackTraceAdapter) recyclerView.getTag();
            }
        }
        // A StackTraceAdapter is reused only when one is already stored in the view's tag;
        // otherwise a new adapter and vertical LinearLayoutManager are set.
        if (adapter == null) {
            adapter = new StackTraceAdapter(recyclerView.getContext(), mList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setElements(mList);
        }
        // Opens the drawer attached to the end edge.
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * @param pairs 第一个参数为目标字符串，后面则是包含字符串
     */
    public static boolean isContains(String... pairs) {
        try {
            String target = pairs[0];
            if (TextUtils.isEmpty(target)) {
                return false;
            }
            for (int i = 1; i < pairs.length; i++) {
                String str = pairs[i];
                if (TextUtils.isEmpty(str) || !str.toLowerCase().contains(target.toLowerCase())) {
                    continue;
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Maps android.util.Log priority constants to their one-letter level; unknown values fall back
     * to "v".
     */
    public static String getLogType(int type) {
        String tag;
        switch (type) {
            case Log.VERBOSE:
                tag = "v";
                break;
            case Log.DEBUG:
                tag = "d";
                break;
            case Log.INFO:
                tag = "i";
                break;
            case Log.WARN:
                tag = "w";
                break;
            case Log.ERROR:
                tag = "e";
                break;
            case Log.ASSERT:
                tag = "a";
                break;
            default:
                tag = "v";
                break;
        }
        return tag;
    }

}
