/*
 * Describes a promotional popup: trigger type, title, discount tag, age types, and two packed
 * strings for package IDs and images. getIDList splits the comma-separated IDs once and caches the
 * list. getImageList splits the dollar-separated images again on every call, and showBanner
 * combines the two counts.
 */
package com.jalnoren.app.inithelper.config;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralbetec.android.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class NewPopConfigBean extends BaseConfigBean {

    private int triggerType;
    private String packageIdents;
    private String title;
    private String packageImgs;
    private String discountTag;
    private String ageTypes;

    @Deprecated
    public String getPackageIdents() {
        return packageIdents;
    }

    @Deprecated
    public String getPackageImgs() {
        return packageImgs;
    }

    /**
     * Marked transient, so field-based serialization skips it; the first getIDList call fills it,
     * and later calls return it as is.
     */
    private transient List<String> cacheIDList;

    public String getDiscountTag() {
        // Turns every space into a line break, so "50% OFF" becomes "50%\nOFF"; null stays null.
        if (this.discountTag != null) {
            return discountTag.replace(" ", "\n");
        }
        return discountTag;
    }

    @NonNull
    public List<String> getIDList() {
        // After the first call the same list object is returned. Later setPackageIdents calls
        // therefore do not change the result, and edits made by one caller are seen by the next.
        if (cacheIDList != null) {
            return cacheIDList;
        }
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(packageIdents)) {
            cacheIDList = result;
            return result;
        }
        // No trimming is done, so "a, b" yields "a" and " b". split drops trailing empty items,
        // and "," alone gives zero items, which the length check then skips.
        String[] items = packageIdents.split(",");
        if (items.length > 0) {
            result.addAll(ArrayUtils.asArrayList(items));
        }
        cacheIDList = result;
        return result;
    }

    @NonNull
    public List<String> getImageList() {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(packageImgs)) {
            return result;
        }
        //按 $ 分隔，正则中需转义
        String[] items = packageImgs.split("\\$");
        if (items.length > 0) {
            result.addAll(ArrayUtils.asArrayList(items));
        }
        return result;
    }

    public boolean showBanner() {
        // True only with exactly one package ID and two or more images: "id1" with "a$b" gives
        // true, while "id1,id2" with "a$b" gives false.
        return getIDList().size() == 1 && getImageList().size() > 1;
    }

    public String getTitle() {
        return title;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public String getAgeTypes() {
        return ageTypes;
    }

    public void setAgeTypes(String ageTypes) {
        this.ageTypes = ageTypes;
    }

    public void setDiscountTag(String discountTag) {
        this.discountTag = discountTag;
    }

    public void setPackageIdents(String packageIdents) {
        this.packageIdents = packageIdents;
    }

    public void setPackageImgs(String packageImgs) {
        this.packageImgs = packageImgs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

}
