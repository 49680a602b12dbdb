/*
 * Payload holder for one upload: a list of UserActiveBean rows, two String maps for promotion data
 * and a function code. HuaweiInfo.getPromote and HonorInfo.getPromote return maps of this type,
 * holding ver, distinct, distinctTime and local entries, or null when they hold no data.
 */
package com.jalnoren.aiolos.pojo;

import java.util.List;
import java.util.Map;

public class UploadBean {
    /**
     * The list reference is stored as passed and not copied, so later changes to the caller's list
     * show up here.
     */
    private List<UserActiveBean> list;
    private Map<String, String> promoteHuawei;
    private Map<String, String> promoteHonor;
    private String functionCode;

    public List<UserActiveBean> getList() {
        return list;
    }

    public void setList(List<UserActiveBean> list) {
        this.list = list;
    }

    public Map<String, String> getPromoteHuawei() {
        return promoteHuawei;
    }

    public void setPromoteHuawei(Map<String, String> promoteHuawei) {
        this.promoteHuawei = promoteHuawei;
    }

    public Map<String, String> getPromoteHonor() {
        return promoteHonor;
    }

    public void setPromoteHonor(Map<String, String> promoteHonor) {
        this.promoteHonor = promoteHonor;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }
}
