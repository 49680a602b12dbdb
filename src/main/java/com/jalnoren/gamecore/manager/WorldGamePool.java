/*
 * Keeps an in-memory cache of sub-package records keyed by package ident, mirrored as one JSON
 * string per ident in the "world_package_info" SpUtil store, and fills gaps from a network lookup
 * by ident. getGameInfoList splits the requested idents into cached copies and missing ones, then
 * requestGameInfoList sends the missing ones as one comma-joined string. checkRequesting and
 * responsePackageByIdentResult share requestingKeysMap so that an identical in-flight request only
 * gathers extra callbacks. Results pass through convertGameInfo and saveGameAndVideoBean, which
 * writes to memory at once and to storage on a worker, before every waiting callback is called on
 * the main thread. The constructor clears stored records after a language change, subscribes to
 * GameInfoPrefetchEvent and then loads the stored records.
 */
package com.jalnoren.gamecore.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.bean.PackageListBean;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.gamecore.bean.AudioBean;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.interfaces.IWorldGameListResult;
import com.jalnoren.managers.PageEngineDataManager;
import com.jalnoren.net.WorldMainApiPresenter;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.IntegerUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.color.utils.StringUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.WorldConvertUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GameInfoPrefetchEvent;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 描述：门户游戏池
 */
class WorldGamePool {

    private final static String TAG = "===WorldDataManager====WorldGamePool===";
    /**
     * 本地数据
     */
    private final Map<String, GameAndVideoBean> gameAndVideoBeanMap;
    /**
     * 是否在获取子包数据，防止重复获取
     */
    private final Map<String, CopyOnWriteArrayList<IWorldGameListResult>> requestingKeysMap = new ConcurrentHashMap<>();

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed pool.
     */
    private static volatile WorldGamePool instance;

    /**
     * Double-checked locking: the outer check avoids locking once the pool exists, and the inner
     * check stops two threads that both saw null from each building one.
     */
    protected static WorldGamePool getInstance() {
        if (instance == null) {
            synchronized (WorldGamePool.class) {
                if (instance == null) {
                    instance = new WorldGamePool();
                }
            }
        }
        return instance;
    }

    public WorldGamePool() {
        this.gameAndVideoBeanMap = new ConcurrentHashMap<>();
        // Stored records are tied to the UI language last recorded here; when the current language
        // differs, the whole store is cleared and the new language saved, which must happen before
        // loadLocalGameAndVideoBeanMap runs so no record from the old language is loaded.
        String preLocal = SpUtil.getInstance().get("kay_world_package_info_lang", "");
        String local = UIUtil.getLanguage();
        if (!TextUtils.equals(preLocal, local)) {
            SpUtil.getInstance("world_package_info").clear();
            SpUtil.getInstance().set("kay_world_package_info_lang", local);
        }
        //注册草坪事件，当新子包添加成功后，需要去后台获取相应子包信息
        KidsRxBus.registerWork(this, GameInfoPrefetchEvent.class, event -> {
            List<String> identList = event.getIdentList();
            // An empty ident list is ignored; otherwise the idents are fetched with the network
            // allowed, and the callback posts GAME_INFO_REQUEST_COMPLETE with true when the merged
            // list is empty and then hands the list to addRecentPackageToRecord. If every ident is
            // already cached, that callback runs synchronously inside this handler.
            if (!identList.isEmpty()) {
                //准备请求子包
                getGameInfoList(true, identList, list -> {
                    //到这里说明子包请求已经结束，发送一条通知，让首页知道
                    KidsRxBus.post(KidsEvent.GAME_INFO_REQUEST_COMPLETE, CollectionUtil.isEmpty(list));
                    WorldDataManager.getInstance().addRecentPackageToRecord(list);
                });
            }
        });
        loadLocalGameAndVideoBeanMap();
    }

