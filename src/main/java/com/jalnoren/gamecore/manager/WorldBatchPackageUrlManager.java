/*
 * Requests file info for every game on the home lists in one batch call, then caches each answer
 * per game and device language for later lookup. doBatchPackageUrl collects the distinct game ids,
 * sends one request and, off the callback, compares each result's JSON hash with the hashes kept
 * in a cache-dir file. Only changed results are written to the "world_batch_package_preferences"
 * store, and the hash file is rewritten when anything changed. getPackageFileResultBean reads a
 * result back from that store, so both methods must build keys the same way.
 */
package com.jalnoren.gamecore.manager;

import android.text.TextUtils;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.bean.req.GetPackageFileInfoDataReq;
import com.jalnoren.gamecore.bean.resp.GetPackageFileInfoDataResp;
import com.jalnoren.gamecore.bean.resp.PackageFileResultBean;
import com.jalnoren.net.WorldMainApiPresenter;
import com.jalnoren.color.utils.IntegerUtil;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 文 件 名: WorldBatchPackageUrlManager
 * 描    述: 首页：批量请求地址
 */
public class WorldBatchPackageUrlManager {
    private static WorldBatchPackageUrlManager instance;

    /**
     * Lazily creates the single shared instance, checking again under the class lock so two racing
     * callers do not both construct it.
     */
    public static WorldBatchPackageUrlManager getInstance() {
        if (instance == null) {
            synchronized (WorldBatchPackageUrlManager.class){
                if (instance == null) {
                    instance = new WorldBatchPackageUrlManager();
                }
            }
        }
        return instance;
    }

