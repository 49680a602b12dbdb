/*
 * Describes a banner image that belongs to one language. When no language is stored, getUrlList,
 * isAvailable and onSave each fill it with the current UI language, so an untagged banner takes
 * whatever language is active when it is first touched. isAvailable then compares the stored
 * language with the current one and reports false if anything throws. The image URL is the single
 * entry of the URL list, and the image id is null.
 */
package com.ralbetec.jalnoren.world.pojo;

import android.text.TextUtils;

import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.world.interfaces.WorldNetImageInterface;

import java.util.Collections;
import java.util.List;

public class SubsBannerImgBean extends WorldNetImageInterface {

    public String image;            //图片地址
    public String language;         //国别


    @Override
    public List<String> getUrlList() {
        if (TextUtils.isEmpty(language)) {
            language = UIUtil.getLanguage();
        }

        return Collections.singletonList(image);
    }

    @Override
    public boolean isAvailable() {
        try {
            if (TextUtils.isEmpty(language)) {
                language = UIUtil.getLanguage();
            }
            // After the fill above, this is false only when the banner was tagged with a language
            // other than the one in use now.
            return UIUtil.getLanguage().equals(language);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }

    @Override
    public String getImageID() {
        return null;
    }

    @Override
    public void onSave() {
        if (TextUtils.isEmpty(language)) {
            language = UIUtil.getLanguage();
        }
    }

    @Override
    public String toString() {
        return "SubsBannerImgBean{" +
                "image='" + image + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