    /**
     * 检查是否正在请求
     *
     * @param keys     当前请求的子包
     * @param callback 回调
     * @return 是否正在请求 正在请求包含在请求列表中，返回true，否则返回false
     */
    private boolean checkRequesting(String keys, @Nullable IWorldGameListResult callback) {
        // An empty key string counts as "already requesting", so requestGameInfoList stops without
        // a network call.
        if (TextUtils.isEmpty(keys)) {
            return true;
        }
        //说明当前有请求进入，需要去检查内部是否正在进行此次请求
        if (requestingKeysMap.containsKey(keys)) {
            // A caller without a callback has nothing to attach to the running request, so it just
            // backs off.
            if (callback == null) {
                //当前请求已存在，无需处理
                return true;
            }
            // Attaches the callback to the running request, creating its list if none is held and
            // adding it only once, so a callback passed twice is notified once.
            CopyOnWriteArrayList<IWorldGameListResult> objects = requestingKeysMap.get(keys);
            if (objects == null) {
                CopyOnWriteArrayList<IWorldGameListResult> wrs = new CopyOnWriteArrayList<>();
                wrs.add(callback);
                requestingKeysMap.put(keys, wrs);
            } else {
                if (!objects.contains(callback)) {
                    objects.add(callback);
                    requestingKeysMap.put(keys, objects);
                }
            }
            // True tells the caller not to send another request; attached callbacks are served by
            // responsePackageByIdentResult when the running one ends.
            return true;
        }
        if (callback == null) {
            //如果回调为null 代表着与这次请求无关，只是占了个坑，后续请求这个keys就会进入以上判断
            requestingKeysMap.put(keys, null);
        } else {
            // First request for this exact key string: register its callback and return false so
            // the caller performs the request. Keys are compared as whole strings, so "a,b" and
            // "b,a" count as different requests.
            CopyOnWriteArrayList<IWorldGameListResult> wrs = new CopyOnWriteArrayList<>();
            wrs.add(callback);
            requestingKeysMap.put(keys, wrs);
        }
        return false;
    }

    /**
     * 获取本地数据的副本
     *
     * @param key 子包
     */
    private @Nullable GameAndVideoBean getGameAndVideoBean(String key) {
        // Null for an empty key or a cache miss; getGameInfoList treats null as "must fetch". A
        // hit returns getCloneBean() of the cached entry, not the map entry.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        GameAndVideoBean localBean = gameAndVideoBeanMap.get(key);
        if (localBean == null) {
            return null;
        }
        return localBean.getCloneBean();
    }

