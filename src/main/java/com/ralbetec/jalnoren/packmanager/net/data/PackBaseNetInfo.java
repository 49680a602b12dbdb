/*
 * Holds one package's descriptive data from the server: title, identifiers, language, category,
 * square, vertical and horizontal image URLs each with a fallback host, plus nested config and
 * file data. getPackType asks the nested PackFileNetData and needBanner asks the nested
 * PackNetConfig, so both answers depend on whether those parts were filled in.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PackBaseNetInfo {

    public String title;//标题"

    public String packageIdent;//唯一标识符"

    public String appIconUrl;//方形图标"

    public String appIconDefaultUrl;//方形图标备用域名"

    public String verticalUrl;//竖图"

    public String verticalDefaultUrl;//竖图备用域名"

    public String horizontalUrl;//横图"

    public String horizontalDefaultUrl;//横图备用域名"

    public String packageID;//包ID"

    public String lang;//语种"

    public String resourceTypeCode;//分类"

    public String packageScence;

    public PackNetConfig packageFun;//游戏配置类"

    public PackFileNetData fileData;

    //资源类型
    public int getPackType() {
        // Falls back to 1 when fileData is null; otherwise PackFileNetData maps its dimensionID,
        // e.g. dimensionID 2 gives 3.
        int packType = 1;
        if (fileData != null) {
            packType = fileData.getPackType();
        }
        return packType;
    }

    public boolean needBanner() {
        // Gives false when packageFun is null, although PackNetConfig itself defaults to true.
        boolean need = false;
        if (packageFun != null) {
            need = packageFun.needBanner();
        }
        return need;
    }

    public static class PackNetConfig {
        public String configID;
        public String funData;

        public boolean needBanner() {
            // Defaults to true: empty funData, malformed JSON or a missing "banner" key all give
            // true, and only a banner value other than 1, e.g. {"banner":0}, gives false.
            boolean needBanner = true;
            if (!TextUtils.isEmpty(funData)) {
                try {
                    JSONObject data = new JSONObject(funData);
                    int banner = data.optInt("banner", 1);
                    needBanner = banner == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return needBanner;
        }
    }
}
