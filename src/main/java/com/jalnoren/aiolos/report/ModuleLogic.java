/*
 * Times stays in the "parent" module and writes each finished stay to a cache file through the
 * bean's writeModuleCache. onEnterModule opens a ParentBean with the current time, exitModule or
 * onAppBackground close it with a duration and remove it, and onFrontView reopens the one left
 * open when the app went to the background. addCsValue sends values to the open beans and keeps
 * memory values in memoryCsMap, which every closing bean receives. init must run first, since it
 * creates activeModules and the other methods do nothing while it is null.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;

import com.jalnoren.aiolos.pojo.ModuleBean;
import com.jalnoren.aiolos.pojo.ParentBean;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.FileUtils;
import com.jalnoren.aiolos.util.IdGenerator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleLogic {
    private static final ModuleLogic instance = new ModuleLogic();
    private String moduleCacheName = "module_parent.cache";
    private Context context;
    private String appKey;
    private String channel;
    private File cacheFile;
    /**
     * Open stays by module key. Only "parent" is ever put here, so there is at most one entry.
     */
    private HashMap<String, ModuleBean> activeModules;
    /**
     * Key of the stay closed by onAppBackground, cleared once onFrontView reopens it.
     */
    private String currentModule;
    /**
     * Memory cs values kept across stays. Nothing here clears them, so each later stay also gets
     * them when it closes.
     */
    private HashMap<String, String> memoryCsMap = new HashMap();

    private ModuleLogic() {
    }

    public void init(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        this.activeModules = new HashMap();

        try {
            this.initCacheFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Any argument other than "parent" does nothing, and "parent" closes every open entry.
     * Duration is exit minus enter: 1000 to 4000 gives 3000. iterator.remove avoids a
     * ConcurrentModificationException while removing.
     */
    public void exitModule(String modualKey) {
        long exitTime = IdGenerator.currentTime();
        if (this.activeModules != null && this.activeModules.size() > 0) {
            Iterator iterator = this.activeModules.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, ModuleBean> entry = (Entry) iterator.next();
                String key = entry.getKey();
                ModuleBean bean = entry.getValue();
                if ("parent".equals(modualKey)) {
                    bean.putMemoryCStoCSMap(this.memoryCsMap);
                    bean.setExitTime(exitTime);
                    bean.setPlaying(false);
                    long during = bean.getExitTime() - bean.getEnterTime();
                    bean.setDuration(during);
                    bean.writeModuleCache(this.context, this.cacheFile);
                    iterator.remove();
                }
            }
        }

    }

    /**
     * Unlike exitModule, this closes only beans still playing. The background time is left out
     * because onFrontView starts a new bean with a fresh enter time.
     */
    public void onAppBackground() {
        long exitTime = IdGenerator.currentTime();
        if (this.activeModules != null && this.activeModules.size() > 0) {
            Iterator iterator = this.activeModules.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, ModuleBean> entry = (Entry) iterator.next();
                String key = entry.getKey();
                ModuleBean bean = entry.getValue();
                if (bean.isPlaying()) {
                    bean.putMemoryCStoCSMap(this.memoryCsMap);
                    bean.setExitTime(exitTime);
                    bean.setPlaying(false);
                    long during = bean.getExitTime() - bean.getEnterTime();
                    bean.setDuration(during);
                    AiolosLog.infoDefaultTag("ModuleLogic " + key + " onBackground");
                    bean.writeModuleCache(this.context, this.cacheFile);
                    iterator.remove();
                    // Remembered so onFrontView can reopen it
                    this.currentModule = key;
                }
            }
        }

    }

    /**
     * Each line must hold one JSON object, and a bad line throws JSONException. No lines gives
     * null.
     */
    public JSONArray readModuleCache() throws IOException, JSONException {
        ArrayList<String> array = FileUtils.readLines(this.cacheFile);
        if (array != null && array.size() > 0) {
            JSONArray datas = new JSONArray();

            for (int i = 0; i < array.size(); ++i) {
                JSONObject jo = new JSONObject(array.get(i));
                datas.put(jo);
            }

            return datas;
        } else {
            return null;
        }
    }

    public void clearModuleCache() throws IOException {
        FileUtils.clearFile(this.cacheFile);
    }

    /**
     * The outer loop runs once and returns after one pass over the open beans. With no open beans
     * the value is dropped, even for memory cs ids, since the memory map is only filled inside the
     * loop.
     */
    public void addCsValue(String csId, String csValue) {
        if (this.activeModules != null && this.activeModules.size() > 0) {
            Iterator iterator = this.activeModules.entrySet().iterator();

            while (true) {
                while (iterator.hasNext()) {
                    Entry<String, ModuleBean> entry = (Entry) iterator.next();
                    String key = entry.getKey();
                    ModuleBean bean = entry.getValue();
                    if (bean != null && bean.csBelong(csId)) {
                        bean.putCStoCSMap(csId, csValue);
                        if (bean.csBelongMemory(csId)) {
                            if (this.memoryCsMap == null) {
                                this.memoryCsMap = new HashMap();
                            }

                            this.memoryCsMap.put(csId, csValue);
                        }
                    }
                }

                return;
            }
        }
    }

    /**
     * Does nothing unless onAppBackground stored "parent". Then a new ParentBean starts now, and
     * currentModule is reset so a second call does not reopen it.
     */
    public void onFrontView() {
        if (this.currentModule != null && this.activeModules != null && "parent".equals(this.currentModule)) {
            AiolosLog.infoDefaultTag("ModuleLogic " + this.currentModule + " onFrontView");
            ParentBean parentBean = new ParentBean();
            parentBean.setEnterTime(IdGenerator.currentTime());
            parentBean.setPlaying(true);
            this.activeModules.put(this.currentModule, parentBean);
            this.currentModule = null;
        }

    }

    /**
     * Entering again replaces an open bean without writing it, so that stay's time is not
     * recorded.
     */
    public void onEnterModule(String modualKey) {
        if (this.activeModules != null && "parent".equals(modualKey)) {
            ParentBean parentBean = new ParentBean();
            parentBean.setEnterTime(IdGenerator.currentTime());
            parentBean.setPlaying(true);
            this.activeModules.put(modualKey, parentBean);
        }

    }

    private void initCacheFile() throws IOException {
        this.cacheFile = FileUtils.getFile(this.context, this.moduleCacheName);
    }

    public static synchronized ModuleLogic getInstance() {
        return instance;
    }
}
