/*
 * Wraps the list of package info entries in a server response.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import java.util.List;

public class PackBaseNetInfoItem {
    public List<PackBaseNetInfo> packageDataList;
}
