package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

import java.util.ArrayList;
import java.util.List;

/** A batch of ad events to upload; stored until the upload succeeds. */
public class AdStatBean {
    public String id;
    public long createTime;
    /**
     * Starts as an empty list, never null for a bean built here.
     */
    public List<String> events = new ArrayList<>();
}
