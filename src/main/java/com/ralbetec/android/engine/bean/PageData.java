/*
 * Holds page-level data as plain mutable fields: a page name, an exit-recommendation block and the
 * user's course counters. The exit block in turn carries a list of product entries, so the object
 * tree runs PageData, then ExitRecommBean, then ProductListBean, with UserCourseInfo as a separate
 * leaf. No method checks or copies values. Unset object fields read as null and unset ints as 0,
 * and lists come back as the same instance that was stored.
 */
package com.ralbetec.android.engine.bean;

import java.util.List;

public class PageData {

    /**
     * Null until set, so callers that reach into the exit block or its product list must check for
     * null first.
     */
    private ExitRecommBean exitRecomm;
    private String pageName;
    /**
     * Null until set. Its counters can be filled by chaining, because UserCourseInfo setters
     * return the object itself.
     */
    private UserCourseInfo userCourseInfo;

    public ExitRecommBean getExitRecomm() {
        return exitRecomm;
    }

    public void setExitRecomm(ExitRecommBean exitRecomm) {
        this.exitRecomm = exitRecomm;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * The qualified name PageData.UserCourseInfo names the same nested type as the field, so the
     * qualifier changes nothing.
     */
    public PageData.UserCourseInfo getUserCourseInfo() {
        return userCourseInfo;
    }

    public void setUserCourseInfo(PageData.UserCourseInfo userCourseInfo) {
        this.userCourseInfo = userCourseInfo;
    }

    /**
     * Its flags are ints, while StyleFieldDataBean keeps flags with the same names as strings.
     * Code moving values between the two must convert, for example int 1 to "1" and back with
     * parsing.
     */
    public static class ExitRecommBean {

        private int hasComfirmDialog;
        private int id;
        private int isGotoDetail;
        private int isShowClose;
        private String title;
        /**
         * May be null or empty. Nothing here tells "no products" apart from "never set".
         */
        private List<ProductListBean> productList;

        public int getHasComfirmDialog() {
            return hasComfirmDialog;
        }

        public void setHasComfirmDialog(int hasComfirmDialog) {
            this.hasComfirmDialog = hasComfirmDialog;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsGotoDetail() {
            return isGotoDetail;
        }

        public void setIsGotoDetail(int isGotoDetail) {
            this.isGotoDetail = isGotoDetail;
        }

        public int getIsShowClose() {
            return isShowClose;
        }

        public void setIsShowClose(int isShowClose) {
            this.isShowClose = isShowClose;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * bean's contents.
         */
        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * One product entry of the exit block, referred to from outside as
         * PageData.ExitRecommBean.ProductListBean. Every field is set independently and none is
         * validated.
         */
        public static class ProductListBean {

            private String advertisingPic;
            private int agePlus;
            /**
             * appID, appKey and oppoAppKey are separate strings. None is derived from another, so
             * setting one leaves the others unchanged.
             */
            private String appID;
            private String appInfo;
            private String appKey;
            private String appName;
            private int hasFingerTip;
            private String img;
            private int imgType;
            private int isNew;
            private int isShowTextFlag;
            private String knowledgePoint;
            private String logo;
            private String oppoAppKey;
            /**
             * size and versionCode are kept as text, so numeric comparison needs parsing by the
             * caller. Compared as strings, "10" sorts before "9".
             */
            private String size;
            private String tags;
            private String targetUrl;
            /**
             * Typed as Object, so its runtime type depends on what was assigned. Callers must
             * check it with instanceof before casting.
             */
            private Object textFlag;
            private String versionCode;
            /**
             * The element type is left open. Elements can be read only as Object, and nothing but
             * null can be added through this List<?> reference.
             */
            private List<?> picList;

            public String getAdvertisingPic() {
                return advertisingPic;
            }

            public void setAdvertisingPic(String advertisingPic) {
                this.advertisingPic = advertisingPic;
            }

            public int getAgePlus() {
                return agePlus;
            }

            public void setAgePlus(int agePlus) {
                this.agePlus = agePlus;
            }

            public String getAppID() {
                return appID;
            }

            public void setAppID(String appID) {
                this.appID = appID;
            }

            public String getAppInfo() {
                return appInfo;
            }

            public void setAppInfo(String appInfo) {
                this.appInfo = appInfo;
            }

            public String getAppKey() {
                return appKey;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public int getHasFingerTip() {
                return hasFingerTip;
            }

            public void setHasFingerTip(int hasFingerTip) {
                this.hasFingerTip = hasFingerTip;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getImgType() {
                return imgType;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public int getIsShowTextFlag() {
                return isShowTextFlag;
            }

            public void setIsShowTextFlag(int isShowTextFlag) {
                this.isShowTextFlag = isShowTextFlag;
            }

            public String getKnowledgePoint() {
                return knowledgePoint;
            }

            public void setKnowledgePoint(String knowledgePoint) {
                this.knowledgePoint = knowledgePoint;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getOppoAppKey() {
                return oppoAppKey;
            }

            public void setOppoAppKey(String oppoAppKey) {
                this.oppoAppKey = oppoAppKey;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            public Object getTextFlag() {
                return textFlag;
            }

            public void setTextFlag(Object textFlag) {
                this.textFlag = textFlag;
            }

            public String getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(String versionCode) {
                this.versionCode = versionCode;
            }

            /**
             * Returns the stored list itself, not a copy.
             */
            public List<?> getPicList() {
                return picList;
            }

            public void setPicList(List<?> picList) {
                this.picList = picList;
            }
        }
    }

    /**
     * Its setters return this, unlike the void setters elsewhere in this file, so they can be
     * chained. For example, new UserCourseInfo().setKnowledgaeCount(12).setStudyDayCount(5) yields
     * counts 12 and 5, with lastStudyDay still 0.
     */
    public static class UserCourseInfo {
        private int knowledgaeCount;
        /**
         * Plain ints with no range check, so negative values are stored as given.
         */
        private int lastStudyDay;
        private int studyDayCount;

        public int getKnowledgaeCount() {
            return knowledgaeCount;
        }

        public UserCourseInfo setKnowledgaeCount(int knowledgaeCount) {
            this.knowledgaeCount = knowledgaeCount;
            return this;
        }

        public int getLastStudyDay() {
            return lastStudyDay;
        }

        public UserCourseInfo setLastStudyDay(int lastStudyDay) {
            this.lastStudyDay = lastStudyDay;
            return this;
        }

        public int getStudyDayCount() {
            return studyDayCount;
        }

        public UserCourseInfo setStudyDayCount(int studyDayCount) {
            this.studyDayCount = studyDayCount;
            return this;
        }
    }
}