    /**
     * 将接口数据转换为子包数据
     */
    private GameAndVideoBean convertGameInfo(WorldFieldDataBean worldChildGames) {
        // Null input is logged and yields null, which callers treat as a failed conversion.
        if (worldChildGames == null) {
            KidsLogUtil.e(KidsLogTag.GAME_LOG, "子包数据异常");
            return null;
        }

        GameAndVideoBean gameAndVideoBean = new GameAndVideoBean();
        // 子包ID
        gameAndVideoBean.setId(worldChildGames.getPackageID());
        // 子包名称
        gameAndVideoBean.setName(worldChildGames.getTitle());
        // 子包标识
        gameAndVideoBean.setIdent(worldChildGames.getPackageIdent());
        // 地址
        gameAndVideoBean.setUrl(worldChildGames.getFileUrl());
        // MD5
        gameAndVideoBean.setMd5Hash(worldChildGames.getFileMD5());
        // 文件字节大小
        gameAndVideoBean.setFileSize(PageEngineDataManager.coverToFileSize(worldChildGames.getFileSize()));
        // The scene value is copied as is; the ident set above is the key the record is cached and
        // stored under.
        gameAndVideoBean.scene = worldChildGames.getPackageScence();
        // 数字 id 与已存储的不一致时，更新存储的 id
        String id = worldChildGames.getPackageID();
        // Only a numeric server id with a non-empty ident is compared with the id WorldDataManager
        // holds for that ident. For example, server "1024" against a stored 1000 saves 1024
        // through KidsThreadUtil.executeMmkvSet, while an equal id skips the write.
        if (StringUtil.isNumeric(id) && !TextUtils.isEmpty(gameAndVideoBean.getIdent())) {
            int packageID = WorldDataManager.getInstance().getPackageID(gameAndVideoBean.getIdent());
            final int id2Int = IntegerUtil.str2Int(id);
            if (packageID != id2Int) {
                KidsThreadUtil.executeMmkvSet(() -> {
                    WorldDataManager.getInstance().savePackageID(gameAndVideoBean.getIdent(), id2Int);
                }, "WorldGamePool#convertGameInfo");
            }
        }

        // 子包类型，默认为一，单机
        gameAndVideoBean.setType(1);
        // 子包支持最低版本
        gameAndVideoBean.setAndroidMinGEVerID(worldChildGames.getAndroidMinGEVerID());
        // appIcon 子包图标
        String appIconUrl = TextUtils.isEmpty(worldChildGames.getAppIconUrl()) ? worldChildGames.getAppIconDefaultUrl() : worldChildGames.getAppIconUrl();
        {
            // Every logo field gets the chosen icon URL, which is the default icon URL when the
            // normal one is empty; the gif field is only set when that URL is non-empty, so an
            // empty result leaves it at the bean's value.
            gameAndVideoBean.setLogo(appIconUrl);
            if (!TextUtils.isEmpty(appIconUrl)) {
                gameAndVideoBean.setLogo_gif(appIconUrl);
            }
            gameAndVideoBean.setLogoCorner(appIconUrl);
            gameAndVideoBean.setSubPackageLogo(appIconUrl);
            gameAndVideoBean.setSubPackageLogoGif(appIconUrl);
        }


        //横版logo
        String horizontalUrl = TextUtils.isEmpty(worldChildGames.getHorizontalUrl()) ? worldChildGames.getHorizontalDefaultUrl() : worldChildGames.getHorizontalUrl();
        {
            // Same fallback as the icon: an empty horizontal URL falls back to the default URL,
            // and the gif field is set only for a non-empty result.
            gameAndVideoBean.setLandscapeImage(horizontalUrl);
            if (!TextUtils.isEmpty(horizontalUrl)) {
                gameAndVideoBean.setLandscapeImage_gif(horizontalUrl);
            }
        }

        //竖版logo
        String verticalUrl = TextUtils.isEmpty(worldChildGames.getVerticalUrl()) ? worldChildGames.getVerticalDefaultUrl() : worldChildGames.getVerticalUrl();
        {
            // Vertical image follows the same fallback rule as the horizontal one.
            gameAndVideoBean.setVerticalImage(verticalUrl);
            if (!TextUtils.isEmpty(verticalUrl)) {
                gameAndVideoBean.setVerticalImage_gif(verticalUrl);
            }
        }

        // 若不支持魔法图标，则使用默认兜底图进行替换
        if (!MagicHelper.getInstance().isDeviceEnable()) {
            // On devices where MagicHelper reports no support, the still images are forced to the
            // default URLs, while the gif fields keep the URLs chosen above.
            gameAndVideoBean.setLandscapeImage(worldChildGames.getHorizontalDefaultUrl());
            gameAndVideoBean.setVerticalImage(worldChildGames.getVerticalDefaultUrl());
        }

        // 横版兜底图
        gameAndVideoBean.setLandscapeImageDefault(worldChildGames.getHorizontalDefaultUrl());

        // 开启 Banner
        final WorldFieldDataBean.PackageFunEntity packageFun = worldChildGames.getPackageFun();
        // Banner and interstitial flags are set only when both the function entity and its cached
        // data exist; otherwise the bean keeps its defaults.
        if (packageFun != null) {
            final WorldFieldDataBean.PackageFunData funDataCacheBean = packageFun.getFunDataCacheBean();
            if (funDataCacheBean != null) {
                gameAndVideoBean.setNeedBanner(funDataCacheBean.banner);
                gameAndVideoBean.setNeedInterstitial(funDataCacheBean.tableInterstitial);
            }
        }

        // 价格信息
        if (worldChildGames.getPriceInfo() != null) {
            // With price info, the pay type comes from its price, price type and end time, and the
            // begin and end times are kept for later checks.
            gameAndVideoBean.andPayType = WorldConvertUtil.getPriceType(worldChildGames.getPriceInfo().getPrice(), worldChildGames.getPriceInfo().getPriceType(), worldChildGames.getPriceInfo().getEndTime());
            gameAndVideoBean.setStartTime(worldChildGames.getPriceInfo().getBeginTime());
            gameAndVideoBean.setEndTime(worldChildGames.getPriceInfo().getEndTime());
        } else {
            // Without price info, only the plain price decides the pay type, with price type 0 and
            // end time 0.
            gameAndVideoBean.andPayType = WorldConvertUtil.getPriceType(worldChildGames.getPrice(), 0, 0L);
        }

        // 子包标记（首页：子包小标） # 0：无 1：新 2：热 3：VIP（非国际 && 非 VIP && 限免） 4：荐
        int tag;
        // 如果子包被限免了，默认标【VIP】
        if (!ColoringProjectUtil.isInternationalApp()
                && !AccountPao.isVipForUnlock()
                && worldChildGames.getPriceInfo() != null
                && worldChildGames.getPriceInfo().getPriceType() == 1) {
            // VIP tag 3 wins over any mark tag, but only for a non-international app, a user who
            // is not VIP for unlocking, and price info whose price type is 1.
            tag = 3;
        } else if (!TextUtils.isEmpty(worldChildGames.getMarkTag())) {
            // Only the first comma-separated mark is checked, in the order hot, new, recommended.
            // For example, "新,热" gives tag 1 because its first element holds "新"; an unmatched
            // first element gives 0.
            String[] markTagN = worldChildGames.getMarkTag().split(",");
            if (markTagN[0].contains("热")) {
                tag = 2;
            } else if (markTagN[0].contains("新")) {
                tag = 1;
            } else if (markTagN[0].contains("荐")) {
                tag = 4;
            } else {
                tag = 0;
            }

        } else {
            tag = 0;
        }
        gameAndVideoBean.setTag(tag);

        // 子包 语音包
        AudioBean audioBean = new AudioBean();
        // The voice-pack download URL also serves as its name, and the bean holds it as a
        // single-element list.
        audioBean.setAudioName(worldChildGames.getLangFileUrl());// 使用下载地址做语音包默认的名称
        audioBean.setDownloadUrl(worldChildGames.getLangFileUrl());
        audioBean.setMd5Hash(worldChildGames.getLangFileMD5());
        audioBean.setFileSize(PageEngineDataManager.coverToFileSize(worldChildGames.getLangFileSize()));
        gameAndVideoBean.setAudio(Collections.singletonList(audioBean));

        // SetType 1 -> viewType 3，SetType 2 -> viewType 2，其余 -> viewType 1
        int setType = IntegerUtil.str2Int(worldChildGames.getSetType());
        // Maps the set type: "1" gives viewType 3, "2" gives 2, and any other value such as "5"
        // gives 1.
        gameAndVideoBean.viewType = setType == 1 ? 3 : (setType == 2 ? 2 : 1);

        // 最低引擎版本检查
        if (gameAndVideoBean.getType() == 1 && gameAndVideoBean.getAndroidMinGEVerID() <= 1000000) {
            return gameAndVideoBean;
        }

        // A package needing a newer engine is purged from memory and storage and yields null, so
        // callers drop it.
        KidsLogUtil.e(KidsLogTag.GAME_LOG, "当前版本不支持该子包: " + gameAndVideoBean.ident);
        removeGameAndVideoBean(gameAndVideoBean.ident);
        return null;
    }


