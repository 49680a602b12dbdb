/*
 * Converts a page-engine server response (areas holding data entries and style data) into the flat
 * list of GameClassifyBean rows that the list screens render, each row optionally carrying
 * GameAndVideoBean items. pageEngineDataConvert drives everything. It first drops entries by price
 * type when no subscribe plugin is present, then branches on each area's module code, building one
 * row per course entry, one row per theme area, or one row per content area. For content items it
 * calls coverToFileSize, imgShowRule and handleCourseLogo, and it syncs package IDs through
 * WorldDataManager. A single instance comes from getInstance and holds no fields of its own.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldPageFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.gamecore.bean.AudioBean;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.IntegerUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsStringUtil;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.utils.WorldConvertUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.engine.bean.AreaDataBean;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.engine.bean.PriceInfoBean;
import com.ralbetec.android.engine.bean.StyleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：世界页面引擎的数据管理
 */
public class PageEngineDataManager {

    /**
     * Parses a human-readable size into bytes using 1024 multipliers. For example "1.5MB" becomes
     * "1.5mb", then "1.5", which gives 1572864, and "300k" gives 307200, while "512b" and a bare
     * "2048" are taken as bytes. Empty or null input returns 0, and so does any
     * NumberFormatException. The result is truncated to int, and values beyond the int range clamp
     * to Integer.MAX_VALUE, so "3000mb" returns 2147483647.
     */
    public static int coverToFileSize(String fileSize) {
        if (TextUtils.isEmpty(fileSize)) return 0;
        double fileSizeNumber = 0;
        try {
            fileSize = fileSize.toLowerCase();
            // Any parse exception thrown here jumps straight to the catch block and yields 0. The
            // branch below then handles both "mb" and "m" in one place.
            if (fileSize.contains("mb")) {
                // 只校验数值是否可解析，结果不使用
                String mbSize = fileSize.replace("mb", "");
                if (mbSize.contains(".")) {
                    Double.parseDouble(mbSize);
                } else {
                    IntegerUtil.str2Int(mbSize);
                }
            }
            // Strips "mb" before "m" so that "2mb" leaves "2" and not "2b". The "m" test runs
            // before the "kb" and "b" tests because "mb" also contains "b".
            if (fileSize.contains("m")) {
                fileSize = fileSize.replace("mb", "").replace("m", "");
                if (fileSize.contains(".")) {
                    fileSizeNumber = Double.parseDouble(fileSize);
                } else {
                    fileSizeNumber = IntegerUtil.str2Int(fileSize);
                }
                // Megabytes to bytes, so 2 gives 2 * 1024 * 1024 = 2097152.
                fileSizeNumber = fileSizeNumber * 1024 * 1024;
            } else if (fileSize.contains("kb")) {
                // This branch must come before the plain "k" and "b" branches, otherwise "10kb"
                // would strip only one letter and leave an unparseable remainder.
                fileSize = fileSize.replace("kb", "");
                if (fileSize.contains(".")) {
                    fileSizeNumber = Double.parseDouble(fileSize);
                } else {
                    fileSizeNumber = IntegerUtil.str2Int(fileSize);

                }
                fileSizeNumber = fileSizeNumber * 1024;
            } else if (fileSize.contains("k")) {
                fileSize = fileSize.replace("k", "");
                if (fileSize.contains(".")) {
                    fileSizeNumber = Double.parseDouble(fileSize);
                } else {
                    fileSizeNumber = IntegerUtil.str2Int(fileSize);

                }
                fileSizeNumber = fileSizeNumber * 1024;
            } else if (fileSize.contains("b")) {
                // Only reached when the string has no "m" and no "k", so a string such as "512b"
                // is taken as a raw byte count.
                fileSize = fileSize.replace("b", "");
                if (fileSize.contains(".")) {
                    fileSizeNumber = Double.parseDouble(fileSize);
                } else {
                    fileSizeNumber = IntegerUtil.str2Int(fileSize);
                }
            } else if (fileSize.contains(".")) {
                //说明没有单位，但是有小数点，这种情况出现的概率非常小，但是如果真有就转换一下
                fileSizeNumber = Double.parseDouble(fileSize);
            } else {
                fileSizeNumber = IntegerUtil.str2Int(fileSize);
            }
            L.e("test_cover_data","result : "+fileSizeNumber);
        } catch (NumberFormatException e) {
            // A malformed number never propagates to the caller; the entry just gets a size of 0.
            KidsLogUtil.printStackTrace(e);
            fileSizeNumber = 0;
        }
        // The cast drops the fractional part, so "1.7b" returns 1.
        return (int) fileSizeNumber;
    }

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private PageEngineDataManager() {
    }

    /**
     * 是否是png或者jpg结尾
     *
     * @param fileUrl 文件链接
     * @return true:为空，或者是png或者jpg结尾
     */
    private boolean filterPicPngOrJpgSuffix(String fileUrl) {
        // Treats null or empty as true. Callers check emptiness before calling, so in practice
        // true means the URL ends with ".png" or ".jpg". The match is case-sensitive, and any
        // other suffix is handled as an animated image.
        if (TextUtils.isEmpty(fileUrl)) {
            return true;
        }
        return fileUrl.endsWith(".png") || fileUrl.endsWith(".jpg");
    }

