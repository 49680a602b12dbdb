/*
 * Holds the settings for an ad request and groups them by ad format, each format being a subclass
 * of Base that adds its own fields. A Base can sit in a tree: a parent keeps a synchronized list
 * of child params, and the setters for shared reference-type settings (skip views, native views,
 * size maps, element limit) store the value locally and then walk the children through
 * ReferenceTypeCallback, so one call reaches the whole subtree. Plain value setters change only
 * the object they are called on. Equality, hashing and getUniqueKey are built from provider type,
 * hybrid type and the id fields, and clone makes shallow copies. NativeContentType and
 * NativeElementLimit wrap int codes that are checked by IntDef annotations.
 */
package com.ralbetec.jalnoren.ad.core;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.RestrictTo;

import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Has no fields or methods of its own and serves as a namespace for the nested param and constant
 * classes.
 */
public class AdParam {

    /**
     * Action that setDestParamList(ReferenceTypeCallback) applies to each child. Every
     * implementation in this class calls the same setter on the child, and that setter forwards to
     * the child's own children, so propagation reaches every level below.
     */
    interface ReferenceTypeCallback {

        /**
         * Receives one child at a time; the caller skips null entries, so the argument is never
         * null.
         */
        void set(Base base);

    }

    /**
     * Common request settings shared by every ad format. It is Cloneable, and Object.clone copies
     * fields by reference, so a clone shares maps, lists, views, the child list and the parent
     * link with its source until a setter replaces them.
     */
    public static class Base implements Cloneable {
        protected WeMediaAdParam weMediaAdParam;
        /**
         * 仅仅禁止三方广告,自有广告，还是可以请求的
         */
        protected boolean limitThirdAd;
        /**
         * Takes part in equals, hashCode and getUniqueKey, and forms the first half of the
         * widthMap and heightMap keys read by getSpecialWidth and getSpecialHeight.
         */
        protected AdProviderType adProviderType;
        /**
         * 必须传递，广告单元id，写adUnitId，自有广告写主部署
         */
        protected String adUnitId;
        /**
         * 模板id 列表，自有模板广告（类型为adType = 1） 必要参数
         */
        protected List<String> templateIdList = new ArrayList<>();
        /**
         * 请求的id，自有广告写请求的id,接口urlid=值
         */
        protected String placementId = "";

        /**
         * 场景
         */
        protected String scene = "";
        /**
         * 某些平台用到的appId
         */
        protected String appId;
        /**
         * UBiX appKey
         */
        protected String appKey;
        /**
         * 混合型广告类型，取值见 HYBRID_TYPE_* 常量
         */
        protected int hybridType = 0;
        /**
         * 广告的宽
         */
        protected int width;
        /**
         * 广告的高
         */
        protected int height;
        /**
         * 广告个数
         */
        protected int count = 1;
        /**
         * 是否预览图片和视频
         */
        protected boolean preloadRes = false;

        /**
         * 等待预读素材结果
         */
        protected boolean forcePreloadResReady = false;

        /**
         * 是否手动加载图片
         */
        protected boolean selfLoadImage = false;

        /**
         * 控制私有素材的限制
         */
        protected INativeElementLimit nativeElementLimit;

        /**
         * 按广告平台和 {@link Base#hybridType} 指定的特殊宽高
         */
        protected Map<Pair<AdProviderType, Integer>, Integer> widthMap = new HashMap<>();
        /**
         * Uses the same key scheme as widthMap and is read by getSpecialHeight. It must stay
         * non-null because that method calls containsKey without a null check.
         */
        protected Map<Pair<AdProviderType, Integer>, Integer> heightMap = new HashMap<>();

        /**
         * Skip view for this param; setBaseSkipView also writes the same object into every child.
         */
        protected IBaseSkipView baseSkipView;
        /**
         * 启屏幕需要用
         */
        protected Map<AdProviderType, IBaseSkipView> baseSkipViewMap = new HashMap<>();
        /**
         * Fallback that getCurrentBaseNativeView returns when baseNativeViewMap has no view for
         * the requested provider.
         */
        private BaseNativeView defaultBaseNativeView;
        /**
         * Per-provider native views, which getCurrentBaseNativeView checks before falling back to
         * defaultBaseNativeView.
         */
        private Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();

        /**
         * 独立计价
         */
        protected boolean independentC2S = false;

        /**
         * 是否显示LOGO（Defaults to false）
         */
        private boolean showLogo = false;
        /**
         * 是否开启自动展示关闭标识 true-关闭，false-不关闭 默认是false
         */
        protected boolean autoClose;

        /**
         * 只要图片加载完成，就可以展示Skip View
         */
        protected boolean showSkipViewOnReady;

        /**
         * 使用手机横屏参数
         */
        protected boolean landscape = true;
        /**
         * 是否预加载下一条广告
         */
        protected boolean preLoadNext;
        protected boolean preLoadNextApiPriority;
        protected String ownData;

        /**
         * Stored as an ARGB int, as the ColorInt annotation marks it; the default is opaque black.
         */
        @ColorInt
        private int ownBackgroundColor = Color.BLACK;

