/*
 * Empty marker interface that view interfaces such as DownloadManagerView extend.
 */
package com.jalnoren.plugin.worldparentcenter.interfaces.view;

public interface BaseView {

}
