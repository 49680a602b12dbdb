/*
 * Caches loaded ad results per placement and scene, keyed inside by ad unit id and hybrid type,
 * and chooses which cached ad to serve. addCache stores an AdCacheBean. The getCache family
 * collects the loaded beans for a placement's configured units. getMaxPriceList then ranks them by
 * priority, price and provider, so that getAdCacheBeanWithPriceAndWeight can pick one and record a
 * second price. When nothing is found and the placement allows it, lookups fall back to other
 * placements' caches. Two separate maps hold tracking beans that are saved and later taken out
 * once. Many methods lock on the singleton, and nested lookups reenter that same monitor.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;
import com.ralbetec.jalnoren.ad.strategy.bean.AdCacheBean;
import com.ralbetec.jalnoren.ad.strategy.manager.AdPlacementManager.BaseAdManagerKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class AdCacheManager {
    private static final String TAG = "Cache";
    /**
     * Created lazily by getInstance under the class lock, then shared by every caller.
     */
    private static AdCacheManager sIntance;

    // 实际的缓存集合，key为广告位和场景，value为每次加载对应的待匹配的广告数据
    private volatile ConcurrentHashMap<BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>> cacheMap = new ConcurrentHashMap<>();

    // 带原生广告对象的跟踪信息缓存,key : 广告位和场景，内层key为AdNativeBean
    private ConcurrentHashMap<BaseAdManagerKey, ConcurrentHashMap<AdNativeBean, AdCacheBean>> cacheMapForTrackingInfoForNative = new ConcurrentHashMap<>();

    // 不带原生广告对象的跟踪信息缓存,key : 广告位和场景，内层key为广告单元
    private ConcurrentHashMap<BaseAdManagerKey, ConcurrentHashMap<Key, AdCacheBean>> cacheMapForTrackingInfo = new ConcurrentHashMap<>();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private AdCacheManager() {
    }

    public synchronized static AdCacheManager getInstance() {
        if (sIntance == null) {
            sIntance = new AdCacheManager();
        }
        return sIntance;
    }

    /**
     * 添加一个广告缓存项
     *
     * @param placementId  广告位Id
     * @param baseHelper  广告数据
     * @param cacheTime  缓存时间
     */
    public void addCache(final String placementId, final String scene, final BaseHelper baseHelper, final AdParam.Base adParam, AdPlacement.AdUnit adUnit1, final long cacheTime, final List<AdNativeBean> adNativeBeans) {
        // Locks the singleton so that finding or creating the inner map and storing the bean
        // happen as one step against concurrent lookups and removals.
        synchronized (this) {
            ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            // The helper's own unit takes precedence: if it has one, that unit's id and hybrid
            // type form the key and the adUnit1 argument is ignored. Otherwise adUnit1 is written
            // into the helper, so later ranking, which reads units through the helper, sees it.
            AdPlacement.AdUnit adUnit = baseHelper.getAdUnit();
            if (adUnit == null) {
                baseHelper.setAdUnit(adUnit1);
            } else {
                adUnit1 = adUnit;
            }
            // The first load for this placement and scene creates the inner map.
            if (adCacheInfoMap == null) {
                adCacheInfoMap = new ConcurrentHashMap<>();
                cacheMap.put(new BaseAdManagerKey(placementId, scene), adCacheInfoMap);
            }
            AdCacheBean adCacheBean = new AdCacheBean();
            adCacheBean.setParam(adParam);
            adCacheBean.setBaseHelper(baseHelper);
            // The update time and cacheTime are stored on the bean; this class never reads them
            // back itself.
            adCacheBean.setUpdateTime(System.currentTimeMillis());
            adCacheBean.setCacheTime(cacheTime);
            adCacheBean.setAdObjectList(adNativeBeans);
            // A second load for the same unit id and hybrid type replaces the earlier bean, so at
            // most one bean per unit is held for a placement and scene.
            adCacheInfoMap.put(new Key(adUnit1.unitId, adUnit1.getHybridType()), adCacheBean);
        }
    }

    /**
     * Fallback search across every other placement id known to AdPlacementManager, returning the
     * first hit. Each placement is tried with the caller's scene, not the scene it was registered
     * with. When several placements have ads, the iteration order of the concurrent map decides
     * which one wins.
     */
    private AdCacheBean getCacheFromOtherPlacementId(String placementId, String scene) {
        synchronized (this) {
            ConcurrentHashMap<BaseAdManagerKey, AdPlacement> adPlacementMap = AdPlacementManager.getInstance().getAdPlacementMap();
            if (adPlacementMap == null) {
                return null;
            }
            Iterator<BaseAdManagerKey> iterator = adPlacementMap.keySet().iterator();
            while (iterator.hasNext()) {
                BaseAdManagerKey baseAdManagerKey = iterator.next();
                String placementIdTemp = baseAdManagerKey.placementId;
                // Skips the requesting placement itself and keys with a null id. A placement id
                // registered under several scenes is tried once per key, each time with the same
                // arguments.
                if (placementIdTemp != null && !placementIdTemp.equals(placementId)) {
                    AdCacheBean adCacheBean = getCacheFromPlacementId(placementIdTemp, scene);
                    if (adCacheBean != null) {
                        LogUtil.iP(placementId, TAG, () -> "getCacheFromOtherPlacementId adCacheBean:" + adCacheBean);
                        return adCacheBean;
                    }
                }
            }
            return null;
        }
    }


    /**
     * Picks one bean from the loaded candidates and returns it paired with the list it was chosen
     * from. That list is the single-item input list when there is only one candidate, otherwise
     * every candidate sorted by priority then price. An empty input gives null. When a
     * second-ranked unit exists, the chosen bean's second price is set from that unit's price, or
     * 0 when the unit has no helper or unit.
     */
    @Nullable
    private Pair<AdCacheBean,List<AdCacheBean>> getAdCacheBeanWithPriceAndWeight(String placementId,
                                                                                 List<AdCacheBean> availableAdCache,
                                                                                 Map<AdPlacement.AdUnit, AdCacheBean> availableAdUnitMap) {
        if (availableAdCache.isEmpty()) {
            LogUtil.iP(placementId, TAG, () -> "getAdCacheBeanWithPriceAndWeight availableAdCache.isEmpty()");
            return null;
        }
        // A lone candidate is returned without ranking and without setting a second price.
        if (availableAdCache.size() == 1) {
            if (availableAdCache.get(0) != null && availableAdCache.get(0).getBaseHelper() != null && availableAdCache.get(0).getBaseHelper().getAdUnit() != null) {
                LogUtil.iP(placementId, TAG, () -> "getAdCacheBeanWithPriceAndWeight availableAdCache.size() == 1,adUnit:" + availableAdCache.get(0).getBaseHelper().getAdUnit());
            }
            return new Pair<>(availableAdCache.get(0),availableAdCache);
        }

        List<AdPlacement.AdUnit> availableAdUnits = new ArrayList<>();
        List<AdCacheBean> availableAdUnitCaches = new ArrayList<>();
        List<AdCacheBean> availablePriorityAdUnitCaches = new ArrayList<>();
        // Fills availableAdUnits and availableAdUnitCaches, in matching order, with the tied top
        // candidates. Fills availablePriorityAdUnitCaches with all candidates sorted best first.
        getMaxPriceList(availableAdUnitMap, availableAdUnits, availableAdUnitCaches, availablePriorityAdUnitCaches);

        if (LogUtil.isDebug()){
            for (AdCacheBean cacheBean : availablePriorityAdUnitCaches) {
                if (cacheBean != null && cacheBean.getBaseHelper() != null && cacheBean.getBaseHelper().getAdUnit() != null) {
                    LogUtil.iP(placementId, "per", () -> "getAdCacheBeanWithPriceAndWeight high price adUnit:" + (cacheBean.getBaseHelper().getAdUnit()));
                }
            }
        }

        // The head of the sorted list is the best by priority and price alone, before the provider
        // tie-break that was applied to the candidates.
        AdCacheBean maxPriorityAdCache = availablePriorityAdUnitCaches.get(0);
        if (maxPriorityAdCache != null) {
            int index = availableAdUnitCaches.indexOf(maxPriorityAdCache);
            if (index != -1) {//最高价在候选列表中，可能有多个候选者的价格一样
                // With one candidate that is the sorted head, it wins outright and the next sorted
                // unit's price becomes its second price; for example, sorted prices 5 and 3 give a
                // second price of 3.
                if (availableAdUnitCaches.size() == 1) {
                    if (availablePriorityAdUnitCaches.size() > 1) {
                        float price = 0f;
                        AdCacheBean secondPriceAdCache = availablePriorityAdUnitCaches.get(1);
                        if (secondPriceAdCache != null && secondPriceAdCache.getBaseHelper() != null && secondPriceAdCache.getBaseHelper().getAdUnit() != null) {
                            price = secondPriceAdCache.getBaseHelper().getAdUnit().getPrice();
                        }
                        maxPriorityAdCache.setSecondPrice(price);
                    }
                    return new Pair<>(maxPriorityAdCache,availablePriorityAdUnitCaches);
                }
                AdCacheBean adCacheBean = null;
                for (AdCacheBean cacheBean : availableAdUnitCaches) {//优先取竞价
                    // A candidate whose helper or unit is null throws here; the exception is
                    // printed and that candidate is skipped.
                    try {
                        if (2 == cacheBean.getBaseHelper().getAdUnit().getBiddingType()) {
                            adCacheBean = cacheBean;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // When no tied candidate has bidding type 2, one is drawn at random by unit
                // weight.
                if (adCacheBean == null) {
                    adCacheBean = getAdCacheWithWeight(placementId, availableAdUnits, availableAdUnitCaches);
                }
                AdCacheBean secondPriceAdCache = null;
                // With n tied candidates, the entry at index n of the sorted list supplies the
                // second price. For example, sorted prices 5, 5, 5, 4 with three candidates give a
                // second price of 4. If every sorted unit is a candidate, index 1 is used instead,
                // so two candidates at 5 give a second price of 5.
                if (availablePriorityAdUnitCaches.size() > availableAdUnitCaches.size() && availableAdUnitCaches.size() > 1) {
                    secondPriceAdCache = availablePriorityAdUnitCaches.get(availableAdUnitCaches.size());
                } else if (availablePriorityAdUnitCaches.size() > 1) {
                    secondPriceAdCache = availablePriorityAdUnitCaches.get(1);
                }
                float price = 0;
                if (secondPriceAdCache != null && secondPriceAdCache.getBaseHelper() != null && secondPriceAdCache.getBaseHelper().getAdUnit() != null) {
                    price = secondPriceAdCache.getBaseHelper().getAdUnit().getPrice();
                }
                adCacheBean.setSecondPrice(price);
                return new Pair<>(adCacheBean,availablePriorityAdUnitCaches);
            } else {
                // The sorted head is not a candidate. This can happen, for example, when the
                // provider tie-break chose another unit of equal priority and price. The head is
                // still returned, with the next sorted unit's price as its second price.
                if (availablePriorityAdUnitCaches.size() > 1) {
                    float price = 0;
                    AdCacheBean secondPriceAdCache = availablePriorityAdUnitCaches.get(1);
                    if (secondPriceAdCache != null && secondPriceAdCache.getBaseHelper() != null && secondPriceAdCache.getBaseHelper().getAdUnit() != null) {
                        price = secondPriceAdCache.getBaseHelper().getAdUnit().getPrice();
                    }
                    maxPriorityAdCache.setSecondPrice(price);
                }
                return new Pair<>(maxPriorityAdCache,availablePriorityAdUnitCaches);
            }
        }
        return null;
    }


    /**
     * Draws one unit from availableAdUnits by weight through WeightHelper and returns the cache
     * bean at the same index, so the two lists must be parallel. Returns null when the drawn unit
     * is not in the list or has no matching entry.
     */
    public static AdCacheBean getAdCacheWithWeight(String placementId, List<AdPlacement.AdUnit> availableAdUnits,
                                                   List<AdCacheBean> availableAdCache) {
        WeightHelper<AdPlacement.AdUnit> weightHelper = new WeightHelper<>();
        AdPlacement.AdUnit adUnit = weightHelper.getRandomWithWeight(availableAdUnits);
        int index = availableAdUnits.indexOf(adUnit);
        if (index > -1 && availableAdCache.size() > index) {
            LogUtil.iP(placementId, TAG, () -> "getAdCacheWithWeight adUnit:" + availableAdCache.get(index));
            return availableAdCache.get(index);
        }
        LogUtil.iP(placementId, TAG, () -> "getAdCacheWithWeight adUnit is null,index:" + index + ",availablAdCache.size():" + availableAdCache.size());
        return null;
    }

    /**
     * Fallback for one specific unit: walks every placement and scene that has cached entries,
     * skipping the requesting placement id, and returns the first loaded bean stored under the
     * unit's id and hybrid type. Unlike getCacheFromOtherPlacementId, each entry is checked with
     * its own scene.
     */
    private AdCacheBean getCacheFromOtherPlacementIdAndAdUnit(String placementId, AdPlacement.AdUnit adUnit) {
        synchronized (this) {
            Iterator<BaseAdManagerKey> iterator = cacheMap.keySet().iterator();
            while (iterator.hasNext()) {
                BaseAdManagerKey baseAdManagerKey = iterator.next();
                String placementIdTemp = baseAdManagerKey.placementId;
                String sceneTemp = baseAdManagerKey.scene;
                if (placementIdTemp != null && !placementIdTemp.equals(placementId)) {
                    AdCacheBean adCacheBean = getCacheFromPlacementIdAndAdUnit(placementIdTemp, sceneTemp, adUnit);
                    if (adCacheBean != null) {
                        LogUtil.iP(placementId, TAG, () -> "getCacheFromOtherPlacementIdAndAdUnit adCacheBean:" + adCacheBean);
                        return adCacheBean;
                    }
                }

            }
            return null;
        }
    }

    /**
     * Looks in the requested placement and scene first. Only when that yields nothing, and the
     * placement's configuration does not disable it, does it borrow from other placements. A
     * placement unknown to AdPlacementManager gets no fallback.
     */
    public AdCacheBean getCache(String placementId, String scene) {
        synchronized (this) {
            AdCacheBean adCacheBean = getCacheFromPlacementId(placementId, scene);
            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(placementId, scene);
            if (adPlacement != null && !adPlacement.isDisableCacheInOtherPlacement() && adCacheBean == null) {
                LogUtil.eP(placementId, () -> "getCacheFromOtherPlacementId");
                adCacheBean = getCacheFromOtherPlacementId(placementId, scene);
            }
            return adCacheBean;
        }
    }

    /**
     * Same own-then-others order as getCache, but for one given unit. This method takes no lock
     * itself; each helper it calls locks on its own.
     */
    public AdCacheBean queryCacheIfExist(String placementId, AdPlacement.AdUnit adUnit, String scene) {
        AdCacheBean adCacheBean = getCacheFromPlacementIdAndAdUnit(placementId, scene, adUnit);
        AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(placementId, scene);
        if (adPlacement != null && !adPlacement.isDisableCacheInOtherPlacement() && adCacheBean == null) {
            adCacheBean = getCacheFromOtherPlacementIdAndAdUnit(placementId, adUnit);
        }
        return adCacheBean;
    }

    /**
     * Returns the bean only if one exists for this unit's id and hybrid type and it reports itself
     * loaded for the placement. A null unit or null unit id gives null.
     */
    private AdCacheBean getCacheFromPlacementIdAndAdUnit(String placementId, String scene, AdPlacement.AdUnit adUnit) {
        synchronized (this) {
            AdCacheBean adCacheBean = null;
            if (adUnit == null || adUnit.unitId == null) {
                return adCacheBean;
            }
            ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            if (adCacheInfoMap != null) {
                AdCacheBean adCacheBeanTemp = adCacheInfoMap.get(new Key(adUnit.unitId, adUnit.getHybridType()));
                if (adCacheBeanTemp != null) {
                    if(adCacheBeanTemp.isLoaded(placementId)){
                        adCacheBean = adCacheBeanTemp;
                    }
                }
            }
            return adCacheBean;
        }
    }

    private AdCacheBean getCacheFromPlacementId(String placementId, String scene) {
        // Same selection, with bidding units included.
        return getCacheFromPlacementId(placementId, false, scene);
    }

    /**
     * 获取缓存广告，ignoreBidding为true时跳过竞价广告
     */
    public AdCacheBean getCacheFromPlacementId(final String placementId, boolean ignoreBidding, String scene) {
        synchronized (this) {
            if (TextUtils.isEmpty(placementId)) {
                LogUtil.eP(placementId, () -> "getCacheFromPlacementId placementId empty");
                return null;
            }

            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(placementId, scene);
            if (adPlacement == null) {
                LogUtil.eP(placementId, () -> "getCacheFromPlacementId adPlacement is null");
                return null;
            }

            ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            if (adCacheInfoMap == null) {
                LogUtil.eP(placementId, () -> "getCacheFromPlacementId adCacheInfoMap is null");
                return null;
            }
            // The placement's configured unit list drives the search, so a cached bean whose unit
            // is no longer configured is never picked.
            List<AdPlacement.AdUnit> availableAdUnits = new ArrayList<>();
            if (adPlacement.getAdUnitList() != null) {
                availableAdUnits.addAll(adPlacement.getAdUnitList());
            }

            List<AdCacheBean> availableAdCache = new ArrayList<>();
            Map<AdPlacement.AdUnit, AdCacheBean> availableAdUnitMap = new HashMap<>();
            if (!availableAdUnits.isEmpty()) {
                for (int i = 0; i < availableAdUnits.size(); i++) {
                    AdPlacement.AdUnit tempAdUnit = availableAdUnits.get(i);
                    if (tempAdUnit == null) {
                        continue;
                    }
                    // With ignoreBidding set, units of bidding type 2 are dropped before lookup.
                    if (ignoreBidding && tempAdUnit.getBiddingType() == 2) {
                        continue;
                    }
                    Key key = new Key(tempAdUnit.unitId, tempAdUnit.getHybridType());
                    AdCacheBean adCacheBean = adCacheInfoMap.containsKey(key) ? adCacheInfoMap.get(key) : null;
                    if (adCacheBean == null) {
                        continue;
                    }
                    // A bean that is cached but not loaded for this placement stays in the map; it
                    // is just not a candidate.
                    if (!adCacheBean.isLoaded(placementId)) {
                        LogUtil.iP(placementId, TAG, () -> "getCacheFromPlacementId adCacheInfo.isLoaded() false");
                        continue;
                    }
                    // Two views of the same candidates: the map feeds ranking by unit, and the
                    // list decides the empty and single-candidate shortcuts.
                    availableAdUnitMap.put(tempAdUnit, adCacheBean);
                    availableAdCache.add(adCacheBean);
                }
            }
            Pair<AdCacheBean,List<AdCacheBean>> cachePair = getAdCacheBeanWithPriceAndWeight(placementId,availableAdCache,availableAdUnitMap);
            if (cachePair != null) {
                return cachePair.first;
            }
        }
        return null;
    }

    /**
     * 按优先级和价格排序获取缓存广告列表，选中的最高出价广告放在列表首位
     */
    public List<AdCacheBean> getAllCacheFromPlacementId(final String placementId, boolean ignoreBidding, String scene) {
        // Runs the same candidate collection and selection as getCacheFromPlacementId but returns
        // the ranked list instead of one bean. An empty placement id, an unknown placement or a
        // missing cache map give null. No loaded candidate gives an empty list.
        synchronized (this) {
            if (TextUtils.isEmpty(placementId)) {
                LogUtil.eP(placementId, () -> "getCacheFromPlacementId placementId empty");
                return null;
            }

            AdPlacement adPlacement = AdPlacementManager.getInstance().getAdPlacement(placementId, scene);
            if (adPlacement == null) {
                LogUtil.eP(placementId, () -> "getCacheFromPlacementId adPlacement is null");
                return null;
            }

            ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            if (adCacheInfoMap == null) {
                LogUtil.eP(placementId, () -> "getCacheFromPlacementId adCacheInfoMap is null");
                return null;
            }
            List<AdPlacement.AdUnit> availableAdUnits = new ArrayList<>();
            if (adPlacement.getAdUnitList() != null) {
                availableAdUnits.addAll(adPlacement.getAdUnitList());
            }

            List<AdCacheBean> availableAdCache = new ArrayList<>();
            Map<AdPlacement.AdUnit, AdCacheBean> availableAdUnitMap = new HashMap<>();
            if (!availableAdUnits.isEmpty()) {
                for (int i = 0; i < availableAdUnits.size(); i++) {
                    AdPlacement.AdUnit tempAdUnit = availableAdUnits.get(i);
                    if (tempAdUnit == null) {
                        continue;
                    }
                    if (ignoreBidding && tempAdUnit.getBiddingType() == 2) {
                        continue;
                    }
                    Key key = new Key(tempAdUnit.unitId, tempAdUnit.getHybridType());
                    AdCacheBean adCacheBean = adCacheInfoMap.containsKey(key) ? adCacheInfoMap.get(key) : null;
                    if (adCacheBean == null) {
                        continue;
                    }
                    if (!adCacheBean.isLoaded(placementId)) {
                        LogUtil.iP(placementId, TAG, () -> "getCacheFromPlacementId adCacheInfo.isLoaded() false");
                        continue;
                    }
                    availableAdUnitMap.put(tempAdUnit, adCacheBean);
                    availableAdCache.add(adCacheBean);
                }
            }
            Pair<AdCacheBean,List<AdCacheBean>> cachePair = getAdCacheBeanWithPriceAndWeight(placementId,availableAdCache,availableAdUnitMap);
            if (cachePair != null) {
                AdCacheBean adCacheBean = cachePair.first;
                List<AdCacheBean>  adCacheBeanList = cachePair.second;
                LogUtil.iP(placementId,"per",()->"\u7f13\u5b58\u91cc\u83b7\u53d6\u5230\u6700\u9ad8\u4ef7\u7684\u662f \uff1a"+adCacheBean.getBaseHelper().getAdUnit());
                if(adCacheBean!=null && adCacheBeanList!=null){
                    int index = adCacheBeanList.indexOf(adCacheBean);
                    if(index!=-1 && index!=0){//index大于0说明列表头部有相同出价的对象，需要把当前这个放到列表头部，防止下一个不是这个出价最高的
                        // This is a swap, not a move: with ranked list A, B, C and C chosen, the
                        // result is C, B, A.
                        Collections.swap(adCacheBeanList,0,index);
                        for (AdCacheBean adCacheBean1 : adCacheBeanList) {
                            if (adCacheBean1 != null && adCacheBean1.getBaseHelper() != null && adCacheBean1.getBaseHelper().getAdUnit() != null) {
                                LogUtil.iP(placementId,"per",()->"\u91cd\u65b0\u6392\u5e8f\u540e adUnit:" + (adCacheBean1.getBaseHelper().getAdUnit()));
                            }
                        }
                    }
                    return adCacheBeanList;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Static ranking helper that fills three caller-supplied lists, which should start empty.
     * Candidates are the units with the highest priority, then the highest price among those. At
     * equal price, units of provider MANGGUO win over others, and units equal on all three are
     * kept together. Iteration follows the HashMap key order, which is unspecified.
     */
    public static void getMaxPriceList(Map<AdPlacement.AdUnit, AdCacheBean> availableAdUnitMap, List<AdPlacement.AdUnit> availableAdUnits, List<AdCacheBean> availableAdUnitCaches, List<AdCacheBean> availablePriorityAdUnitCaches) {
        // These starting values mean a unit needs a priority of at least 0 and a price of at least
        // -1 to become a candidate; a unit with negative priority is never chosen.
        float maxPriceTemp = -1;
        AdProviderType maxPriceAdProviderType = null;
        int maxPriority = 0;
        //优先取优先级最高的
        Iterator<AdPlacement.AdUnit> unitIterator = availableAdUnitMap.keySet().iterator();
        while (unitIterator.hasNext()) {
            AdPlacement.AdUnit tmpAdUnit = unitIterator.next();
            boolean replace;
            // Example: units A (priority 0, price 5), B (priority 0, price 5, MANGGUO) and C
            // (priority 0, price 3), seen in that order. A is taken first, B then replaces it, and
            // C is skipped as cheaper, leaving B alone.
            if (tmpAdUnit.getPriority() > maxPriority) {
                replace = true;
            } else if (tmpAdUnit.getPriority() != maxPriority) {
                continue;
            } else if (tmpAdUnit.getPrice() > maxPriceTemp) {
                replace = true;
            } else if (tmpAdUnit.getPrice() != maxPriceTemp) {
                continue;
            } else if (maxPriceAdProviderType != AdProviderType.MANGGUO && tmpAdUnit.getAdProviderType() == AdProviderType.MANGGUO) {
                //同价时芒果优先
                replace = true;
            } else if ((maxPriceAdProviderType == AdProviderType.MANGGUO) == (tmpAdUnit.getAdProviderType() == AdProviderType.MANGGUO)) {
                //同价且同类，作为并列候选
                replace = false;
            } else {
                // Reached only when the current best is MANGGUO and this unit is not, so this unit
                // is left out.
                continue;
            }
            // A better unit resets both candidate lists before it is added, while a tie just
            // appends; either way the two lists stay index-aligned.
            if (replace) {
                maxPriceTemp = tmpAdUnit.getPrice();
                maxPriceAdProviderType = tmpAdUnit.getAdProviderType();
                maxPriority = tmpAdUnit.getPriority();
                availableAdUnits.clear();
                availableAdUnitCaches.clear();
            }

            availableAdUnits.add(tmpAdUnit);
            availableAdUnitCaches.add(availableAdUnitMap.get(tmpAdUnit));
        }
        // The full sorted list covers every unit regardless of provider. Collections.sort is
        // stable, so units that compare equal keep the map's key order.
        List<AdPlacement.AdUnit> adUnitsTmp = new ArrayList<>();
        adUnitsTmp.addAll(availableAdUnitMap.keySet());
        Collections.sort(adUnitsTmp, new Comparator<AdPlacement.AdUnit>() {
            @Override
            public int compare(AdPlacement.AdUnit o1, AdPlacement.AdUnit o2) {
                if (o1 != null && o2 != null) {
                    // Sorts highest first: priority decides, and price only orders units of equal
                    // priority. Price gaps under 0.00001 truncate to 0 and count as equal.
                    if (o1.getPriority() != o2.getPriority()) {
                        return Integer.compare(o2.getPriority(), o1.getPriority());
                    }
                    return (int) ((o2.getPrice() - o1.getPrice()) * 100000);
                }
                // A null unit compares as equal to anything.
                return 0;
            }
        });
        // Null units are left out, so this list can be shorter than the key set.
        for (AdPlacement.AdUnit item : adUnitsTmp) {
            if (item != null) {
                availablePriorityAdUnitCaches.add(availableAdUnitMap.get(item));
            }
        }
    }

    /**
     * Drops the whole placement and scene from the ad cache and from both tracking maps. An empty
     * placement id leaves everything in place.
     */
    public void clearCache(String placementId, String scene) {
        synchronized (this) {
            BaseAdManagerKey baseAdManagerKey = new BaseAdManagerKey(placementId, scene);
            if (!TextUtils.isEmpty(placementId) && cacheMap.containsKey(baseAdManagerKey)) {
                cacheMap.remove(baseAdManagerKey);
            }

            if (!TextUtils.isEmpty(placementId) && cacheMapForTrackingInfoForNative.containsKey(baseAdManagerKey)) {
                cacheMapForTrackingInfoForNative.remove(baseAdManagerKey);
            }

            if (!TextUtils.isEmpty(placementId) && cacheMapForTrackingInfo.containsKey(baseAdManagerKey)) {
                cacheMapForTrackingInfo.remove(baseAdManagerKey);
            }
        }
    }

    /**
     * Removes one unit's bean whatever its state. An empty unit id, an empty placement id, or no
     * cache for the pair make it a no-op.
     */
    public void removeCacheForce(String placementId, String scene, String adUnitId, int hybridType) {
        synchronized (this) {
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                return;
            }
            ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            if (adCacheInfoMap == null || adCacheInfoMap.isEmpty()) {
                return;
            }
            Key key = new Key(adUnitId, hybridType);
            if(adCacheInfoMap.containsKey(key)){
                adCacheInfoMap.remove(key);
            }
        }
    }
    /**
     * Removes the unit's bean only when it holds no native ad objects, whether the list is null or
     * empty; a bean still holding any is kept. Unlike removeCacheForce, the placement id is not
     * checked for emptiness.
     */
    public void removeCacheWhenNativeBeanListIsEmpty(String placementId, String scene, String adUnitId, int hybridType) {
        synchronized (this) {
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            ConcurrentHashMap<Key, AdCacheBean> adCacheInfoMap = cacheMap.get(new BaseAdManagerKey(placementId, scene));
            if (adCacheInfoMap == null || adCacheInfoMap.isEmpty()) {
                return;
            }
            Key key = new Key(adUnitId, hybridType);
            if (adCacheInfoMap.containsKey(key)) {
                AdCacheBean adCacheBean = adCacheInfoMap.get(key);
                List<AdNativeBean> adNativeBeanList = adCacheBean.getAdObjectList();
                if (adNativeBeanList == null || adNativeBeanList.isEmpty()) {
                    LogUtil.iP(placementId, TAG, () -> "AdCacheManager removeCache, adUnitId:" + adUnitId);
                    adCacheInfoMap.remove(key);
                }
            }
        }
    }


    /**
     * Stores a bean for later tracking. It is keyed by the native ad object when one is given, and
     * otherwise by unit id and hybrid type. A later save under the same key overwrites the earlier
     * bean. This method takes no lock.
     */
    public void saveAdCacheBeanForTrackingInfo(String placementId, String scene, String adUnitId, int hybridType,
                                               AdNativeBean mAdNativeBean, AdCacheBean adCacheBean) {
        BaseAdManagerKey baseAdManagerKey = new BaseAdManagerKey(placementId, scene);
        if (mAdNativeBean == null) {//无原生广告对象，按广告单元存储
            if (!cacheMapForTrackingInfo.containsKey(baseAdManagerKey)) {
                ConcurrentHashMap<Key, AdCacheBean> adCacheBeanHashMap = new ConcurrentHashMap<>();
                cacheMapForTrackingInfo.put(baseAdManagerKey, adCacheBeanHashMap);
            }
            Key key = new Key(adUnitId, hybridType);
            cacheMapForTrackingInfo.get(baseAdManagerKey).put(key, adCacheBean);
        } else {//按原生广告对象存储
            if (!cacheMapForTrackingInfoForNative.containsKey(baseAdManagerKey)) {
                ConcurrentHashMap<AdNativeBean, AdCacheBean> adCacheBeanHashMap = new ConcurrentHashMap<>();
                cacheMapForTrackingInfoForNative.put(baseAdManagerKey, adCacheBeanHashMap);
            }
            cacheMapForTrackingInfoForNative.get(baseAdManagerKey).put(mAdNativeBean, adCacheBean);
        }
    }

    /**
     * Takes the bean saved by saveAdCacheBeanForTrackingInfo out of the matching tracking map, so
     * a second call for the same key returns null. When a native ad object is given, it is the
     * only key used; without one, a null unit id returns null.
     */
    public AdCacheBean getTrackingInfoAndRemove(String placementId, String scene, String adUnitId, int hybridType,
                                                AdNativeBean mAdNativeBean) {
        BaseAdManagerKey baseAdManagerKey = new BaseAdManagerKey(placementId, scene);
        if (mAdNativeBean == null) {//无原生广告对象，按广告单元查找
            if (!cacheMapForTrackingInfo.containsKey(baseAdManagerKey)) {
                return null;
            }
            if (adUnitId != null) {
                Key key = new Key(adUnitId, hybridType);
                return cacheMapForTrackingInfo.get(baseAdManagerKey).remove(key);
            }
        } else {//按原生广告对象查找
            if (!cacheMapForTrackingInfoForNative.containsKey(baseAdManagerKey)) {
                return null;
            }
            return cacheMapForTrackingInfoForNative.get(baseAdManagerKey).remove(mAdNativeBean);
        }

        return null;
    }

    /**
     * Returns the live inner map itself, not a copy, so changes made through it act on the cache
     * directly. Returns null when nothing is cached for the pair.
     */
    public ConcurrentHashMap<Key, AdCacheBean> getCacheAdCacheBeanMap(String placementId, String scene) {
        return cacheMap.get(new BaseAdManagerKey(placementId, scene));
    }

    /**
     * Sets priority to 10 when setOrUnSet is true, or 0 otherwise, on the MANGGUO units cached for
     * this placement and scene, reaching each unit through its bean's helper. getMaxPriceList
     * compares priority before price, so this changes where those units rank on the next
     * selection.
     */
    public void modifyPriority(String placementId, String scene, boolean setOrUnSet) {
        synchronized (this) {
            ConcurrentHashMap<Key, AdCacheBean> adCacheBeanConcurrentHashMap = getCacheAdCacheBeanMap(placementId, scene);
            if (adCacheBeanConcurrentHashMap != null && !adCacheBeanConcurrentHashMap.isEmpty()) {
                Collection<AdCacheBean> adCacheBeans = adCacheBeanConcurrentHashMap.values();
                for (AdCacheBean adCacheBean : adCacheBeans) {
                    if (adCacheBean != null && adCacheBean.getBaseHelper() != null && adCacheBean.getBaseHelper().getAdUnit() != null) {
                        AdPlacement.AdUnit adUnit = adCacheBean.getBaseHelper().getAdUnit();
                        if (adUnit != null && AdProviderType.MANGGUO.equals(adUnit.getAdProviderType())) {
                            LogUtil.iP(placementId, () -> "modifyPriority setOrUnSet:" + setOrUnSet + ", adUnit:" + adUnit);
                            adUnit.setPriority(setOrUnSet ? 10 : 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Inner cache key, equal when both unit id and hybrid type match, so one unit id under two
     * hybrid types is cached twice. A null unit id is allowed and equals another null.
     */
    public static class Key {
        public String adUnitId;
        public int hybridType;

        public Key(String adUnitId, int hybridType) {
            this.adUnitId = adUnitId;
            this.hybridType = hybridType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Key key = (Key) o;
            return hybridType == key.hybridType && Objects.equals(adUnitId, key.adUnitId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(adUnitId, hybridType);
        }
    }
}
