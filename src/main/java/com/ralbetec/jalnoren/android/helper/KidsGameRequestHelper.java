/*
 * Keeps one process-wide GameProductInfoBean, which PackageBusinessAesHeaderV2 reads for product
 * fields and the product ID. The bean can be set directly or parsed from a JSON string. The parsed
 * form replaces the held bean only when the JSON has a non-empty productID, so empty or invalid
 * input leaves the previous bean in place.
 */
package com.ralbetec.jalnoren.android.helper;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KidsGameRequestHelper {

    private static volatile KidsGameRequestHelper kidsGameRequestHelper;
    private GameProductInfoBean gameProductInfoBean;

    /**
     * Double-checked locking on the volatile field creates the instance once, even when several
     * threads call at the same time.
     */
    public static KidsGameRequestHelper getInstance() {
        if (kidsGameRequestHelper == null) {
            synchronized (KidsGameRequestHelper.class) {
                if (kidsGameRequestHelper == null) {
                    kidsGameRequestHelper = new KidsGameRequestHelper();
                }
            }
        }


        return kidsGameRequestHelper;
    }

    /**
     * Accepts null, which clears the product info so headers fall back to the business product.
     */
    public void setGameProductInfoBean(GameProductInfoBean gameProductInfoBean) {
        this.gameProductInfoBean = gameProductInfoBean;
    }

    public void setGameProductInfoBean(String data) {
        // Empty strings and the literal "{}" are skipped before parsing, and malformed JSON is
        // caught and printed. Missing fields other than productID become empty strings through
        // optString.
        if (!TextUtils.isEmpty(data) && !TextUtils.equals("{}",data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String productID = jsonObject.optString("productID");
                if(TextUtils.isEmpty(productID)){
                    return;
                }
                GameProductInfoBean gameProductInfoBean = new GameProductInfoBean();
                gameProductInfoBean.setProjectID(jsonObject.optString("projectID"));
                gameProductInfoBean.setProductID(jsonObject.optString("productID"));
                gameProductInfoBean.setVerID(jsonObject.optString("verID"));
                gameProductInfoBean.setVerCode(jsonObject.optString("verCode"));
                gameProductInfoBean.setPackageName(jsonObject.optString("packageName"));
                this.gameProductInfoBean = gameProductInfoBean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    public GameProductInfoBean getGameProductInfoBean() {
        return gameProductInfoBean;
    }
}
