/*
 * Forwards crash-reporting calls from route requests to BuglyPao. startMatchInterface dispatches
 * four interface names, and each handler passes its arguments on without checking them and then
 * answers success.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.service.api.bugly.BuglyPao;
import com.ralbetec.android.base.BBModuleManager;

public class BuglyRouteTable extends BBRouteTable {

    public BuglyRouteTable(String path) {
        super(path);
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        switch (request.interfaceName) {
            case "printLog":
                printLog();
                break;
            case "reportException":
                reportException();
                break;
            case "putUserData":
                putUserData();
                break;
            case "setUserId":
                setUserId();
                break;
        }
    }

    private void printLog() {
        // logType is read as an integer and passed with tag and message as given; empty values are
        // not rejected.
        int logType = getIntegerParame("logType");
        String tag = getStringParame("tag");
        String message = getStringParame("message");

        BuglyPao.printLog(logType, tag, message);

        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void putUserData() {
        String key = getStringParame("key");
        String value = getStringParame("value");

        // The module context from BBModuleManager is passed along with the key and value pair.
        BuglyPao.putUserData(BBModuleManager.getContext(),key, value);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void reportException() {
        int type = getIntegerParame("type");
        String name = getStringParame("name");
        String reason = getStringParame("reason");
        String stacktrace = getStringParame("stacktrace");

        // The last argument to postException is always null in this route.
        BuglyPao.postException(type, name, reason, stacktrace, null);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    private void setUserId() {
        String userId = getStringParame("userId");

        // userId is forwarded with the module context even when it is empty.
        BuglyPao.setUserId(BBModuleManager.getContext(),userId);
        setResult(BBRouteConstant.getRequestSuccess());
    }

}
