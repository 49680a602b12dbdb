/*
 * Request body for fetching package download addresses; the list constructor adds one
 * PackRequestItem per identifier through the parent.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import java.util.List;

/**
 * 获取包下载地址请求参数
 */
public class PackFileInfoRequestParam extends PackRequestParam {
    public PackFileInfoRequestParam() {
    }

    public PackFileInfoRequestParam(List<String> packageIdent) {
        super(packageIdent);
    }
}