    /**
     * The instance is created lazily when SingletonHolder is first loaded, which the JVM
     * class-initialisation rules make thread-safe without locking.
     */
    public static PageEngineDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PageEngineDataManager INSTANCE = new PageEngineDataManager();
    }

    /**
     * Takes the value after the last "=" of the first "&"-separated segment containing "pageid".
     * For example "a=1&pageid=42" yields "42". It returns null when the input is empty or has no
     * "pageid"; the match is case-sensitive.
     */
    @Nullable
    private String getCoursePageId(String backUri) {
        if (TextUtils.isEmpty(backUri)) return null;
        String coursePageId = null;
        if (backUri.contains("pageid")) {
            //截取最后的pageId
            String[] array = backUri.split("&");
            if (array.length != 0) {
                for (String s : array) {
                    if (s.contains("pageid")) {
                        String[] pageIdArray = s.split("=");
                        // Using the last element means a segment like "x=pageid=9" still gives
                        // "9".
                        coursePageId = pageIdArray[pageIdArray.length - 1];
                        break;
                    }
                }
            }
        }
        return coursePageId;
    }

    /**
     * 从全局style 中取出 logo
     */
    private void handleCourseLogo(@Nullable WorldStyleFieldDataBean styleFieldDataBean, GameClassifyBean classifyBean, GameAndVideoBean videoOrVideoBean) {
        // Copies the area's global style logo onto both the row and the item, overwriting any logo
        // set earlier by imgShowRule. It only does so when the style exists, the item has a
        // non-empty stage, and the global logo is non-empty. It runs once per item, so the row
        // receives the same value repeatedly.
        if (styleFieldDataBean == null) return;
        // 条件一，Stage为空， return;
        if (TextUtils.isEmpty(videoOrVideoBean.getStage())) return;
        // 条件二，全局样式的logo 为空， return （避免样式里面logo 为空，但是子视频又含有logo的情况）
        String globalLogo = styleFieldDataBean.getLogo();
        if (TextUtils.isEmpty(globalLogo)) {
            return;
        }
        // 赋值
        classifyBean.setLogo(globalLogo);
        videoOrVideoBean.setLogo(globalLogo);
    }

    /**
     * 通过接口数据获取图片展示问题
     *
     * @param fieldDataBean 数据的信息
     * @param videoOrVideoBean       保存的视频实体
     */
    public void imgShowRule(WorldFieldDataBean fieldDataBean, GameAndVideoBean videoOrVideoBean) {
        // Fills image fields on the item in a fixed order. First the setType-specific slot is
        // written from the index picture, then the app icon, horizontal and vertical URLs only
        // fill slots still empty. For example, with setType "2", indexPicUrl X and a ".png"
        // horizontal URL Y, the landscape image stays X. Values that cannot be parsed fall into no
        // setType branch.
        int intSetType = IntegerUtil.str2Int(fieldDataBean.getSetType());
        String indexPicUrl = fieldDataBean.getIndexPicUrl();
        String indexWebpUrl = fieldDataBean.getIndexWebpUrl();
        if (intSetType == 1) {
            //竖版
            videoOrVideoBean.setVerticalImage(indexPicUrl);
            videoOrVideoBean.setVerticalImage_gif(indexWebpUrl);
        } else if (intSetType == 2 || intSetType == 4) {
            //横版，4 与 2 同样处理
            videoOrVideoBean.setLandscapeImage(indexPicUrl);
            videoOrVideoBean.setLandscapeImage_gif(indexWebpUrl);
        } else if (intSetType == 3) {
            //logo
            videoOrVideoBean.setLogo(indexPicUrl);
            videoOrVideoBean.setLogo_gif(indexWebpUrl);
        }
        // Written unconditionally, so any imgUrl set earlier by the caller is replaced whenever
        // this method runs.
        videoOrVideoBean.setImgUrl(fieldDataBean.getWebUrl());
        videoOrVideoBean.setWebpUrl(fieldDataBean.getWebpUrl());

        //当appIconUrl为空的时候，直接选取appIconDefaultUrl
        String needAppIconUrl;
        // An empty primary icon falls back to the default icon URL, which may itself be empty, and
        // in that case the whole icon block is skipped.
        if (TextUtils.isEmpty(fieldDataBean.getAppIconUrl())) {
            needAppIconUrl = fieldDataBean.getAppIconDefaultUrl();
        } else {
            needAppIconUrl = fieldDataBean.getAppIconUrl();
        }

        //appIcon 获取
        if (!TextUtils.isEmpty(needAppIconUrl)) {
            //filterPicPngOrJpgSuffix为true的时候表示是png或者jpg
            if (filterPicPngOrJpgSuffix(needAppIconUrl)) {
                //如果是appIconUrl是appIcon地址
                if (TextUtils.isEmpty(videoOrVideoBean.getLogo())) {
                    // Only fills the logo when setType 3 (or a caller) has not already set one, so
                    // the setType-specific logo has priority over the app icon.
                    videoOrVideoBean.setLogo(needAppIconUrl);
                }
                // The corner and sub-package logos are overwritten every time, unlike the main
                // logo.
                videoOrVideoBean.setLogoCorner(needAppIconUrl);
                videoOrVideoBean.setSubPackageLogo(needAppIconUrl);
            } else {
                //说明needAppIconUrl 是gif图片
                String defaultAppIconUrl = fieldDataBean.getAppIconDefaultUrl();
                // For a non-png/jpg icon, the static slots take the default icon URL and the
                // animated slots take the chosen URL.
                if (TextUtils.isEmpty(videoOrVideoBean.getLogo())) {
                    videoOrVideoBean.setLogo(defaultAppIconUrl);
                }
                if (TextUtils.isEmpty(videoOrVideoBean.getLogo_gif())) {
                    videoOrVideoBean.setLogo_gif(needAppIconUrl);
                }
                videoOrVideoBean.setLogoCorner(defaultAppIconUrl);
                videoOrVideoBean.setSubPackageLogo(defaultAppIconUrl);
                videoOrVideoBean.setSubPackageLogoGif(needAppIconUrl);
            }
        }

        //横版图的处理
        String needHorizontalUrl;
        // Same fallback pattern as the icon, but only the landscape slots are filled, and only
        // when they are still empty after the setType step.
        if (TextUtils.isEmpty(fieldDataBean.getHorizontalUrl())) {
            needHorizontalUrl = fieldDataBean.getHorizontalDefaultUrl();
        } else {
            needHorizontalUrl = fieldDataBean.getHorizontalUrl();
        }

        if (!TextUtils.isEmpty(needHorizontalUrl)) {
            // For an animated URL the static landscape slot uses the default horizontal URL, which
            // can be empty, and the animated slot uses the chosen URL.
            if (!filterPicPngOrJpgSuffix(needHorizontalUrl)) {
                //说明需要指定的地址是gif地址，需要将横版图的封面图赋值
                if (TextUtils.isEmpty(videoOrVideoBean.getLandscapeImage())) {
                    videoOrVideoBean.setLandscapeImage(fieldDataBean.getHorizontalDefaultUrl());
                }
                if (TextUtils.isEmpty(videoOrVideoBean.getLandscapeImage_gif())) {
                    videoOrVideoBean.setLandscapeImage_gif(needHorizontalUrl);
                }
            } else {
                //是png或者jpg结尾
                if (TextUtils.isEmpty(videoOrVideoBean.getLandscapeImage())) {
                    videoOrVideoBean.setLandscapeImage(needHorizontalUrl);
                }
            }
        }

        //竖版图的处理
        String needVerticalUrl;
        // Mirrors the horizontal handling for the portrait slots, again only filling what setType
        // 1 left empty.
        if (TextUtils.isEmpty(fieldDataBean.getVerticalUrl())) {
            needVerticalUrl = fieldDataBean.getVerticalDefaultUrl();
        } else {
            needVerticalUrl = fieldDataBean.getVerticalUrl();
        }

        if (!TextUtils.isEmpty(needVerticalUrl)) {
            if (!filterPicPngOrJpgSuffix(needVerticalUrl)) {
                //说明需要指定的地址是gif地址，需要将竖版图的封面图赋值
                if (TextUtils.isEmpty(videoOrVideoBean.getVerticalImage())) {
                    videoOrVideoBean.setVerticalImage(fieldDataBean.getVerticalDefaultUrl());
                }
                if (TextUtils.isEmpty(videoOrVideoBean.getVerticalImage_gif())) {
                    videoOrVideoBean.setVerticalImage_gif(needVerticalUrl);
                }
            } else {
                //是png或者jpg结尾
                if (TextUtils.isEmpty(videoOrVideoBean.getVerticalImage())) {
                    videoOrVideoBean.setVerticalImage(needVerticalUrl);
                }
            }
        }

        //横版图默认值
        videoOrVideoBean.setLandscapeImageDefault(fieldDataBean.getHorizontalDefaultUrl());
        //封面动图
        videoOrVideoBean.setIndexWebpUrl(fieldDataBean.getIndexWebpUrl());
        //封面图原图
        videoOrVideoBean.setIndexPicUrl(fieldDataBean.getIndexPicUrl());
    }

    /**
     * 世界页面构造的数据转换成以前的GameClassifyBean
     */
    @WorkerThread
    public List<GameClassifyBean> pageEngineDataConvert(PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean> pageServerBean) {
        // Must run off the main thread, as annotated; it can write package IDs through
        // WorldDataManager and calls the record managers. A null response or a null area list
        // gives an empty list, never null. Row types set here are 1 and 5–13 for content areas, 2
        // for theme, 3 for course and 4 for single-theme rows.
        List<GameClassifyBean> mGameClassifyList = new ArrayList<>();
        if (pageServerBean == null || pageServerBean.getAreaData() == null) {
            return mGameClassifyList;
        }
        //没有接入订阅插件需要删除过期的数据
        if (!BBHelper.hasSubscribePlugin()){
            //在这里需要处理时间已经过期的数据
            for (AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean> areaData : pageServerBean.getAreaData()){
                List<DataBean<WorldFieldDataBean>> listData = areaData.getData();
                if (listData == null) {
                    continue;
                }
                // The removal changes the lists inside pageServerBean itself, so the caller's
                // response object is also trimmed. Entries without fieldData or priceInfo are
                // always kept.
                Iterator<DataBean<WorldFieldDataBean>> iterator = listData.iterator();
                // The iterator removes entries in place, so a paid-type result of 2 or 3 never
                // reaches the conversion loop below. That loop can then meet an empty area, which
                // is why empty areas are skipped there. An area whose getData() is null is skipped here.
                while (iterator.hasNext()){
                    DataBean<WorldFieldDataBean> next = iterator.next();
                    WorldFieldDataBean worldFieldDataBean = next.getFieldData();
                    if (worldFieldDataBean != null && worldFieldDataBean.getPriceInfo() != null){
                        PriceInfoBean priceInfo = worldFieldDataBean.getPriceInfo();
                        int priceType = WorldConvertUtil.getPriceType(priceInfo.getPrice(), priceInfo.getPriceType(), priceInfo.getEndTime());
                        if (priceType == 2 || priceType == 3){
                            iterator.remove();
                        }
                    }
                }
            }
        }
        // Rows are appended in area order, and course areas add one row per entry, so the output
        // order follows the server's order.
        for (AreaDataBean<WorldFieldDataBean, WorldStyleFieldDataBean> areaData : pageServerBean.getAreaData()) {
            String moduleCode = areaData.getModuleCode();
            // Each course entry becomes its own type-3 row whose id is the area ID and whose
            // typeId is the pageid parsed from the entry's id.
            if ("CoursePackageInfo".equals(moduleCode)) {
                // 课程区域的特殊处理
                List<DataBean<WorldFieldDataBean>> listData = areaData.getData();
                if (listData == null) {
                    continue;
                }
                for (DataBean<WorldFieldDataBean> coursePackageInfoBean : listData) {
                    GameClassifyBean courseBean = new GameClassifyBean();
                    // 第一行显示的标题和课程的底图
                    WorldFieldDataBean worldFieldDataBean = coursePackageInfoBean.getFieldData();
                    // The course image is set three times. It is first set to fieldData webUrl
                    // here, then overwritten by the entry's picUrl. For setType "1" it is finally
                    // restored from non-empty webUrl and webpUrl. Otherwise the result is picUrl
                    // for the still image and webpUrl for the animated one.
                    if (worldFieldDataBean != null) {
                        courseBean.setName(worldFieldDataBean.getTitle());
                        courseBean.setCourseImg(worldFieldDataBean.getWebUrl());
                        courseBean.setCourseImg_Gif(worldFieldDataBean.getWebpUrl());
                    }
                    // 第一行显示的标题为空，取子数据的标题的值
                    if (TextUtils.isEmpty(courseBean.getName())) {
                        courseBean.setName(coursePackageInfoBean.getTitle());
                    }
                    // 课程专题的id
                    courseBean.setId(areaData.getAreaID());
                    // 课程自己的type
                    courseBean.setType(3);
                    // 课程封面图
                    courseBean.setCourseImg(coursePackageInfoBean.getPicUrl());
                    // 课程内容的pageId
                    courseBean.setTypeId(getCoursePageId(coursePackageInfoBean.getId()));
                    // Both branches add the row, so every course entry is output; setType only
                    // decides which images win.
                    if (worldFieldDataBean != null && TextUtils.equals(worldFieldDataBean.getSetType(), "1")) {
                        // setType 为 1 时优先使用 fieldData 的图片
                        if (!TextUtils.isEmpty(worldFieldDataBean.getWebpUrl())) {
                            courseBean.setCourseImg_Gif(worldFieldDataBean.getWebpUrl());
                        }
                        if (!TextUtils.isEmpty(worldFieldDataBean.getWebUrl())) {
                            courseBean.setCourseImg(worldFieldDataBean.getWebUrl());
                        }
                        mGameClassifyList.add(courseBean);
                    } else {
                        mGameClassifyList.add(courseBean);
                    }
                }
            } else if ("ThemeArea".equals(moduleCode)) {
                // A theme area without style produces no row at all, even if it has data entries.
                StyleBean<WorldStyleFieldDataBean> theme = areaData.getStyle();
                if (theme != null) {
                    GameClassifyBean classifyBean = new GameClassifyBean();
                    if (!TextUtils.isEmpty(theme.getHeaderTitle())) {
                        classifyBean.setName(theme.getHeaderTitle());
                    }
                    WorldStyleFieldDataBean styleFieldDataBean = theme.getFieldData();
                    if (styleFieldDataBean != null) {
                        // 为了获取到课程的logo需要把这些数据都存储进来
                        classifyBean.setStyleFieldDataBean(styleFieldDataBean);
                    }
                    classifyBean.setType(2);
                    String url = theme.getHeaderIco();
                    classifyBean.setThemeImg(url);
                    classifyBean.setTypeId(areaData.getAreaID());
                    // The animated slot is filled only for a ".gif" icon; the static slot always
                    // gets the icon.
                    if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
                        classifyBean.setThemeImg_Gif(url);
                    }
                    mGameClassifyList.add(classifyBean);
                }
            } else {
                // Reached for every module code other than course and theme. Because empty areas
                // are skipped here, areas emptied by the earlier price filter disappear, except
                // recommend areas, which still get a header row.
                boolean isRecommendArea = "RecommendArea".equals(moduleCode);
                //没有视频数据的区域不添加(除了推荐专区），并且在去过期的视频后，有的区域会没有视频
                if (CollectionUtil.isEmpty(areaData.getData()) && !isRecommendArea) {
                    continue;
                }

                GameClassifyBean item = new GameClassifyBean();
                // 基础数据赋值
                item.id = areaData.getAreaID();
                // The page-level fieldData arrives as a Gson LinkedTreeMap and is converted once
                // per area; every row from this page therefore carries the same course identifier.
                Object fieldData = pageServerBean.getFieldData();
                if (fieldData instanceof LinkedTreeMap) {
                    // 这里从gson 直接解析是一个LinkedTreeMap,这时候用convertPageFieldData 去解析
                    if (!((LinkedTreeMap<?, ?>) fieldData).isEmpty()) {
                        WorldPageFieldDataBean worldPageFieldDataBean = WorldConvertUtil.convertPageFieldData(fieldData);
                        if (worldPageFieldDataBean != null) {
                            item.setCourseIdent(worldPageFieldDataBean.getType());
                        }
                    }
                }
                StyleBean<WorldStyleFieldDataBean> style = areaData.getStyle();

                // Without style the row keeps no name, images or colours, and its type is never
                // set here, so it keeps GameClassifyBean's own default.
                if (style != null) {
                    // 设置样式的一些属性
                    item.setName(style.getHeaderTitle());
                    item.setCn_classifyImgUrl(style.getHeaderIco());
                    item.setClassifyImgUrl(style.getHeaderIco());

                    item.setHeaderShow(style.getHeaderShow());
                    // 全局的数据
                    WorldStyleFieldDataBean styleFieldDataBean = style.getFieldData();
                    if (styleFieldDataBean != null) {
                        item.setImageSel(styleFieldDataBean.getSelectIcon());
                        item.setImageUnsel(styleFieldDataBean.getDefaultIcon());
                        item.setImageUnselWebp(styleFieldDataBean.getDefaultWebpIcon());
                        item.setBgImageUrl(styleFieldDataBean.getBgImageUrl());

                        item.setBgColor(styleFieldDataBean.getBgColor());
                        item.setColor(styleFieldDataBean.getFontColor());
                        item.setTitle(styleFieldDataBean.getTitle());

                        item.setTitleColor(styleFieldDataBean.getTitleColor());
                        item.setTimingOffDate(styleFieldDataBean.getTimingOffDate());
                        // The font colour falls back to the area title colour only when the
                        // style's own font colour is empty.
                        if (TextUtils.isEmpty(item.getColor())) {
                            //区域名称字体颜色
                            item.setColor(styleFieldDataBean.getAreaTitleFontColor());
                        }
                        item.setClickSoundUrl(styleFieldDataBean.getClickSoundUrl());
                        item.setPublishDate(styleFieldDataBean.getPublishDate());
                        item.setPublishStatus(styleFieldDataBean.getPublishStatus());
                        String cateCode = styleFieldDataBean.getCateCode();
                        // A category code takes priority. Otherwise isAutoRecommend "1" gives
                        // "new", any other non-null value gives "", and null leaves class_ident
                        // untouched.
                        if (!TextUtils.isEmpty(cateCode)) {
                            //当分类ID不为空的时候，用分类ID做数据统计
                            item.setClass_ident(cateCode);
                        } else if (styleFieldDataBean.getIsAutoRecommend() != null) {
                            //分类ID不存在的时候：根据是否自动推荐设置
                            item.setClass_ident("1".equals(styleFieldDataBean.getIsAutoRecommend()) ? "new" : "");
                        }
                        item.setPhone_img(styleFieldDataBean.getPhoneBgImg());
                        item.setIpad_img(styleFieldDataBean.getPadBgImg());
                        item.setIsGuide(styleFieldDataBean.isGuide());
                        // Only an isLoop value of exactly 1 enables looping.
                        item.setLoop(styleFieldDataBean.getIsLoop() == 1);
                        item.setLoopCount(styleFieldDataBean.getReadCount());
                    }
                    // 设置区域的type类型
                    if ("CommonArea".equals(moduleCode)) {
                        //普通的单列区域
                        item.setType(5);
                    } else if ("NewArea".equals(moduleCode)) {
                        //新增专区
                        item.setType(6);
                    } else if ("VideoArea".equals(moduleCode)) {
                        //视频专区
                        item.setType(7);
                    } else if ("IpCateArea".equals(moduleCode)) {
                        //IP分类
                        item.setType(8);
                    } else if ("LimitFreeArea".equals(moduleCode)) {
                        //限免专区
                        item.setType(10);
                    } else if (isRecommendArea) {
                        //推荐专区
                        item.setType(9);
                    } else if ("ScrollArea".equals(areaData.getModuleCode())) {
                        // 跑马灯
                        item.setType(11);
                    }else if ("ThemeArea3".equals(areaData.getModuleCode())){
                        //3图
                        item.setType(12);
                    }else if ("ThemeArea4".equals(areaData.getModuleCode())){
                        //4图
                        item.setType(13);
                    } else {
                        //默认的普通的
                        item.setType(1);
                    }
                }

                // Recommend rows carry no content list; they are added even when the area has no
                // data.
                if (isRecommendArea) {
                    //如果是推荐数据的话，只需要名字和type类型
                    mGameClassifyList.add(item);
                    continue;
                }

                // 含有ipCate 的区域
                boolean isIpArea = "IpCateArea".equals(moduleCode);
                // Collects accepted items only, so its size counts entries that passed the null
                // checks and the version filter, not raw positions in the area data.
                List<GameAndVideoBean> videoList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(areaData.getData())) {
                    for (DataBean<WorldFieldDataBean> dataBean : areaData.getData()) {

                        // Null entries and entries without fieldData are skipped and do not count
                        // toward the ThemeArea3 positions below.
                        if (dataBean == null) {
                            continue;
                        }

                        WorldFieldDataBean fieldDataBean = dataBean.getFieldData();
                        if (fieldDataBean == null) {
                            L.e("数据异常:" + KidsGsonUtil.toJsonInLog(dataBean));
                            continue;
                        }

                        // 模块的样式中有首数字段，则使用为首数赋值；只在3图样式中生效
                        if ("ThemeArea3".equals(moduleCode) && style != null && style.getFieldData() != null) {
                            // In 3-image areas the first accepted item's index picture becomes the
                            // header icon, and the second accepted item's setType becomes the
                            // style's top setType. Both fieldData fields are mutated before
                            // imgShowRule and the viewType calculation read them.
                            if (videoList.isEmpty()) {
                                // 设置图片内容
                                fieldDataBean.setIndexPicUrl(style.getHeaderIco());
                            }
                            if (videoList.size() == 1) {
                                // 设置首图样式
                                fieldDataBean.setSetType(style.getFieldData().getTopSetType());
                            }
                        }

                        // A fresh item is created for each entry, and fields shared by every data
                        // code are filled before the code-specific branches.
                        GameAndVideoBean videoOrVideoBean = new GameAndVideoBean();

                        // 设置内容的基础数据
                        videoOrVideoBean.setId(dataBean.getId());
                        videoOrVideoBean.setAreaDataID(dataBean.getAreaDataID());
                        videoOrVideoBean.setName(fieldDataBean.getTitle());
                        videoOrVideoBean.setIdent(fieldDataBean.getPackageIdent());
                        videoOrVideoBean.setUrl(fieldDataBean.getFileUrl());
                        videoOrVideoBean.setMd5Hash(fieldDataBean.getFileMD5());
                        // For example, a file size of "20MB" stores 20971520; an unparseable size
                        // stores 0.
                        int fileSize = coverToFileSize(fieldDataBean.getFileSize());
                        videoOrVideoBean.setFileSize(fileSize);
                        videoOrVideoBean.scene = fieldDataBean.getPackageScence();
                        videoOrVideoBean.setStage(fieldDataBean.getStage());
                        videoOrVideoBean.setDescription(fieldDataBean.getDescription());
                        // The content flag is copied only when a stage is present, the same
                        // condition handleCourseLogo checks.
                        if (!TextUtils.isEmpty(fieldDataBean.getStage())) {
                            videoOrVideoBean.setIsContent(fieldDataBean.isContent());
                        }
                        /**
                         * 每次数据拉取时更新PackageID。
                         * 先从表里查找PackageID，只有找到的PackageID和新的PackageID不一样时，才触发表存储。
                         */
                        String newPackageId = fieldDataBean.getPackageID();
                        // The store is written only for a numeric new ID with a non-empty ident,
                        // and only when it differs from the stored value, which avoids a write on
                        // every refresh.
                        if (StringUtil.isNumeric(newPackageId) && !TextUtils.isEmpty(videoOrVideoBean.getIdent())) {
                            int oldPackageId = WorldDataManager.getInstance().getPackageID(videoOrVideoBean.getIdent());
                            int packageId = IntegerUtil.str2Int(newPackageId);
                            if (oldPackageId != packageId) {
                                WorldDataManager.getInstance().savePackageID(videoOrVideoBean.getIdent(), packageId);
                            }
                        }

                        int videoType;
                        // Album items use type 7 inside an IP category area and 3 elsewhere.
                        // Outside IP areas the image prefers webUrl, then webpUrl, then the
                        // entry's picUrl; inside IP areas both URLs are copied as they are.
                        if ("Media_Album".equals(dataBean.getDataCode())) {
                            videoType = isIpArea ? 7 : 3;
                            //视频，但还是要用图片展示
                            if (isIpArea) {
                                videoOrVideoBean.setImgUrl(fieldDataBean.getWebUrl());
                                videoOrVideoBean.setWebpUrl(fieldDataBean.getWebpUrl());
                            } else {
                                videoOrVideoBean.setImgUrl(!TextUtils.isEmpty(fieldDataBean.getWebUrl()) ? fieldDataBean.getWebUrl() : fieldDataBean.getWebpUrl());
                                if (TextUtils.isEmpty(videoOrVideoBean.getImgUrl()) && !TextUtils.isEmpty(dataBean.getPicUrl())) {
                                    // 次级数据没有 fieldData 的数据的时候，取的是次级的白底图
                                    videoOrVideoBean.setImgUrl(dataBean.getPicUrl());
                                }
                            }
                            videoOrVideoBean.setAlbumName(fieldDataBean.getAlbumName());
                            // The entry id is parsed as the video ID. The album size is set only
                            // when isComplete parses to 1, so unfinished albums keep only the
                            // media count as index.
                            videoOrVideoBean.setVideoId(IntegerUtil.str2Int(dataBean.getId()));
                            videoOrVideoBean.setAlbumIndex(IntegerUtil.str2Int(fieldDataBean.getMediaCount()));
                            if (IntegerUtil.str2Int(fieldDataBean.getIsComplete()) == 1) {// 专辑完结状态
                                videoOrVideoBean.setAlbumSize(IntegerUtil.str2Int(fieldDataBean.getMediaCount()));
                            }
                        } else if ("MediaInfo".equals(dataBean.getDataCode())) {
                            // Single videos take the album reference from refID. Unlike albums,
                            // the image prefers webpUrl over webUrl before falling back to picUrl.
                            videoType = 2;
                            // 视频类型
                            videoOrVideoBean.setAlbumId(dataBean.getRefID());
                            videoOrVideoBean.setAlbumName(fieldDataBean.getAlbumName());
                            videoOrVideoBean.setVideoId(IntegerUtil.str2Int(dataBean.getId()));
                            videoOrVideoBean.setVideoName(fieldDataBean.getName());
                            videoOrVideoBean.setImgUrl(TextUtils.isEmpty(fieldDataBean.getWebpUrl()) ? fieldDataBean.getWebUrl() : fieldDataBean.getWebpUrl());
                            if (TextUtils.isEmpty(videoOrVideoBean.getImgUrl()) && !TextUtils.isEmpty(dataBean.getPicUrl())) {
                                // 次级数据没有 fieldData 的数据的时候，取的是次级的白底图
                                videoOrVideoBean.setImgUrl(dataBean.getPicUrl());
                            }
                            videoOrVideoBean.setAlbumIndex(IntegerUtil.str2Int(fieldDataBean.getMediaCount()));
                            if (IntegerUtil.str2Int(fieldDataBean.getIsComplete()) == 1) {// 专辑完结状态
                                videoOrVideoBean.setAlbumSize(IntegerUtil.str2Int(fieldDataBean.getMediaCount()));
                            }
                        } else if ("RouteInfo".equals(dataBean.getDataCode())) {
                            // Route items use type 6 in IP areas and 4 elsewhere, and images come
                            // entirely from imgShowRule.
                            videoType = isIpArea ? 6 : 4;
                            imgShowRule(fieldDataBean, videoOrVideoBean);
                        } else if ("AppInfo".equals(dataBean.getDataCode())) {
                            // App items take their name from the entry title rather than
                            // fieldData. Their logo prefers webpUrl, then webUrl, then picUrl, and
                            // a ".gif" logo is mirrored into the animated slot.
                            videoType = 5;
                            videoOrVideoBean.setName(dataBean.getTitle());
                            videoOrVideoBean.setDescription(fieldDataBean.getDescription());
                            videoOrVideoBean.setLogo(TextUtils.isEmpty(fieldDataBean.getWebpUrl()) ? fieldDataBean.getWebUrl() : fieldDataBean.getWebpUrl());
                            if (TextUtils.isEmpty(videoOrVideoBean.getLogo()) && !TextUtils.isEmpty(dataBean.getPicUrl())) {
                                // 次级数据没有 fieldData 的数据的时候，取的是次级的白底图
                                videoOrVideoBean.setLogo(dataBean.getPicUrl());
                            }
                            if (!TextUtils.isEmpty(videoOrVideoBean.getLogo()) && videoOrVideoBean.getLogo().endsWith(".gif")) {
                                videoOrVideoBean.setLogo_gif(videoOrVideoBean.getLogo());
                            }
                        } else if ("UrlInfo".equals(dataBean.getDataCode())) {
                            // URL items start as 6 in IP areas or 8 elsewhere. Then setType 4
                            // turns them into type 10, and an id containing "youTubeVideo" turns
                            // them into type 9. Both overrides ignore the IP area choice, and
                            // setType 4 wins when both hold.
                            videoType = isIpArea ? 6 : 8;
                            //是否是youtube包
                            String getVideoId = KidsStringUtil.emptyIfNull(videoOrVideoBean.getId());
                            boolean youTubeVideoType = IntegerUtil.str2Int(fieldDataBean.getSetType()) == 4;
                            if (youTubeVideoType || getVideoId.contains("youTubeVideo")) {
                                videoType = youTubeVideoType ? 10 : 9;
                                String youtubeName = fieldDataBean.getTitle();
                                if (TextUtils.isEmpty(youtubeName)) {
                                    youtubeName = dataBean.getTitle();
                                }
                                videoOrVideoBean.setVideoName(youtubeName);
                                // The item is passed to the recorder after only its basic fields
                                // and video name are set; images, type and price are filled
                                // afterwards on the same object.
                                YoutubeRecordManager.getInstance().collect(videoOrVideoBean);
                            }
                            imgShowRule(fieldDataBean, videoOrVideoBean);
                        } else {
                            //游戏
                            imgShowRule(fieldDataBean, videoOrVideoBean);

                            // Reaches every data code not listed above and marks it as a game,
                            // type 1. The publish date and status come from the row, which has
                            // them only when the area style had fieldData.
                            videoOrVideoBean.setAndroidMinGEVerID(fieldDataBean.getAndroidMinGEVerID());
                            videoOrVideoBean.setPublishDate(item.getPublishDate());
                            videoOrVideoBean.setPublishStatus(item.getPublishStatus());
                            WorldFieldDataBean.PackageFunEntity funEntity = fieldDataBean.getPackageFun();
                            if (funEntity != null) {
                                WorldFieldDataBean.PackageFunData funDataCacheBean = funEntity.getFunDataCacheBean();
                                if (funDataCacheBean != null) {
                                    videoOrVideoBean.setNeedBanner(funDataCacheBean.banner);
                                    videoOrVideoBean.setNeedInterstitial(funDataCacheBean.tableInterstitial);
                                }
                            }

                            videoType = 1;
                        }
                        // 保存视频的类型
                        videoOrVideoBean.setType(videoType);

                        // With priceInfo, the pay type uses the price, price type and end time.
                        // VIP is decided from price and vipPrice for albums and videos, and from
                        // the ident for games; other types get no VIP value here.
                        if (fieldDataBean.getPriceInfo() != null) {
                            videoOrVideoBean.andPayType = WorldConvertUtil
                                    .getPriceType(fieldDataBean.getPriceInfo().getPrice(), fieldDataBean.getPriceInfo().getPriceType(), fieldDataBean.getPriceInfo().getEndTime());
                            videoOrVideoBean.setStartTime(fieldDataBean.getPriceInfo().getBeginTime());
                            videoOrVideoBean.setEndTime(fieldDataBean.getPriceInfo().getEndTime());

                            if (videoType == 3 || videoType == 2) {
                                videoOrVideoBean.setIsVip(WorldConvertUtil.videoIsVip(fieldDataBean.getPriceInfo().getPrice(), fieldDataBean.getVipPrice()));
                            } else if (videoType == 1) {
                                videoOrVideoBean.setIsVip(WorldConvertUtil.gameIsVip(videoOrVideoBean.getIdent()));
                            }
                        } else {
                            // Without priceInfo, the pay type uses the flat price with zero type
                            // and end time. Single videos (type 2) are then re-priced from the
                            // album price and album VIP price, replacing the first result.
                            videoOrVideoBean.andPayType = WorldConvertUtil.getPriceType(fieldDataBean.getPrice(), 0, 0L);
                            if (videoType == 3) {
                                //专辑的处理
                                videoOrVideoBean.setIsVip(WorldConvertUtil.videoIsVip(fieldDataBean.getPrice(), fieldDataBean.getVipPrice()));
                            } else if (videoType == 1) {
                                videoOrVideoBean.setIsVip(WorldConvertUtil.gameIsVip(videoOrVideoBean.getIdent()));
                            } else if (videoType == 2) {
                                //单个视频按专辑价格处理
                                videoOrVideoBean.andPayType = WorldConvertUtil.getPriceType(fieldDataBean.getAlbumPrice(), 0, 0L);
                                videoOrVideoBean.setIsVip(WorldConvertUtil.videoIsVip(fieldDataBean.getAlbumPrice(), fieldDataBean.getAlbumVipPrice()));
                            }
                        }

                        // Only the first comma-separated mark tag counts. It is tested against
                        // three characters in a fixed order, and the first match gives tag 2, 1 or
                        // 4; no match leaves 0.
                        int videoTag = 0;
                        //角标的类型
                        if (!TextUtils.isEmpty(dataBean.getMarkTag())) {
                            String[] tags = dataBean.getMarkTag().split(",");
                            if (tags[0].contains("\u70ed")) {
                                videoTag = 2;
                            } else if (tags[0].contains("\u65b0")) {
                                videoTag = 1;
                            } else if (tags[0].contains("\u8350")) {
                                //推荐相当于特别的
                                videoTag = 4;
                            }
                        }
                        videoOrVideoBean.setTag(videoTag);


                        // Every item gets exactly one audio entry, even when the language file URL
                        // is empty. Its name is set to the same URL as the download address.
                        AudioBean audioBean = new AudioBean();
                        audioBean.setAudioName(fieldDataBean.getLangFileUrl());
                        audioBean.setDownloadUrl(fieldDataBean.getLangFileUrl());
                        audioBean.setMd5Hash(fieldDataBean.getLangFileMD5());
                        int langFileSize = coverToFileSize(fieldDataBean.getLangFileSize());
                        audioBean.setFileSize(langFileSize);
                        videoOrVideoBean.setAudio(Collections.singletonList(audioBean));

                        //普通
                        int viewType = 1;
                        // Maps setType to a layout: 1 gives viewType 3, 2 or 4 gives 2, and
                        // anything else, including unparseable values, gives 1.
                        int setType = IntegerUtil.str2Int(fieldDataBean.getSetType());
                        if (setType == 1) {
                            //竖版
                            viewType = 3;
                        } else if (setType == 2 || setType == 4) {
                            //横版，4 与 2 同样处理
                            viewType = 2;
                        }

                        //课程的logo赋值
                        if (areaData.getStyle() != null) {
                            WorldStyleFieldDataBean styleFieldDataBean = areaData.getStyle().getFieldData();
                            handleCourseLogo(styleFieldDataBean, item,  videoOrVideoBean);
                        }
                        // Games whose minimum engine version is above 1000000 are dropped here;
                        // non-game types are always kept regardless of that field.
                        videoOrVideoBean.viewType = viewType;
                        // 处理低版本游戏过滤
                        if (videoOrVideoBean.getType() != 1 || videoOrVideoBean.getAndroidMinGEVerID() <= 1000000) {
                            videoList.add(videoOrVideoBean);
                        }

                    }
                }

                // An area whose items were all filtered out adds no row, even though it passed the
                // emptiness check earlier.
                if (!videoList.isEmpty()) {
                    // The accepted items are handed to VideoRecordManager before the list is
                    // attached to a row.
                    VideoRecordManager.getInstance().updateGameAndVideoBean(videoList);
                    // A single-theme area replaces the prepared row with a new type-4 row. That
                    // row is only added when the area has style, so a single-theme area without
                    // style produces nothing.
                    if ("SingleThemeArea".equals(moduleCode)) {
                        //直接把每个数据当成为item  挨个显示
                        GameClassifyBean singleBean = new GameClassifyBean();
                        singleBean.id = areaData.getAreaID();
                        StyleBean<WorldStyleFieldDataBean> singleStyle = areaData.getStyle();
                        if (singleStyle != null) {
                            if (!TextUtils.isEmpty(singleStyle.getHeaderTitle())) {
                                singleBean.setName(singleStyle.getHeaderTitle());
                            }
                            if (!TextUtils.isEmpty(singleStyle.getHeaderIco())) {
                                singleBean.setCn_classifyImgUrl(singleStyle.getHeaderIco());
                                singleBean.setClassifyImgUrl(singleStyle.getHeaderIco());
                            }
                            WorldStyleFieldDataBean styleFieldDataBean = singleStyle.getFieldData();
                            if (styleFieldDataBean != null) {
                                singleBean.setLoop(styleFieldDataBean.getIsLoop() == 1);
                                singleBean.setLoopCount(styleFieldDataBean.getReadCount());
                            }
                            singleBean.setType(4);
                            singleBean.setContent(videoList);
                            singleBean.setTypeId(areaData.getAreaID());
                            mGameClassifyList.add(singleBean);
                        }
                    } else {
                        // 设置内容
                        item.setContent(videoList);
                        // The shared videoList becomes the row's content directly, so later
                        // changes to the list would show in the row.
                        mGameClassifyList.add(item);
                    }
                }
            }
        }
        // May be empty but is never null.
        return mGameClassifyList;
    }

}
