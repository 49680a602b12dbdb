/*
 * Wraps the list of version records in a server response.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import java.util.List;

/**
 * 版本信息
 */
public class PackFileNetInfoItem {
    public List<PackFileNetData> packageFileResultList;
}
