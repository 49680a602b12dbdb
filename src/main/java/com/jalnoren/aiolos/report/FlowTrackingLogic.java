/*
 * Records source-to-aim tracking entries in memory and writes them in batches, one JSON array per
 * line, to a cache file in the app's files directory. addTrack and addTrackWithMap stamp each
 * entry with the current time and app version. flushTracks turns the whole pending list into one
 * line and clears it, readTrackCache merges every line back into a single array, and
 * clearTrackCache truncates the file. init must run before flushing or reading, because it sets
 * the context the file path comes from. Two preference keys store a first-startup time and a
 * boolean that isPostActed reads back.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.pojo.FlowTrackingBean;
import com.jalnoren.aiolos.util.FileUtils;
import com.jalnoren.aiolos.util.IdGenerator;
import com.jalnoren.aiolos.util.PreferenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowTrackingLogic {
    private static final FlowTrackingLogic instance = new FlowTrackingLogic();
    /**
     * Entries not yet written. Both add methods append here and to pendingBeans, and a flush
     * clears only this list.
     */
    private CopyOnWriteArrayList<FlowTrackingBean> trackBeans = new CopyOnWriteArrayList();
    private ArrayList<FlowTrackingBean> pendingBeans = new ArrayList();
    private String trackCacheName = "track.cache";
    private String firstStartupKey = "tracklogic_firststartup";
    private String postActedKey = "tracklogic_postActed";
    private Context context;
    private String appKey;
    private String channel;
    private File cacheFile;

    private FlowTrackingLogic() {
    }

    public static synchronized FlowTrackingLogic getInstance() {
        return instance;
    }

    /**
     * Runs once, so later calls keep the existing file. It needs context to be set, which is why
     * init assigns it first.
     */
    private void initCacheFile() throws IOException {
        if (this.cacheFile == null) {
            File cacheDir = this.context.getFilesDir();
            this.cacheFile = new File(cacheDir, this.trackCacheName);
            if (!this.cacheFile.exists()) {
                this.cacheFile.createNewFile();
            }
        }

    }

    /**
     * All pending entries go into one JSON array on one line, so a line holds as many entries as
     * were waiting. "tcs" is written only when non-empty. If init never set the file, nothing is
     * written, but the list is still cleared.
     */
    private void flushTrackBeansToFile() throws IOException, JSONException {
        if (this.trackBeans != null && this.trackBeans.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            Iterator iterator = this.trackBeans.iterator();

            while (iterator.hasNext()) {
                FlowTrackingBean trackBean = (FlowTrackingBean) iterator.next();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tr1", trackBean.getSourceTrackArg1());
                jsonObject.put("tr2", trackBean.getSourceTrackArg2());
                jsonObject.put("stc", trackBean.getSourceTrackedTime());
                jsonObject.put("aim", trackBean.getAims());
                jsonObject.put("aic", trackBean.getAimsActiveType());
                String csValue = trackBean.getAimsTrackCsValue();
                if (csValue != null && !"".equals(csValue)) {
                    jsonObject.put("tcs", csValue);
                }

                jsonObject.put("spv", trackBean.getAppVersion());
                jsonArray.put(jsonObject);
            }

            if (this.cacheFile != null) {
                FileUtils.appendLine(this.cacheFile, jsonArray.toString(), true);
            }

            this.trackBeans.clear();
        }

    }

    /**
     * A failure to create the file is printed and leaves cacheFile null, so later flushes drop
     * entries and reads return null.
     */
    public void init(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;

        try {
            this.initCacheFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Errors are printed and swallowed. On a failure before the write, the entries stay queued for
     * the next call.
     */
    public void flushTracks() {
        try {
            this.flushTrackBeansToFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void flushTracksSafely() {
        try {
            this.flushTrackBeansToFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each line is already a JSON array, and the elements of every line are merged into one array.
     * An empty file gives null.
     */
    public JSONArray readTrackCache() throws IOException, JSONException {
        String data = "";
        JSONArray array = new JSONArray();
        if (this.cacheFile != null) {
            StringBuilder buffer = new StringBuilder();
            // The reader is not closed if reading or parsing a line throws.
            BufferedReader reader = new BufferedReader(new FileReader(this.cacheFile));

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append(",");
                JSONArray lineArray = new JSONArray(line);
                for (int i = 0; i < lineArray.length(); i++) {
                    array.put(lineArray.get(i));
                }
            }

            reader.close();
            data = buffer.toString();
        }

        // data is non-empty once any line was read, since each line adds a comma. A null cacheFile
        // also gives null.
        if (!"".equals(data)) {
            return array;
        } else {
            return null;
        }
    }

    /**
     * Overwrites the stored time on each call.
     */
    public void markFirstStartup(Context context) {
        PreferenceUtil.putLong(context, this.firstStartupKey, IdGenerator.currentTime());
    }

    public void markPostActed(Context context) {
        PreferenceUtil.putValue(context, this.postActedKey, Boolean.valueOf(true));
    }

    /**
     * A FileWriter opened without append truncates the file, and writing "" leaves it empty.
     */
    public void clearTrackCache() throws IOException {
        if (this.cacheFile != null) {
            Writer writer = new FileWriter(this.cacheFile);
            writer.write("");
            writer.flush();
            writer.close();
        }

    }

    public boolean isPostActed(Context context) {
        return PreferenceUtil.getBoolean(context, this.postActedKey, false);
    }

    /**
     * Synchronized with addTrackWithMap, so both lists get entries in the same order. No active
     * type or cs value is set here.
     */
    public synchronized void addTrack(String arg1, String arg2, String aims) {
        try {
            String source_tracked_time = IdGenerator.currentTime() + "";
            FlowTrackingBean trackingBean = new FlowTrackingBean();
            trackingBean.setSourceTrackArg1(arg1);
            trackingBean.setSourceTrackArg2(arg2);
            trackingBean.setSourceTrackedTime(source_tracked_time);
            trackingBean.setAppVersion(AiolosGlobals.appVersion);
            trackingBean.setAims(aims);
            this.trackBeans.add(trackingBean);
            this.pendingBeans.add(trackingBean);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void addTrackWithMap(String arg1, String arg2, Map<String, String> map) {
        try {
            String source_tracked_time = IdGenerator.currentTime() + "";
            FlowTrackingBean trackingBean = new FlowTrackingBean();
            trackingBean.setSourceTrackArg1(arg1);
            trackingBean.setSourceTrackArg2(arg2);
            trackingBean.setSourceTrackedTime(source_tracked_time);
            trackingBean.setAppVersion(AiolosGlobals.appVersion);
            // A null or empty map leaves aims unset. Each entry other than "tcs" overwrites aims
            // and active type, so with several only the last one iterated remains.
            if (map != null && map.size() > 0) {
                Iterator iterator = map.entrySet().iterator();

                // The "tcs" entry carries the cs value; any other entry names the aim and its active type
                while (iterator.hasNext()) {
                    Entry<String, String> entry = (Entry) iterator.next();
                    if ("tcs".equals(entry.getKey())) {
                        trackingBean.setAimsTrackCsValue(entry.getValue());
                    } else {
                        trackingBean.setAims(entry.getKey());
                        trackingBean.setAimsActiveType(entry.getValue());
                    }
                }
            }

            this.trackBeans.add(trackingBean);
            this.pendingBeans.add(trackingBean);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
