/*
 * Fills in display fields on page data from the server before it is shown. getPageServerBean walks
 * each area that has a module code and hands it to changeData. changeData stamps every item with
 * area, page and header-style values, a 1-based position and a mark-tag flag. It then dispatches
 * on the item's data code to a per-type setter that derives ids and names from the item's own
 * strings. Items are changed in place, so the returned bean is the same object as the argument,
 * and numeric ids that fail to parse become 0.
 */
package com.ralbetec.android.engine.utils;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.engine.R;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.engine.bean.StyleBean;
import com.ralbetec.android.engine.mode.MarkTagMode;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageDataHelper {

    public static final String TAG = "PageDataHelper";

    /**
     * 处理栏目数据
     *
     * @param serverBean 服务器返回原始数据
     * @return 数据处理好的实体
     */
    public PageServerBean getPageServerBean(PageServerBean serverBean) {
        // A null input gives null; otherwise the same bean comes back with its area items changed
        // in place.
        if (null == serverBean) {
            return null;
        }
        List<AreaDataBean> areaData = serverBean.getAreaData();

        // Areas with no module code leave their items untouched, so those items get no position,
        // flag or type-specific fields.
        for (AreaDataBean bean : areaData) {
            //没有 moduleCode 的数据直接略过
            if (TextUtils.isEmpty(bean.getModuleCode())) {
                continue;
            }
            changeData(serverBean.getPageID(), bean);
        }

        // Writes back the list it just read; the loop has already changed its elements in place.
        serverBean.setAreaData(areaData);

        return serverBean;
    }

    /**
     * 为栏目下的每条数据补充参数
     *
     * @param pageId   页面 id
     * @param areaBean 栏目数据
     */
    private void changeData(String pageId, AreaDataBean areaBean) {

        // i counts items within this area only, so positions restart at 1 for each area.
        int i = 0;
        Iterator<DataBean> itemData = areaBean.getData().iterator();
        //处理 areaBean 下的所有 item 数据
        while (itemData.hasNext()) {
            DataBean mediaInfoBean = itemData.next();
            mediaInfoBean.setModuleCode(areaBean.getModuleCode());
            mediaInfoBean.setCurrentAreaName(areaBean.getAreaName());
            mediaInfoBean.setAreaId(areaBean.getAreaID());
            mediaInfoBean.setPageId(pageId);

            // The style is the same for every item of the area; without one, the column id, more
            // flag and header-more fields stay as they were.
            StyleBean styleBean = areaBean.getStyle();
            if (null != styleBean) {
                if ("Column".equals(styleBean.getHeaderMoreTag())) {
                    mediaInfoBean.setColumnId(styleBean.getHeaderMoreID());
                }
                // Only a headerMore of 1 sets the more flag to true; 0, 2 or any other value sets
                // it to false.
                mediaInfoBean.setMore(styleBean.getHeaderMore() == 1);
                mediaInfoBean.setHeaderMoreTag(styleBean.getHeaderMoreTag());
                mediaInfoBean.setHeaderMoreID(styleBean.getHeaderMoreID());
            }
            //位置从 1 开始计数
            mediaInfoBean.setPosition(i + 1);
            // The mark tag is set before the type-specific pass; setMarkTag reads only the data
            // code and field data, not any field that pass fills.
            setMarkTag(mediaInfoBean);

            setDataWithDataCode(mediaInfoBean, areaBean);
            i++;
        }
    }

    /**
     * Picks the per-type setter from the item's data code; codes not listed here leave the item as
     * changeData left it. The areaBean argument is not read.
     */
    public void setDataWithDataCode(DataBean mediaInfoBean, AreaDataBean areaBean) {
        switch (mediaInfoBean.getDataCode()) {
            case "MediaInfo_EnLang":
                setMediaInfoEnLangData(mediaInfoBean);
                break;
            case "AppInfo":
                setAppInfoData(mediaInfoBean);
                break;
            case "MediaInfo":
                setMediaInfoData(mediaInfoBean);
                break;
            case "Media_Album":
                setMediaAlbumData(mediaInfoBean);
                break;
            case "Audio_Album":
                setAudioAlbum(mediaInfoBean);
                break;
            case "Media_Album_VerticalScreen":
                setMediaAlbumVerticalScreenData(mediaInfoBean);
                break;
            case "Media_Figure":
                setMediaFigureData(mediaInfoBean);
                break;
            case "RouteInfo":
                setRouterInfo(mediaInfoBean);
                break;
            case "UrlInfo":
                setUrlInfo(mediaInfoBean);
                break;
            case "WordCard":
                setWordCard(mediaInfoBean);
                break;
        }
    }

    /**
     * RouteInfo and UrlInfo items keep their id string as is, with no numeric parsing.
     */
    private void setRouterInfo(DataBean mediaInfoBean) {
        mediaInfoBean.setRouterInfo(mediaInfoBean.getId());
    }

    private void setUrlInfo(DataBean mediaInfoBean) {
        mediaInfoBean.setUrlInfo(mediaInfoBean.getId());
    }

    /**
     * 处理 WordCard 数据
     */
    private void setWordCard(DataBean mediaInfoBean) {
        // For word cards the id becomes the item id and refID the album id, the same mapping
        // setMediaInfoData uses.
        mediaInfoBean.setItemId(parseIntWithTryCatch(mediaInfoBean.getId()));
        mediaInfoBean.setAlbumId(parseIntWithTryCatch(mediaInfoBean.getRefID()));
    }

    /**
     * 处理 Media_Figure 数据
     */
    private void setMediaFigureData(DataBean mediaInfoBean) {
        mediaInfoBean.setFigureId(parseIntWithTryCatch(mediaInfoBean.getId()));
        mediaInfoBean.setFigureAlbumName(mediaInfoBean.getTitle());
    }

    private void setMediaAlbumVerticalScreenData(DataBean mediaInfoBean) {
        // Vertical-screen albums take their name from field data rather than the title, and no is
        // set to -1 as for MediaInfo items.
        mediaInfoBean.setVerticalVideoAlbumId(parseIntWithTryCatch(mediaInfoBean.getId()));
        mediaInfoBean.setVerticalVideoAlbumName(mediaInfoBean.getFieldData().getAlbumName());
        mediaInfoBean.setNo(-1);
    }

    private void setAudioAlbum(DataBean mediaInfoBean) {
        // Audio albums and video albums share one mapping: the id becomes the album id and the
        // title becomes the album name.
        mediaInfoBean.setAlbumId(parseIntWithTryCatch(mediaInfoBean.getId()));
        mediaInfoBean.setAlbumName(mediaInfoBean.getTitle());
    }

    private void setMediaAlbumData(DataBean mediaInfoBean) {
        mediaInfoBean.setAlbumId(parseIntWithTryCatch(mediaInfoBean.getId()));
        mediaInfoBean.setAlbumName(mediaInfoBean.getTitle());
    }

    private void setMediaInfoEnLangData(DataBean mediaInfoBean) {
        // English-language media items get exactly the MediaInfo treatment.
        setMediaInfoData(mediaInfoBean);
    }

    private void setAppInfoData(DataBean mediaInfoBean) {
        // With no field data there is nothing to read, so the app key stays as it was.
        if (null == mediaInfoBean.getFieldData()) {
            return;
        }
        String extPackageName = mediaInfoBean.getFieldData().getExtPackageName();
        if (!TextUtils.isEmpty(extPackageName)) {
            try {
                // extPackageName must hold a JSON object. For example, {"oppoPackageName":"a.b"}
                // sets the key to a.b, while a missing field makes optString return an empty
                // string and leaves the key unset.
                JSONObject object = new JSONObject(extPackageName);
                String oppoPackageName = object.optString("oppoPackageName");
                if (!TextUtils.isEmpty(oppoPackageName)) {
                    mediaInfoBean.setOppoAppKey(oppoPackageName);
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and control falls through to the packageName
                // fallback below.
                e.printStackTrace();
            }
        }
        // The plain package name is used only when no key was set, either before this call or from
        // the JSON.
        if (TextUtils.isEmpty(mediaInfoBean.getOppoAppKey()) && !TextUtils.isEmpty(mediaInfoBean.getFieldData().getPackageName())) {
            mediaInfoBean.setOppoAppKey(mediaInfoBean.getFieldData().getPackageName());
        }
    }

    private void setMediaInfoData(DataBean mediaInfoBean) {
        // refID is parsed as the album id and id as the item id; either one that is not a number
        // becomes 0.
        mediaInfoBean.setAlbumId(parseIntWithTryCatch(mediaInfoBean.getRefID()));
        mediaInfoBean.setAlbumName(mediaInfoBean.getFieldData().getAlbumName());
        mediaInfoBean.setItemId(parseIntWithTryCatch(mediaInfoBean.getId()));
        mediaInfoBean.setNo(-1);
    }

    /**
     * Parses a decimal int and returns 0 instead of throwing. For example, "42" gives 42, while
     * "abc", null, an empty string or an out-of-range value like 3000000000 is logged and gives 0.
     * A real id of 0 therefore looks the same as a failed parse.
     */
    public static int parseIntWithTryCatch(String intString) {
        try {
            return Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            Log.e(TAG, "强转 int 类型失败：" + intString);
            return 0;
        }
    }

    public void setMarkTag(DataBean mediaInfoBean) {
        String markTag = mediaInfoBean.getMarkTag();
        String flagHot = "热";
        String flagRecommend = "荐";
        // A null or empty tag sets neither the flag nor serial info. contains matches anywhere in
        // the tag, so 热荐 gives only the hot flag, and a tag with none of 新, 热 or 荐 leaves the flag
        // unset.
        if (!(TextUtils.isEmpty(markTag))) {
            // 只设置一个标签，优先级：新、热、荐
            if (markTag.contains("新")) {
                mediaInfoBean.setFlag(MarkTagMode.markTagToInt("新"));
            } else if (markTag.contains(flagHot)) {
                mediaInfoBean.setFlag(MarkTagMode.markTagToInt(flagHot));
            } else if (markTag.contains(flagRecommend)) {
                mediaInfoBean.setFlag(MarkTagMode.markTagToInt(flagRecommend));
            }

            // Serial info does not depend on the flag, so one tag can set both. Only Audio_Album
            // uses the audio count and only Media_Album the media count; other data codes get no
            // serial info.
            if (markTag.contains("连载")) {
                String dataCode = mediaInfoBean.getDataCode();
                if ("Audio_Album".equals(dataCode)) {
                    // The count is formatted into the shared common_update_info string through the
                    // context held by BBModuleManager.
                    String text = BBModuleManager.getContext().getString(R.string.common_update_info, mediaInfoBean.getFieldData().getAudioCount());
                    mediaInfoBean.setSerialInfo(text);
                } else if ("Media_Album".equals(dataCode)) {
                    String text = BBModuleManager.getContext().getString(R.string.common_update_info, mediaInfoBean.getFieldData().getMediaCount());
                    mediaInfoBean.setSerialInfo(text);
                }
            }
        }
    }
}
