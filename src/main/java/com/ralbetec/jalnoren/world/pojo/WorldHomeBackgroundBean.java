/*
 * Describes a home background with day and night images for phone and tablet, valid only between
 * start_time and end_time. getUrlList picks one day and one night URL with the same
 * phone-or-tablet rule and caches the pair, so later changes to the image fields are not
 * reflected. isAvailable checks the current clock against the inclusive time window, and the image
 * id is the numeric id as text.
 */
package com.ralbetec.jalnoren.world.pojo;

import android.text.TextUtils;

import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.world.interfaces.WorldNetImageInterface;

import java.util.Arrays;
import java.util.List;

public class WorldHomeBackgroundBean extends WorldNetImageInterface {

    public int id;
    public String iphone_img;        //手机背景图
    public String ipad_img;          //平板背景图

    public String night_iphone_img;        //手机背景图
    public String night_ipad_img;          //平板背景图

    public long start_time;          //开始时间
    public long end_time;            //结束时间
    public long update_time;         //更新时间
    public String area;              //区域
    List<String> imageList;


    public String getDayImageUrl() {
        // The tablet image wins when the phone image is empty, or when running on a tablet and a
        // tablet image exists; a phone with an empty iphone_img therefore still gets ipad_img,
        // which may itself be empty.
        if (TextUtils.isEmpty(iphone_img) || (UIUtil.isTablet() && !TextUtils.isEmpty(ipad_img))) {
            return ipad_img;
        }
        return iphone_img;
    }

    private String getNightImageUrl() {

        if (TextUtils.isEmpty(night_iphone_img) || (UIUtil.isTablet() && !TextUtils.isEmpty(night_ipad_img))) {
            return night_ipad_img;
        }
        return night_iphone_img;
    }

    @Override
    public List<String> getUrlList() {
        if (imageList != null) {
            return imageList;
        }
        // Index 0 is the day URL and index 1 the night URL; either entry may be null when both
        // image fields for that time of day are missing.
        imageList = Arrays.asList(getDayImageUrl(), getNightImageUrl());
        return imageList;
    }

    @Override
    public boolean isAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        // Both bounds are inclusive epoch milliseconds; with start_time and end_time both left at
        // 0 the bean is never available.
        if (currentTimeMillis >= start_time && currentTimeMillis <= end_time) {
            return true;
        }
        return false;
    }

    @Override
    public String getImageID() {
        return id + "";
    }

    @Override
    public void onSave() {

    }

    @Override
    public String toString() {
        return "WorldHomeBackgroundBean{" +
                "iphone_img='" + iphone_img + '\'' +
                ", ipad_img='" + ipad_img + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", update_time=" + update_time +
                ", area='" + area + '\'' +
                '}';
    }

}