        /**
         * Default 5000. It is read through getTimeOut, which logs the value on every read.
         */
        protected int timeOut = 5000;

        /**
         * 是否静音
         */
        private boolean isMute = true;

        /**
         * Default 6000. It is kept separately from timeOut, and changing one does not affect the
         * other.
         */
        protected int showTimeout = 6000;

        /**
         * splash 用跳过参数
         */
        private View skipView;

        /**
         * Flag set independently of skipView; calling setSkipView does not change it.
         */
        private boolean customSkipView;

        private boolean isHuaweiNativeMatchParent = false;
        private boolean isHuaweiNativeFullScreenClick = false;

        /**
         * 是否禁止自有广告音频自动播放
         */
        protected boolean disableOwnAudioAutoPlay = false;

        /**
         * 上报底价 分
         */
        private float reservePrice = 0;

        /**
         * The trigger constants are the values meant for setTriggerType. Only TRIGGER_TYPE_SHAKE
         * is tested, by isTriggeredByShake.
         */
        public static final int TRIGGER_TYPE_NONE = 0; //无动作广告（如：普通的banner压插屏）
        public static final int TRIGGER_TYPE_SHAKE = 1; //摇一摇广告
        /**
         * Starts at TRIGGER_TYPE_NONE, so isTriggeredByShake is false until
         * setTriggerType(TRIGGER_TYPE_SHAKE) is called.
         */
        private int triggerType = TRIGGER_TYPE_NONE;

        /**
         * 是否预加载web页面
         */
        protected boolean preLoadWeb = false;

        /**
         * 混合型广告类型
         */
        public static final int HYBRID_TYPE_ORGIN = 0;
        /**
         * Values for hybridType. Together with adProviderType they key widthMap and heightMap, and
         * they take part in equals and getUniqueKey.
         */
        public static final int HYBRID_TYPE_NATIVE = 1;//自渲染
        public static final int HYBRID_TYPE_NATIVE_EXPRESS = 2;//模板渲染
        public static final int HYBRID_TYPE_NATIVE_FLOW_EXPRESS = 3;//TVC类型信息流

        /**
         * Only HYBRID_TYPE_NATIVE and HYBRID_TYPE_NATIVE_EXPRESS get their own labels.
         * HYBRID_TYPE_ORGIN, HYBRID_TYPE_NATIVE_FLOW_EXPRESS and any unknown value return the
         * default label assigned first, so an input of 3 yields the same text as 0.
         */
        public static String getHybridTypeName(int hybridType) {
            String name = "标准";
            switch (hybridType) {
                case HYBRID_TYPE_NATIVE:
                    name = "自渲染";
                    break;
                case HYBRID_TYPE_NATIVE_EXPRESS:
                    name = "模板渲染";
                    break;
                default:
                    break;
            }
            return name;
        }

        /**
         * Returns the live list, not a copy. Code that iterates it while other threads add or
         * remove children must synchronize on it, as setDestParamList(ReferenceTypeCallback) does.
         */
        public List<Base> getDestParamList() {
            return destParamList;
        }

        /**
         * Overloads the private setDestParamList(ReferenceTypeCallback) but only swaps the list;
         * existing children are not carried over, and later propagation walks only the new list.
         * Passing null makes later propagation a no-op, because the helper checks for null.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void setDestParamList(List<Base> destParamList) {
            this.destParamList = destParamList;
        }

        /**
         * Children that receive reference-type settings from this param. The synchronized wrapper
         * makes single add and remove calls atomic, while propagation iterates a snapshot taken
         * under the list's own lock.
         */
        private List<Base> destParamList = Collections.synchronizedList(new ArrayList<>());
        /**
         * Back link to the owning param. In this class it is only printed by printParam and plays
         * no part in propagation, which runs from parent to children only.
         */
        private Base parentParam = null;

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public Base getParentParam() {
            return parentParam;
        }

        /**
         * Setting the parent does not add this param to the parent's child list; each link has to
         * be set separately.
         */
        public void setParentParam(Base parentParam) {
            this.parentParam = parentParam;
        }

        /**
         * Builds a multi-line debug dump with the parent, then this param, then each child
         * followed by its own children's toString values when it has any. Only one level below the
         * direct children is listed.
         */
        private String printParam() {
            StringBuilder info = new StringBuilder();
            if (parentParam != null) {
                info.append("\n" + "parent:" + parentParam.toString());
            }
            info.append("\n" + "self:" + this.toString());

            // With a null or empty child list, the dump holds only the parent line (when a parent
            // is set) and the self line.
            if (destParamList != null && !destParamList.isEmpty()) {
                info.append("\n" + "child:");
                for (Base param : destParamList) {
                    String c2s = param.toString();
                    info.append(c2s);
                    info.append(":");
                    String strTime = param.printChildParam();
                    if (!TextUtils.isEmpty(strTime)) {
                        info.append("\n");
                        info.append(param.printChildParam());
                        info.append("\n");
                    }
                    info.append("\n");
                }
            }
            return info.toString();
        }