    /**
     * 加载本地子包数据
     */
    private void loadLocalGameAndVideoBeanMap() {
        // With no stored keys there is nothing to load and the cache stays empty.
        String[] allKeys = SpUtil.getInstance("world_package_info").allKeys();
        if (allKeys == null || allKeys.length == 0) {
            //说明此时本地没有子包数据
            return;
        }
        //尝试加快速度，先把集合拼成一个Json
        StringBuilder json = new StringBuilder("[");
        // Joins every non-empty stored JSON object, each followed by a comma, so the whole store
        // is parsed with a single Gson call.
        for (String key : allKeys) {
            if (!TextUtils.isEmpty(key)) {
                String string = SpUtil.getInstance("world_package_info").get(key, "");
                //如果遍历的时候有数据为空就不加了
                if (!TextUtils.isEmpty(string)) {
                    json.append(string).append(",");
                }
            }
        }
        //因为拼的时候都加了一个逗号，需要把最后一个逗号去掉
        int length = json.length();
        //如果不大于1就说明里面全是空的，没有值
        if (length > 1) {
            // Removes the trailing comma: records A and B give "[A,B," and then "[A,B]"; with no
            // non-empty record the builder is just "[" of length 1, which ends up as "[]".
            json.delete(length - 1, length);
        }
        json.append("]");
        // The raw List cast is needed because fromJson is called with a Type token; a null or
        // empty result sends control to the per-key fallback below.
        List<GameAndVideoBean> fromJsonList = (List<GameAndVideoBean>) KidsGsonUtil.fromJson(json.toString(), new TypeToken<List<GameAndVideoBean>>() {
        }.getType());
        if (!CollectionUtil.isEmpty(fromJsonList)) {
            //说明Json拼接成功
            for (GameAndVideoBean gameAndVideoBean : fromJsonList) {
                //已经获取了所有的数据，需要全部读取
                String identKey = gameAndVideoBean.getIdent();
                if (!TextUtils.isEmpty(identKey)) {
                    // Entries are keyed by the ident inside each record, and records without an
                    // ident are skipped.
                    this.gameAndVideoBeanMap.put(identKey, gameAndVideoBean);
                }
            }
        } else {
            //数据拼接失败，只能逐个获取
            for (String key : allKeys) {
                // Fallback parses each stored string on its own, so one unparsable record costs
                // only itself; here the storage key is the map key, which matches the ident for
                // records written by saveGameAndVideoBean.
                if (!TextUtils.isEmpty(key)) {
                    String string = SpUtil.getInstance("world_package_info").get(key, "");
                    if (!TextUtils.isEmpty(string)) {
                        GameAndVideoBean temp = KidsGsonUtil.fromJson(string, GameAndVideoBean.class);
                        if (temp != null && !TextUtils.isEmpty(temp.getIdent())) {
                            this.gameAndVideoBeanMap.put(key, temp);
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除本地数据 当检测到当前包版本过低，或者验证失败时删除本地信息
     */
    private void removeGameAndVideoBean(final String packageIdent) {
        // Empty idents are ignored. The memory entry goes at once so readers stop seeing it, and
        // the storage delete is queued on ThreadUtils.executeBySingle off the caller's thread.
        if (TextUtils.isEmpty(packageIdent)) {
            return;
        }
        gameAndVideoBeanMap.remove(packageIdent);
        ThreadUtils.executeBySingle(new KidsSimpleTask() {
            @Override
            public void onRun() {
                SpUtil.getInstance("world_package_info").delete(packageIdent);
            }
        });
    }

    /**
     * 获取子包数据
     *
     * @param keys     多个不同的子包标识
     * @param callback 请求后的回调
     */
    private void requestGameInfoList(@Nullable String keys, @Nullable IWorldGameListResult callback) {
        // Empty keys are ignored with no callback call, unlike the other failure paths.
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        // Either joins the caller's callback to an identical running request or registers it as
        // the first one for these keys.
        if (checkRequesting(keys, callback)) {
            //如果正在请求就不继续进行
            return;
        }
        // Keys are sent as one comma-joined string of idents, as built by getGameInfoList.
        KidsLogUtil.d(KidsLogTag.GAME_LOG, "请求子包信息接口: " + keys);
        WorldMainApiPresenter.getInstance().getPackageByIdent(keys, new BaseObserver<PackageListBean>() {
            @Override
            public void onData(BaseResponse<PackageListBean> result) {
                // A missing or unsuccessful response still notifies all waiters, with null, and
                // reports the API error.
                if (result == null || !result.isSuccess() || result.data == null) {
                    KidsLogUtil.e(KidsLogTag.GAME_LOG, "请求子包信息接口，接口返回错误");
                    responsePackageByIdentResult(keys, null);
                    AioDevelopAppPoint.apiError("Package/DetailByIdent", "接口无数据");
                    return;
                }
                // Conversion and saving run on a KidsThreadUtil.executeMore worker, not on the
                // response thread.
                KidsThreadUtil.executeMore(() -> {
                    PackageListBean packageListBean = result.getData();
                    if (packageListBean == null) {
                        KidsLogUtil.e(KidsLogTag.GAME_LOG, "请求子包信息接口，接口返回空");
                        responsePackageByIdentResult(keys, null);
                        return;
                    }
                    List<WorldFieldDataBean> childGamesList = packageListBean.getPackageList();
                    // An absent or empty package list ends in a null result for the waiters (see
                    // the else branch).
                    if (childGamesList != null && childGamesList.size() > 0) {
                        List<GameAndVideoBean> resBeans = new ArrayList<>();
                        List<GameAndVideoBean> tempSave = new ArrayList<>();
                        for (WorldFieldDataBean childGamesBean : childGamesList) {
                            // Entries without an ident are skipped, since nothing could be cached
                            // or stored for them.
                            if (childGamesBean == null || TextUtils.isEmpty(childGamesBean.getPackageIdent())) {
                                continue;
                            }
                            // A returned package without an id is removed from memory and storage
                            // and left out of the result.
                            if (TextUtils.isEmpty(childGamesBean.getPackageID())) {
                                //没有子包ID，从本地删掉
                                removeGameAndVideoBean(childGamesBean.getPackageIdent());
                            } else {
                                // Conversion may return null, for example on an unsupported engine
                                // version; such entries are only logged.
                                GameAndVideoBean convertGameInfo = convertGameInfo(childGamesBean);
                                if (convertGameInfo != null && convertGameInfo.type == 1 && !TextUtils.isEmpty(convertGameInfo.getIdent())) {
                                    tempSave.add(convertGameInfo);
                                    resBeans.add(convertGameInfo);
                                } else {
                                    KidsLogUtil.e(KidsLogTag.GAME_LOG, "请求子包信息接口，子包转换异常：" + childGamesBean.getPackageIdent());
                                }
                            }
                        }
                        // The waiters are notified only after saving completes, and even with
                        // nothing to save, so every request ends up releasing its key.
                        Runnable runnable = () -> {
                            //保存结果，无论存储是否成功都应该返回
                            responsePackageByIdentResult(keys, resBeans);
                        };
                        // saveGameAndVideoBean runs this runnable on the main thread after the
                        // storage writes; when nothing converted, it runs here on the worker.
                        if (!tempSave.isEmpty()) {
                            saveGameAndVideoBean(tempSave, runnable);
                        } else {
                            runnable.run();
                        }
                    } else {
                        responsePackageByIdentResult(keys, null);
                    }
                }, "WorldGamePool#requestGameInfoList");
            }

            @Override
            public void onError(ErrorEntity e) {
                // Network errors release the waiters with null, like an empty response.
                KidsLogUtil.e(KidsLogTag.GAME_LOG, "请求子包信息错误：" + KidsGsonUtil.toJsonInLog(e));
                responsePackageByIdentResult(keys, null);
                AioDevelopAppPoint.apiError("Package/DetailByIdent", e.errMsg + e.message);
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * 请求子包数据结果回调
     */
    private void responsePackageByIdentResult(@Nullable String keys, List<GameAndVideoBean> beanList) {
        // Only keys still registered are handled, so a second result for the same keys does
        // nothing.
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        if (requestingKeysMap.containsKey(keys)) {
            List<IWorldGameListResult> face = requestingKeysMap.get(keys);
            if (face != null && face.size() > 0) {
                // The key is removed before the callbacks run, so a new request for the same keys
                // can start a fresh network call.
                requestingKeysMap.remove(keys);
                // All callbacks get the same list instance, or null on failure, on the main
                // thread; getGameInfoList copies it before adding cached beans.
                KidsThreadUtil.executeMain(() -> {
                    for (IWorldGameListResult result : face) {
                        if (result == null) {
                            continue;
                        }
                        result.gameInfoList(beanList);
                    }
                });
            } else {
                // With no callbacks attached, the key is simply released.
                requestingKeysMap.remove(keys);
            }
        }
    }

    /**
     * 保存子包接口返回数据，分子线程进行存储
     *
     * @param saveBeans 需要存储的子包
     * @param successDo 数据保存完成后用来处理其他业务
     * @return 是否添加到缓存池中，不一定存储信息在本地
     */
    private boolean saveGameAndVideoBean(List<GameAndVideoBean> saveBeans, @Nullable Runnable successDo) {
        // An empty or null list persists nothing, yet successDo is still scheduled on the main
        // thread so a waiting caller is released; false means nothing was cached.
        if (CollectionUtil.isEmpty(saveBeans)) {
            //数据为空
            if (successDo != null) {
                //回到主线程操作，回调不知道开发者会做什么事，这里回到主线程，虽然会牺牲一些效率，但是保证安全
                KidsThreadUtil.executeMain(successDo);
            }
            return false;
        }

        // Cache first, on the caller's thread, so reads that follow see the new beans before
        // storage finishes; entries without an ident are skipped and existing entries are
        // replaced.
        for (GameAndVideoBean gameAndVideoBean : saveBeans) {
            if (gameAndVideoBean == null || TextUtils.isEmpty(gameAndVideoBean.getIdent())) {
                continue;
            }
            //这里因为需要将存储改为子线程，就需要将数据直接加入到缓存池，让后面调整的循环不再需要等待
            gameAndVideoBeanMap.put(gameAndVideoBean.getIdent(), gameAndVideoBean);
        }

        //除了向缓存池中添加数据，还需要将数据本地化
        KidsThreadUtil.executeMore(() -> {
            // Each bean is written as JSON under its ident, the key loadLocalGameAndVideoBeanMap
            // reads back.
            for (GameAndVideoBean gameAndVideoBean : saveBeans) {
                if (gameAndVideoBean == null || TextUtils.isEmpty(gameAndVideoBean.getIdent())) {
                    continue;
                }
                String key = gameAndVideoBean.getIdent();
                String jsonString = KidsGsonUtil.toJson(gameAndVideoBean);
                SpUtil.getInstance("world_package_info").set(key, jsonString);
            }
            // successDo runs on the main thread only after every write in this batch.
            if (successDo != null) {
                KidsThreadUtil.executeMain(successDo);
            }
        }, "WorldGamePool#saveGameAndVideoBean");
        // True means the beans are in memory; storage may still be in progress.
        return true;
    }

    /**
     * 获取本地全部的key 的集合
     */
    public String[] getAllKeys() {
        // Returns null rather than an empty array when the cache holds nothing.
        final Set<String> strings = gameAndVideoBeanMap.keySet();
        if (!strings.isEmpty()) {
            return strings.toArray(new String[0]);
        }
        return null;
    }

    /**
     * 获取本地数据列表
     *
     * @param isRequestNet 当本地数据缺失，是否从网络获取数据
     * @param packageIdents 子包标识
     * @param listResult   子包获取成功回调
     * @return 本地子包数据源，可能是不完全的。
     */
    public List<GameAndVideoBean> getGameInfoList(boolean isRequestNet, List<String> packageIdents, IWorldGameListResult listResult) {
        // Duplicates are removed through a HashSet, which also loses the caller's order.
        if (packageIdents != null && packageIdents.size() > 0) {
            Set<String> packageIdentSet = new HashSet<>(packageIdents);
            packageIdents = new ArrayList<>(packageIdentSet);
            StringBuilder localPackage = new StringBuilder();
            List<GameAndVideoBean> existGameBean = new ArrayList<>();
            // Collects cached clones and joins the missing idents with commas. For example,
            // ["a","b","a"] with only b cached gives the missing string "a" and the cached list
            // [b].
            for (String key : packageIdents) {
                GameAndVideoBean gameAndVideoBean = getGameAndVideoBean(key);
                if (gameAndVideoBean == null) {
                    if (localPackage.length() > 0) {
                        localPackage.append(",");
                    }
                    localPackage.append(key);
                } else {
                    existGameBean.add(gameAndVideoBean);
                }
            }
            // With network allowed and something missing, the callback fires later, on the main
            // thread, with the fetched beans first and the cached ones appended; a failed fetch
            // still returns the cached ones.
            if (isRequestNet && localPackage.length() > 0) {
                requestGameInfoList(localPackage.toString(), resultChildGames -> {
                    if (listResult == null) {
                        return;
                    }
                    if (resultChildGames == null) {
                        resultChildGames = new ArrayList<>();
                    } else {
                        resultChildGames = new ArrayList<>(resultChildGames);
                    }
                    resultChildGames.addAll(existGameBean);
                    listResult.gameInfoList(resultChildGames);
                });
            } else {
                // Without a fetch, the callback runs synchronously on the caller's thread with
                // only the cached beans.
                if (listResult != null) {
                    listResult.gameInfoList(existGameBean);
                }
            }
            // The returned list holds only the beans already cached, so it can lack some requested
            // idents.
            return existGameBean;
        }
        // Null or empty input: the callback gets null at once and the method returns null.
        if (listResult != null) {
            listResult.gameInfoList(null);
        }
        return null;
    }

    /**
     * 移除本地数据
     *
     * @param videoBean 本地对象
     * @return 是否移除成功
     */
    public boolean removeGameInfo(GameAndVideoBean videoBean) {
        // Only a non-null bean of type 1 with an ident is removed; anything else is logged and
        // reported false.
        if (videoBean == null || videoBean.type != 1 || TextUtils.isEmpty(videoBean.getIdent())) {
            KidsLogUtil.e(KidsLogTag.GAME_LOG, "删除本地数据失败，数据异常");
            return false;
        }
        return removeGameInfo(videoBean.getIdent());
    }

    /**
     * 更新本地数据
     *
     * @param videoBeans 需要更新的本地数据
     * @return 是否被添加到缓存当中，但是不保证本地的是否持久化存储
     */
    public boolean updateGameInfo(List<GameAndVideoBean> videoBeans) {
        // Null or empty input is refused; otherwise this returns the cache result of
        // saveGameAndVideoBean and does not wait for storage.
        if (videoBeans == null || videoBeans.isEmpty()) {
            KidsLogUtil.e(KidsLogTag.GAME_LOG, "更新本地数据失败，无更新数据");
            return false;
        }

        return saveGameAndVideoBean(videoBeans, null);
    }

    /**
     * 更新本地数据
     *
     * @param childGamesBeans 需要更新的网络数据
     * @return 是否更新成功到内存中，但是不保证本地是否持久化
     */
    public boolean updateGameInfoByFieldData(List<WorldFieldDataBean> childGamesBeans) {
        // Each record goes through convertGameInfo, which may also purge unsupported packages;
        // when every conversion fails, the empty list makes saveGameAndVideoBean return false.
        if (childGamesBeans == null || childGamesBeans.isEmpty()) {
            KidsLogUtil.e(KidsLogTag.GAME_LOG, "更新本地数据失败，无更新数据");
            return false;
        }

        List<GameAndVideoBean> gameAndVideoBeans = new ArrayList<>();
        for (WorldFieldDataBean childGamesBean : childGamesBeans) {
            GameAndVideoBean gameAndVideoBean = convertGameInfo(childGamesBean);
            if (gameAndVideoBean != null) {
                gameAndVideoBeans.add(gameAndVideoBean);
            }
        }
        return saveGameAndVideoBean(gameAndVideoBeans, null);
    }

    /**
     * 更新本地数据
     *
     * @param videoBeans 需要更新的本地数据
     * @return 是否被添加到缓存当中，返回适配的数目
     */
    public int updateGameInfoList(List<GameAndVideoBean> videoBeans) {
        // Returns the input size on success, which also counts entries skipped for a missing
        // ident, and 0 for empty input.
        if (videoBeans == null || videoBeans.isEmpty()) {
            KidsLogUtil.e(KidsLogTag.GAME_LOG, "更新本地数据失败，无更新数据");
            // 0代表更新失败
            return 0;
        }

        return saveGameAndVideoBean(videoBeans, null) ? videoBeans.size() : 0;
    }

    /**
     * 移除本地数据
     *
     * @param packageIdent 子包标识
     * @return 是否移除成功
     */
    public boolean removeGameInfo(String packageIdent) {
        // Returns true for any non-empty ident, even one that was not cached.
        if (TextUtils.isEmpty(packageIdent)) {
            KidsLogUtil.e(KidsLogTag.GAME_LOG, "删除本地数据失败，数据空");
            return false;
        }
        removeGameAndVideoBean(packageIdent);
        return true;
    }

    /**
     * 是否存在此数据
     *
     * @param keys 需要查询的数据
     * @return 是否存在，如果存在，返回true，否则返回false
     */
    public boolean containKey(String keys) {
        // Checks the memory cache only, not the store.
        return !TextUtils.isEmpty(keys) && gameAndVideoBeanMap.containsKey(keys);
    }

    /**
     * 获取所有子包数量
     * @return 所有子包集合的数量
     */
    public int getAllKeySize() {
        // Counts cached entries, which may lag the store while writes or deletes are still queued.
        return gameAndVideoBeanMap.keySet().size();
    }
}
