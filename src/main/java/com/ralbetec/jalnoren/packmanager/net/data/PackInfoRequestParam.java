/*
 * Request body for fetching package info; the two-argument constructor tags each identifier with a
 * resource category.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import java.util.List;

/**
 * 获取包信息请求参数
 */
public class PackInfoRequestParam extends PackRequestParam {

    public PackInfoRequestParam() {
    }

    public PackInfoRequestParam(List<String> packageIdent, int category) {
        super(packageIdent, category);
    }

}
