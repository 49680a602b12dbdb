/*
 * Wraps a single download file record in a server response.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

public class PackDownloadFileNetInfoItem {
    public PackDownloadFileNetInfo fileDataInfo;
}
