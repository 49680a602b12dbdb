/*
 * Carries one activity insert entry: a numeric type and id, a name, a link, an image link, and
 * start and end times held as long values. The constructor sets every public field at once.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

@Keep
public class RouteResultActivityInsertConfigBean {
    public int type;
    public int id;
    public String name;
    public String url;
    public String imgUrl;
    public long startTime;
    public long endTime;

    public RouteResultActivityInsertConfigBean(int type, int id, String name, String url, String imgUrl, long startTime, long endTime) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.url = url;
        this.imgUrl = imgUrl;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