        /**
         * 调试之用
         */
        private String printChildParam() {
            // Joins the toString of each direct child, each followed by a comma, so two children A
            // and B give "A,B,". A null or empty list gives the empty string, which printParam
            // uses to skip the extra block.
            StringBuilder info = new StringBuilder();
            if (destParamList != null && !destParamList.isEmpty()) {
                for (Base param : destParamList) {
                    String c2s = param.toString();
                    info.append(c2s).append(",");
                }
            }
            return info.toString();
        }

        /**
         * 将设置同步到所有子参数
         */
        private void setDestParamList(ReferenceTypeCallback callback) {
            // With no children there is nothing to propagate, and the caller's own field has
            // already been set.
            if (destParamList != null && !destParamList.isEmpty()) {
                try {
                    // Copies the children while holding the list's lock and runs the callbacks
                    // outside it. A callback that recurses into a child's own list, or adds to
                    // this list, therefore cannot cause a ConcurrentModificationException here,
                    // and the lock is not held for the whole subtree.
                    List<Base> list = new ArrayList<>();
                    synchronized (destParamList) {
                        list.addAll(destParamList);
                    }
                    for (Base param : list) {
                        if (param != null && callback != null) {
                            callback.set(param);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public boolean isSelfLoadImage() {
            return selfLoadImage;
        }

        public void setSelfLoadImage(boolean selfLoadImage) {
            this.selfLoadImage = selfLoadImage;
        }

        /**
         * Stores the given map reference itself and hands the same reference to each child, so the
         * whole subtree shares one map object and later puts into it are seen everywhere.
         */
        public void setBaseSkipViewMap(Map<AdProviderType, IBaseSkipView> baseSkipViewMap) {
            this.baseSkipViewMap = baseSkipViewMap;
            setDestParamList(new ReferenceTypeCallback() {
                @Override
                public void set(Base param) {
                    param.setBaseSkipViewMap(baseSkipViewMap);
                }
            });
        }

        public Map<AdProviderType, IBaseSkipView> getBaseSkipViewMap() {
            return baseSkipViewMap;
        }

        /**
         * Shares one map object across the subtree, the same way as setBaseSkipViewMap.
         * getCurrentBaseNativeView on any child then resolves against it.
         */
        public void setBaseNativeViewMap(Map<AdProviderType, BaseNativeView> baseNativeViewMap) {
            this.baseNativeViewMap = baseNativeViewMap;
            setDestParamList(new ReferenceTypeCallback() {
                @Override
                public void set(Base param) {
                    param.setBaseNativeViewMap(baseNativeViewMap);
                }
            });
        }

        public Map<AdProviderType, BaseNativeView> getBaseNativeViewMap() {
            return baseNativeViewMap;
        }

        public boolean isAutoClose() {
            return autoClose;
        }

        /**
         * preloadRes and forcePreloadResReady are independent flags; setting one leaves the other
         * unchanged.
         */
        public boolean isPreloadRes() {
            return preloadRes;
        }

        public void setPreloadRes(boolean preloadRes) {
            this.preloadRes = preloadRes;
        }

        public boolean isForcePreloadResReady() {
            return forcePreloadResReady;
        }

        public void setForcePreloadResReady(boolean forcePreloadResReady) {
            this.forcePreloadResReady = forcePreloadResReady;
        }

        public void setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
        }

        public boolean isShowLogo() {
            return showLogo;
        }

        public String getOwnData() {
            return ownData;
        }

        public void setOwnData(String ownData) {
            this.ownData = ownData;
        }

        /**
         * Shares one map across the subtree. Each child's getSpecialHeight still builds its key
         * from that child's own provider and hybrid type, so one map can hold different heights
         * for different children.
         */
        public void setHeightMap(Map<Pair<AdProviderType, Integer>, Integer> heightMap) {
            this.heightMap = heightMap;
            setDestParamList(new ReferenceTypeCallback() {
                @Override
                public void set(Base param) {
                    param.setHeightMap(heightMap);
                }
            });
        }

        public Map<Pair<AdProviderType, Integer>, Integer> getHeightMap() {
            return heightMap;
        }

        /**
         * Same sharing as setHeightMap; getSpecialWidth on each child picks its own entry by
         * provider and hybrid type.
         */
        public void setWidthMap(Map<Pair<AdProviderType, Integer>, Integer> widthMap) {
            this.widthMap = widthMap;
            setDestParamList(new ReferenceTypeCallback() {
                @Override
                public void set(Base param) {
                    param.setWidthMap(widthMap);
                }
            });
        }

        /**
         * Pushes the same limit object to every child, so all params in the tree apply one element
         * limit.
         */
        public void setNativeElementLimit(INativeElementLimit nativeElementLimit) {
            this.nativeElementLimit = nativeElementLimit;
            setDestParamList(new ReferenceTypeCallback() {
                @Override
                public void set(Base param) {
                    param.setNativeElementLimit(nativeElementLimit);
                }
            });
        }

        public INativeElementLimit getNativeElementLimit() {
            return nativeElementLimit;
        }

        public Map<Pair<AdProviderType, Integer>, Integer> getWidthMap() {
            return widthMap;
        }

        /**
         * Replaces the skip view on this param and on every descendant. Each child's previous skip
         * view is overwritten even if it was set on the child directly.
         */
        public void setBaseSkipView(IBaseSkipView baseSplashSkipView) {
            this.baseSkipView = baseSplashSkipView;
            setDestParamList(new ReferenceTypeCallback() {
                @Override
                public void set(Base param) {
                    param.setBaseSkipView(baseSplashSkipView);
                }
            });
        }

        /**
         * Returns the width stored in widthMap for (adProviderType, hybridType), or width when
         * there is no entry. Example: width 640, hybridType 2, and widthMap holding (P, 2) -> 300
         * for this param's provider P gives 300; with hybridType 1 there is no match and 640 is
         * returned. android.util.Pair compares both parts with equals, so the freshly built pair
         * finds the stored key.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public int getSpecialWidth() {
            int restult = width;
            Pair<AdProviderType, Integer> pair = new Pair<>(adProviderType, hybridType);
            // Requires a non-null widthMap; the field starts as an empty HashMap.
            if (widthMap.containsKey(pair)) {
                restult = widthMap.get(pair);
            }
            return restult;
        }

        /**
         * Does the same lookup as getSpecialWidth against heightMap and falls back to height when
         * there is no entry for this provider and hybrid type.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public int getSpecialHeight() {
            int restult = height;
            Pair<AdProviderType, Integer> pair = new Pair<>(adProviderType, hybridType);
            if (heightMap.containsKey(pair)) {
                restult = heightMap.get(pair);
            }
            return restult;
        }

        public IBaseSkipView getBaseSkipView() {
            return baseSkipView;
        }

        public boolean isShowSkipViewOnReady() {
            return showSkipViewOnReady;
        }

        public void setShowSkipViewOnReady(boolean showSkipViewOnReady) {
            this.showSkipViewOnReady = showSkipViewOnReady;
        }

        public void setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
        }

        /**
         * Two params are equal when they have the same concrete class, provider type, hybrid type,
         * unit id, placement id and app id. Size, count, scene and every other setting are
         * ignored, so params that differ only in those collapse into one key in a set or map.
         * Because getClass is compared, a Native and a NativeExpress with the same ids are never
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Base baseParam = (Base) o;
            return adProviderType == baseParam.adProviderType && hybridType == baseParam.hybridType && Objects.equals(adUnitId, baseParam.adUnitId) && Objects.equals(placementId, baseParam.placementId) && Objects.equals(appId, baseParam.appId);
        }

        /**
         * Hashes exactly the five fields that equals compares, which keeps the equals and hashCode
         * contract; their order here has no effect on correctness.
         */
        @Override
        public int hashCode() {
            return Objects.hash(adProviderType, placementId, adUnitId, appId, hybridType);
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Looks up the provider in baseNativeViewMap and falls back to defaultBaseNativeView when
         * the type is null, the map is null, or the map has no entry. The result can still be null
         * if no default was set.
         */
        public BaseNativeView getCurrentBaseNativeView(AdProviderType adProviderType) {
            BaseNativeView baseNativeView = null;
            if (adProviderType != null && getBaseNativeViewMap() != null) {
                baseNativeView = getBaseNativeViewMap().get(adProviderType);
            }
            if (baseNativeView == null) {
                baseNativeView = getDefaultBaseNativeView();
            }
            return baseNativeView;
        }

        public BaseNativeView getDefaultBaseNativeView() {
            return defaultBaseNativeView;
        }

        public void setDefaultBaseNativeView(BaseNativeView defaultBaseNativeView) {
            this.defaultBaseNativeView = defaultBaseNativeView;
            // Propagates with a lambda in place of the anonymous classes used by the other
            // setters; the effect on children is the same.
            setDestParamList(base -> base.setDefaultBaseNativeView(defaultBaseNativeView));
        }

        /**
         * Lists most Base fields for logging. It leaves out parentParam and destParamList, so
         * printing a param never recurses through the tree, and it also omits ownBackgroundColor,
         * reservePrice, triggerType, preLoadWeb and ubixSplashBottomViewAreaForOppo.
         */
        @Override
        public String toString() {
            return "Base{" +
                    "weMediaAdParam=" + weMediaAdParam +
                    ", limitThirdAd=" + limitThirdAd +
                    ", adProviderType=" + adProviderType +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", templateIdList=" + templateIdList +
                    ", placementId='" + placementId + '\'' +
                    ", scene='" + scene + '\'' +
                    ", appId='" + appId + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", hybridType=" + hybridType +
                    ", width=" + width +
                    ", height=" + height +
                    ", count=" + count +
                    ", preloadRes=" + preloadRes +
                    ", forcePreloadResReady=" + forcePreloadResReady +
                    ", selfLoadImage=" + selfLoadImage +
                    ", nativeElementLimit=" + nativeElementLimit +
                    ", widthMap=" + widthMap +
                    ", heightMap=" + heightMap +
                    ", baseSkipView=" + baseSkipView +
                    ", defaultBaseNativeView=" + defaultBaseNativeView +
                    ", baseNativeViewMap=" + baseNativeViewMap +
                    ", independentC2S=" + independentC2S +
                    ", showLogo=" + showLogo +
                    ", autoClose=" + autoClose +
                    ", showSkipViewOnReady=" + showSkipViewOnReady +
                    ", landscape=" + landscape +
                    ", preLoadNext=" + preLoadNext +
                    ", preLoadNextApiPriority=" + preLoadNextApiPriority +
                    ", ownData='" + ownData + '\'' +
                    ", timeOut=" + timeOut +
                    ", skipView=" + skipView +
                    ", customSkipView=" + customSkipView +
                    ", isMute=" + isMute +
                    ", showTimeout=" + showTimeout +
                    ", isHuaweiNativeMatchParent=" + isHuaweiNativeMatchParent +
                    ", isHuaweiNativeFullScreenClick=" + isHuaweiNativeFullScreenClick +
                    ", disableOwnAudioAutoPlay=" + disableOwnAudioAutoPlay +
                    '}';
        }

        public void setIndependentC2S(boolean independentC2S) {
            this.independentC2S = independentC2S;
        }

        public boolean isIndependentC2S() {
            return independentC2S;
        }

        /**
         * Shallow copy through Object.clone. Primitives are duplicated, while maps, lists, views,
         * the child list and the parent link are shared with the source. A propagating setter
         * called on the clone therefore writes into the same children as the source.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public AdProviderType getAdProviderType() {
            return adProviderType;
        }

        /**
         * Changing provider or hybrid type changes equals and hashCode, so a param already stored
         * in a hash-based collection will not be found after the change; it also moves the
         * widthMap and heightMap key.
         */
        public void setAdProviderType(AdProviderType adProviderType) {
            this.adProviderType = adProviderType;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public void setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public int getHybridType() {
            return hybridType;
        }

        public void setHybridType(int hybridType) {
            this.hybridType = hybridType;
        }

        public int getShowTimeout() {
            return showTimeout;
        }

        public void setShowTimeout(int showTimeout) {
            this.showTimeout = showTimeout;
        }

        public boolean isLimitThirdAd() {
            return limitThirdAd;
        }

        public void setLimitThirdAd(boolean limitThirdAd) {
            this.limitThirdAd = limitThirdAd;
        }

        public View getSkipView() {
            return skipView;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void setSkipView(View skipView) {
            this.skipView = skipView;
        }

        public boolean isCustomSkipView() {
            return customSkipView;
        }

        public void setCustomSkipView(boolean customSkipView) {
            this.customSkipView = customSkipView;
        }

        public boolean isLandscape() {
            return landscape;
        }

        public void setLandscape(boolean landscape) {
            this.landscape = landscape;
        }

        public WeMediaAdParam getWeMediaAdParam() {
            return weMediaAdParam;
        }

        public void setWeMediaAdParam(WeMediaAdParam weMediaAdParam) {
            this.weMediaAdParam = weMediaAdParam;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public boolean isPreLoadNext() {
            return preLoadNext;
        }

        public void setPreLoadNext(boolean preLoadNext) {
            this.preLoadNext = preLoadNext;
        }

        public boolean isHuaweiNativeMatchParent() {
            return isHuaweiNativeMatchParent;
        }

        public void setHuaweiNativeMatchParent(boolean huaweiNativeMatchParent) {
            isHuaweiNativeMatchParent = huaweiNativeMatchParent;
        }

        public boolean isHuaweiNativeFullScreenClick() {
            return isHuaweiNativeFullScreenClick;
        }

        public void setHuaweiNativeFullScreenClick(boolean huaweiNativeFullScreenClick) {
            isHuaweiNativeFullScreenClick = huaweiNativeFullScreenClick;
        }

        public boolean isPreLoadNextApiPriority() {
            return preLoadNextApiPriority;
        }

        public void setPreLoadNextApiPriority(boolean preLoadNextApiPriority) {
            this.preLoadNextApiPriority = preLoadNextApiPriority;
        }

        public List<String> getTemplateIdList() {
            return templateIdList;
        }

        public void setTemplateIdList(List<String> templateIdList) {
            this.templateIdList = templateIdList;
        }

        public boolean isDisableOwnAudioAutoPlay() {
            return disableOwnAudioAutoPlay;
        }

        public void setDisableOwnAudioAutoPlay(boolean disableOwnAudioAutoPlay) {
            this.disableOwnAudioAutoPlay = disableOwnAudioAutoPlay;
        }

        /**
         * Asks AdIdManager for replacement ids. A non-null result puts index 0 into appId and
         * index 1 into adUnitId, which also changes equals, hashCode and getUniqueKey; a null
         * result leaves both ids as they were.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void enableUseDemoId() {
            String[] ids = AdIdManager.enableUseDemoId(appId, adUnitId, hybridType, this, adProviderType);
            if (ids != null) {
                appId = ids[0];
                adUnitId = ids[1];
            }
        }

        public float getReservePrice() {
            return reservePrice;
        }

        public void setReservePrice(float reservePrice) {
            this.reservePrice = reservePrice;
        }

        /**
         * Delegates to AdBusinessUtils with the runtime class, so the answer can depend on the ad
         * format subclass as well as on provider and hybrid type.
         */
        public boolean isPriceC2SMode() {
            return AdBusinessUtils.isPriceC2SMode(this.getClass(), adProviderType, hybridType);
        }

        public boolean isMute() {
            return isMute;
        }

        public void setMute(boolean mute) {
            isMute = mute;
        }

        public int getOwnBackgroundColor() {
            return ownBackgroundColor;
        }

        public void setOwnBackgroundColor(int ownBackgroundColor) {
            this.ownBackgroundColor = ownBackgroundColor;
        }

        public int getTriggerType() {
            return triggerType;
        }

        /**
         * 触发类型，取值见 TRIGGER_TYPE_* 常量
         * @param triggerType
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void setTriggerType(int triggerType) {
            this.triggerType = triggerType;
        }

        /**
         * True only when triggerType equals TRIGGER_TYPE_SHAKE; every other value, including
         * unknown ones, gives false.
         */
        public boolean isTriggeredByShake() {
            return triggerType == TRIGGER_TYPE_SHAKE;
        }

        public int getTimeOut() {
            // Passes a lambda rather than a built string, so the message text is only built when
            // that lambda is run.
            LogUtil.iP(getPlacementId(),()->"AdParam getTimeOut:" + timeOut);
            return timeOut;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public void setTimeOut(int timeOut) {
            this.timeOut = timeOut;
        }

        /**
         * 提供请求相关数据的Key
         */
        public String getUniqueKey() {
            // Joins six parts with underscores: placement id, scene, simple class name, the
            // provider's name() (empty when the provider is null), hybrid type and unit id. For
            // placementId "p1", scene "feed", a Native param with no provider, hybridType 1 and
            // adUnitId "u9", the key is "p1_feed_Native__1_u9". Unlike equals, it includes scene
            // and leaves out appId, and null strings appear as "null".
            return getPlacementId() + "_" + getScene() + "_" + getClass().getSimpleName() + "_" + (getAdProviderType() != null ? getAdProviderType().name() : "") + "_" + getHybridType() + "_" + getAdUnitId();
        }

        public View getUbixSplashBottomViewAreaForOppo() {
            return ubixSplashBottomViewAreaForOppo;
        }

        public void setUbixSplashBottomViewAreaForOppo(View ubixSplashBottomViewAreaForOppo) {
            this.ubixSplashBottomViewAreaForOppo = ubixSplashBottomViewAreaForOppo;
        }

        /**
         * Declared after its accessors. It is only read and written through them and is not part
         * of toString, equals or the key.
         */
        protected View ubixSplashBottomViewAreaForOppo;

        public boolean isPreLoadWeb() {
            return preLoadWeb;
        }

        public void setPreLoadWeb(boolean preLoadWeb) {
            this.preLoadWeb = preLoadWeb;
        }
    }

    /**
     * Wraps one content-type code in an immutable holder. The IntDef annotation has source
     * retention, so it only lets lint check constructor arguments and getValue results; at runtime
     * any int is accepted.
     */
    public static class NativeContentType {
        /**
         * 未知类型的PatchCover的内容类型
         */
        public static final int UNKNOWN = 0;
        /**
         * 图文大图类型的PatchCover的内容类型
         */
        public static final int LARGE_IMG = 1;
        /**
         * 图文小图类型的PatchCover的内容类型
         */
        public static final int SMALL_IMG = 2;
        /**
         * 组图类型的PatchCover的内容类型
         */
        public static final int GROUP_IMG = 3;
        /**
         * 视频大图类型的PatchCover的内容类型
         */
        public static final int LARGE_VIDEO = 4;
        /**
         * 竖版视频类型的PatchCover的内容类型
         */
        public static final int VERTICAL_VIDEO = 5;
        /**
         * 垂直大图类型的PatchCover的内容类型
         */
        public static final int VERTICAL_IMG = 6;

        /**
         * 音频组类型的PatchCover的内容类型
         */
        public static final int GROUP_AUDIO = 7;

        /**
         * in_app h5 类型
         */
        public static final int IN_APP_H5 = 8;

        @IntDef({
                UNKNOWN,
                LARGE_IMG,
                SMALL_IMG,
                GROUP_IMG,
                LARGE_VIDEO,
                VERTICAL_VIDEO,
                VERTICAL_IMG,
                GROUP_AUDIO,
                IN_APP_H5
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface NativeModeTypeDefault {
        }

        /**
         * Set once in the constructor, with no setter, so an instance keeps the same code for its
         * whole life.
         */
        private final int mValue;

        public NativeContentType(@NativeModeTypeDefault int value) {
            mValue = value;
        }

        @NativeModeTypeDefault
        public int getValue() {
            return mValue;
        }
    }

    /**
     * Codes for native ad elements, using the same immutable wrapper pattern as NativeContentType.
     * Its own nested NativeModeTypeDefault lists only these six codes.
     */
    public static class NativeElementLimit {
        public final static int ICON = 0;
        public final static int TITLE = 1;
        public final static int DESC = 2;
        public final static int IMAGE = 3;//大图
        public final static int VIDEO = 4;
        public final static int ACTION_IMAGE = 5;//动作图片

        private final int mValue;

        /**
         * The annotation used here resolves to NativeElementLimit's own nested
         * NativeModeTypeDefault, not NativeContentType's, so lint checks against ICON through
         * ACTION_IMAGE.
         */
        public NativeElementLimit(@NativeModeTypeDefault int value) {
            mValue = value;
        }

        @NativeModeTypeDefault
        public int getValue() {
            return mValue;
        }

        @IntDef({
                ICON,
                TITLE,
                DESC,
                IMAGE,
                VIDEO,
                ACTION_IMAGE
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface NativeModeTypeDefault {
        }

        /**
         * Returns a short label for each code from 0 to 5. Any other code, for example 6 or -1,
         * leaves the initial empty string in place.
         */
        public static String getDesc(int nativeMode) {
            String res = "";
            switch (nativeMode) {
                case ICON:
                    res = "icon";
                    break;
                case TITLE:
                    res = "标题";
                    break;
                case DESC:
                    res = "描述";
                    break;
                case IMAGE:
                    res = "大图";
                    break;
                case VIDEO:
                    res = "视频";
                    break;
                case ACTION_IMAGE:
                    res = "动作图片";
                    break;
            }
            return res;
        }
    }

    /**
     * Template-rendered variant that adds an adFormat code. Because equals compares classes, it
     * never equals a Native param even with the same ids.
     */
    public static class NativeExpress extends Base {

        public int getAdFormat() {
            return adFormat;
        }

        public void setAdFormat(int adFormat) {
            this.adFormat = adFormat;
        }

        @Override
        public String toString() {
            return "NativeExpress{" +
                    "adFormat=" + adFormat +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Defaults to 0. Being a primitive, it is duplicated by clone rather than shared.
         */
        protected int adFormat;
    }

    /**
     * Same fields and behaviour as NativeExpress but a separate class, so the two are told apart
     * by equals, getUniqueKey and isPriceC2SMode.
     */
    public static class Native extends Base {

        public int getAdFormat() {
            return adFormat;
        }

        public void setAdFormat(int adFormat) {
            this.adFormat = adFormat;
        }

        @Override
        public String toString() {
            return "Native{" +
                    "adFormat=" + adFormat +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        protected int adFormat;
    }

    public static class RewardVideo extends Base {

        /**
         * Starts rewardAmount at -1 rather than the int default of 0, which keeps an explicit 0
         * distinguishable from an amount that was never set.
         */
        public RewardVideo() {
            this.rewardAmount = -1;
        }

        public String getRewardName() {
            return rewardName;
        }

        public void setRewardName(String rewardName) {
            this.rewardName = rewardName;
        }

        public int getRewardAmount() {
            return rewardAmount;
        }

        public void setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        private String rewardName;
        /**
         * 默认-1 激励视频奖励数量
         *
         */
        private int rewardAmount;
        /**
         * 激励视频 用户ID
         */
        private String userId;

        @Override
        public String toString() {
            return "RewardVideo{" +
                    "rewardName='" + rewardName + '\'' +
                    ", rewardAmount=" + rewardAmount +
                    ", userId='" + userId + '\'' +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Has no fields or overrides. toString and clone come from Base, so its dump begins with
     * "Base{" and does not name this class.
     */
    public static class FullVideo extends Base {
    }

    /**
     * Adds no fields; it only wraps the Base dump in its own label and keeps the shallow clone.
     */
    public static class Interstitial extends Base {

        @Override
        public String toString() {
            return "Interstitial{" +
                    "baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Timing settings for video patches: picture 5000 and video 15000 by default, skipShowTime 0,
     * and both skip flags false until set.
     */
    public static class VideoPatch extends Base {

        private int picShowTime = 5000;
        private int videoShowTime = 15000;
        private int skipShowTime;
        private boolean videoIsSkip;
        private boolean picIsSkip;

        /**
         * Holds the container through a SoftReference so this param does not keep the view
         * hierarchy reachable on its own; the view can be cleared under memory pressure.
         */
        private SoftReference<ViewGroup> containerSoftReference;

        /**
         * Returns null when no container was set, when null was passed to setContainer, or when
         * the referent has been cleared.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public ViewGroup getContainer() {
            if (containerSoftReference != null && containerSoftReference.get() != null) {
                return containerSoftReference.get();
            }
            return null;
        }

        /**
         * Each call wraps the argument in a new SoftReference. A clone made earlier keeps sharing
         * the old reference until setContainer is called on the clone.
         */
        public void setContainer(ViewGroup container) {
            this.containerSoftReference = new SoftReference<>(container);
        }

        public int getPicShowTime() {
            return picShowTime;
        }

        public void setPicShowTime(int picShowTime) {
            this.picShowTime = picShowTime;
        }

        public int getVideoShowTime() {
            return videoShowTime;
        }

        public void setVideoShowTime(int videoShowTime) {
            this.videoShowTime = videoShowTime;
        }

        public boolean isPicIsSkip() {
            return picIsSkip;
        }

        public void setPicIsSkip(boolean picIsSkip) {
            this.picIsSkip = picIsSkip;
        }

        public boolean isVideoIsSkip() {
            return videoIsSkip;
        }

        public void setVideoIsSkip(boolean videoIsSkip) {
            this.videoIsSkip = videoIsSkip;
        }

        public int getSkipShowTime() {
            return skipShowTime;
        }

        public void setSkipShowTime(int skipShowTime) {
            this.skipShowTime = skipShowTime;
        }

        @Override
        public String toString() {
            return "VideoPatch{" +
                    "containerSoftReference=" + containerSoftReference +
                    ", picShowTime=" + picShowTime +
                    ", picIsSkip=" + picIsSkip +
                    ", videoShowTime=" + videoShowTime +
                    ", videoIsSkip=" + videoIsSkip +
                    ", skipShowTime=" + skipShowTime +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

    }

    /**
     * Adds a softly held container, a refresh flag and an interval. The defaults are no refresh
     * and interval 0, and the interval is only stored here.
     */
    public static class Banner extends Base {

        /**
         * Same null rules as VideoPatch.getContainer: unset, set to null, or cleared all give
         * null.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public ViewGroup getContainer() {
            if (containerSoftReference != null && containerSoftReference.get() != null) {
                return containerSoftReference.get();
            }
            return null;
        }

        public void setContainer(ViewGroup container) {
            this.containerSoftReference = new SoftReference<>(container);
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public int getRefreshInterval() {
            return refreshInterval;
        }

        public void setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public boolean isShowAfterLoaded() {
            return showAfterLoaded;
        }

        public void setShowAfterLoaded(boolean showAfterLoaded) {
            this.showAfterLoaded = showAfterLoaded;
        }

        private SoftReference<ViewGroup> containerSoftReference;
        private boolean showAfterLoaded;
        private boolean isRefresh;
        private int refreshInterval;

        @Override
        public String toString() {
            return "Banner{" +
                    "containerSoftReference=" + containerSoftReference +
                    ", showAfterLoaded=" + showAfterLoaded +
                    ", isRefresh=" + isRefresh +
                    ", refreshInterval=" + refreshInterval +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Adds no fields; the dump wraps the Base output in its own label.
     */
    public static class FloatingBanner extends Base {

        @Override
        public String toString() {
            return "FloatingBanner{" +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Adds a softly held container, the show-after-loaded flag and the deprecated loadTimeOut,
     * which defaults to 0 and is separate from the inherited timeOut of 5000.
     */
    public static class Splash extends Base {

        /**
         * Returns null when no container was set, when null was set, or when the view was
         * reclaimed.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public ViewGroup getContainer() {
            if (containerSoftReference != null && containerSoftReference.get() != null) {
                return containerSoftReference.get();
            }
            return null;
        }

        public void setContainer(ViewGroup container) {
            this.containerSoftReference = new SoftReference<>(container);
        }

        /**
         * 加载广告的超时时间，单位毫秒
         */
        @Deprecated
        protected int loadTimeOut = 0;

        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
        public boolean isShowAfterLoaded() {
            return showAfterLoaded;
        }

        public void setShowAfterLoaded(boolean showAfterLoaded) {
            this.showAfterLoaded = showAfterLoaded;
        }

        @Deprecated
        public int getLoadTimeOut() {
            return loadTimeOut;
        }

        @Deprecated
        public void setLoadTimeOut(int loadTimeOut) {
            this.loadTimeOut = loadTimeOut;
        }

        private SoftReference<ViewGroup> containerSoftReference;
        private boolean showAfterLoaded;

        /**
         * Prints the main request fields first, with the size maps formatted through
         * StringUtil.objectToString, and then appends the full Base dump, so those fields appear
         * twice in one log line.
         */
        @Override
        public String toString() {
            return "Splash{" +
                    "timeOut=" + timeOut +
                    ", loadTimeOut=" + loadTimeOut +
                    ", showTimeout=" + showTimeout +
                    ", showAfterLoaded=" + showAfterLoaded +
                    ", adProviderType=" + adProviderType +
                    ", adUnitId='" + adUnitId + '\'' +
                    ", placementId='" + placementId + '\'' +
                    ", appId='" + appId + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", hybridType=" + hybridType +
                    ", width=" + width +
                    ", height=" + height +
                    ", widthMap=" + StringUtil.objectToString(widthMap) +
                    ", heightMap=" + StringUtil.objectToString(heightMap) +
                    ", count=" + count +
                    ", baseParam=" + super.toString() +
                    '}';
        }

        /**
         * Inherits the shallow copy, so the container SoftReference and the Base maps and child
         * list are shared with the source.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

    }
}
