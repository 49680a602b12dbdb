/*
 * Describes a single protocol image URL that is available only inside an inclusive window of epoch
 * milliseconds. Every instance reports the same image id "0", and saving does nothing.
 */
package com.ralbetec.jalnoren.world.pojo;

import com.ralbetec.jalnoren.world.interfaces.WorldNetImageInterface;

import java.util.Collections;
import java.util.List;

public class WorldProtocolImgBean extends WorldNetImageInterface {

    public String image;          //图片地址
    public long start_time;       //开始时间
    public long end_time;         //结束时间


    @Override
    protected List<String> getUrlList() {
        return Collections.singletonList(image);
    }

    @Override
    public boolean isAvailable() {
        long currentTimeMillis = System.currentTimeMillis();
        // An end_time earlier than start_time leaves no instant that passes both checks, so the
        // image is never available.
        if (currentTimeMillis >= start_time && currentTimeMillis <= end_time) {
            return true;
        }
        return false;
    }

    @Override
    public String getImageID() {
        return "0";
    }

    @Override
    public void onSave() {

    }

    @Override
    public String toString() {
        return "WorldProtocolImgBean{" +
                "image='" + image + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                '}';
    }
}