    /**
     * 批量请求地址
     */
    public void doBatchPackageUrl(List<GameClassifyBean> classifyBeanList) {
        GetPackageFileInfoDataReq req = new GetPackageFileInfoDataReq();
        //手动去重复
        HashSet<String> hashSet = new HashSet<>();
        // classifyBeanList itself must not be null, while a category with a null or empty content
        // list is simply passed over.
        for (GameClassifyBean classifyBean : classifyBeanList) {
            List<GameAndVideoBean> gameAndVideoBeanList = classifyBean.getContent();
            if (gameAndVideoBeanList != null && !gameAndVideoBeanList.isEmpty()) {
                for (GameAndVideoBean gameAndVideoBean : gameAndVideoBeanList) {
                    if (gameAndVideoBean.getType() != 1) {
                        continue;
                    }
                    //游戏才需要请求
                    if (hashSet.contains(gameAndVideoBean.getId())) {
                        //已经包含
                        KidsLogUtil.e(KidsLogTag.Home,
                                "【批量请求地址】过滤重复packageID =%s", gameAndVideoBean);
                    } else {
                        // The id is marked as seen before parsing, so a repeated id is logged and
                        // dropped even if its first copy failed to parse.
                        hashSet.add(gameAndVideoBean.getId());
                        //未包含
                        int packageIdent = IntegerUtil.str2Int(gameAndVideoBean.getId());
                        // Only ids that parse to a positive number reach the request, for example
                        // "1203" is added while a value of 0 is not.
                        if (packageIdent > 0) {
                            req.addPackageResult(packageIdent);
                        }
                    }
                }
            }
        }

        // Nothing is sent when no category held a usable game id.
        if (req.packageResultList.size() <= 0) {
            return;
        }
        KidsLogUtil.d(KidsLogTag.Home, "【批量请求地址】批量请求开始...size=%s", req.packageResultList.size());
        WorldMainApiPresenter.getInstance().getPackageFileInfoData(req, new BaseObserver<GetPackageFileInfoDataResp>() {
            @Override
            public void onData(BaseResponse<GetPackageFileInfoDataResp> baseResponse) {
                // A response without data or without a result list is ignored, with no log and no
                // caching.
                if (baseResponse.getData() != null && baseResponse.getData().packageFileResultList!=null) {
                    // The file reading, hashing and writing run through the executor tagged
                    // PACKAGE_AND_BATCH_URL instead of inside onData.
                    KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.PACKAGE_AND_BATCH_URL,new Runnable() {
                        @Override
                        public void run() {
                            KidsLogUtil.d(KidsLogTag.Home, "【批量请求地址】批量请求完成...");
                            File srcDir =new File(BBModuleManager.getContext().getCacheDir()+"/downCacheByte");
                            File updateHashSpFile=new File(srcDir,"batchUrlResultHash");
                            // The file holds a JSON map from preference key to the hash of the
                            // JSON last stored under it; if it is missing, empty or unparsable, an
                            // empty map is used, so every result counts as changed.
                            String json=KidsFileUtils.readFile(updateHashSpFile);
                            HashMap<String, Integer> updateHashMap=null;
                            if(!TextUtils.isEmpty(json)){
                                Type type = new TypeToken<HashMap<String, Integer>>() {}.getType();
                                updateHashMap=KidsGsonUtil.fromJson(json,type);
                            }
                            if(updateHashMap==null){
                                updateHashMap=new HashMap<String,Integer>();
                            }
                            boolean isNeedUpdate=false;
                            SpUtil spUtil=SpUtil.getInstance("world_batch_package_preferences");;
                            for (PackageFileResultBean packageFileResultBean : baseResponse.getData().packageFileResultList) {
                                if (packageFileResultBean == null) {
                                    // A null element ends the whole run: later results are skipped
                                    // and the hash file is not rewritten, although writes already
                                    // queued for earlier results still go ahead.
                                    return;
                                }
                                if (packageFileResultBean.langFileInfo != null&&!TextUtils.isEmpty(packageFileResultBean.langFileInfo.lang)) {
                                    // The key format must match getPackageFileResultBean exactly,
                                    // e.g. packageIdent 1203 and device language "zh" give
                                    // "key_batch_1203_zh", even when the server answers with a
                                    // fallback language; changing one side alone makes cached
                                    // results unreadable.
                                    String spKey=String.format("%s_%s_%s","key_batch",packageFileResultBean.packageIdent,UIUtil.getLanguage());
                                    String spValue=KidsGsonUtil.toJson(packageFileResultBean);
                                    // An identical answer serializes to the same string and so the
                                    // same hash, which is how unchanged results avoid a new store
                                    // write.
                                    int spValueHash=spValue.hashCode();
                                    Integer oldHash=updateHashMap.get(spKey);
                                    // oldHash is unboxed here, so the check compares numeric
                                    // values, not Integer identities.
                                    if(oldHash==null||oldHash!=spValueHash){
                                        isNeedUpdate=true;
                                        updateHashMap.put(spKey,spValueHash);
                                        // The store write is queued on a separate executor, so the
                                        // hash file can be updated before the value itself is
                                        // saved.
                                        KidsThreadUtil.executeMmkvSet(()->{
                                            spUtil.set(spKey, spValue);
                                        },"WorldBatchPackageUrlManager#savePackageUrlSp");
                                    }
                                } else {
                                    KidsLogUtil.e(KidsLogTag.Home, "【批量请求地址】语言文件为空,丢弃此对象...%s", packageFileResultBean);
                                    // Only this element is skipped; the remaining results are
                                    // still processed.
                                    continue;
                                }
                            }
                            if(isNeedUpdate){
                                // The whole map is written, including entries carried over
                                // unchanged from the old file.
                                KidsFileUtils.writeFile(updateHashSpFile,KidsGsonUtil.toJson(updateHashMap),false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(ErrorEntity errorEntity) {
                // Failures are only logged and reported under the API path; nothing is retried and
                // the cache is left as it was.
                KidsLogUtil.e(KidsLogTag.Home, "【批量请求地址】批量请求错误...%s", errorEntity.errMsg);
                AioDevelopAppPoint.apiError("Package/GetPackageFileInfoData", errorEntity.errMsg + errorEntity.message);
            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * 读取缓存的批量请求地址结果
     */
    public PackageFileResultBean getPackageFileResultBean(String packageIdent, String lang) {
        // Builds the same "key_batch_<ident>_<lang>" key as the writer, so the caller must pass
        // the language that was current when the result was stored; a missing key hands the ""
        // default to the JSON parser.
        String key = String.format("%s_%s_%s", "key_batch", packageIdent, lang);
        return KidsGsonUtil.fromJson(SpUtil.getInstance("world_batch_package_preferences")
                .get(key, ""), PackageFileResultBean.class);
    }
}
