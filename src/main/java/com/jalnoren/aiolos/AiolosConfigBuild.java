/*
 * Mutable settings bean that the app fills and hands to Aiolos.startup, which keeps it in
 * AiolosGlobals for the rest of the SDK to read. Each field has a plain getter and setter with no
 * checks, so a value changed after startup is seen by later readers, as initDevice does with
 * enableToInit. Four fields start with non-default values: enableToInit and
 * allowToCollectAndroidId are true, eventArgLength is 512 and clearEventDataSize is 5. Every other
 * flag starts false, accountId starts at 0, and the strings and the header map start null.
 */
package com.jalnoren.aiolos;

import com.jalnoren.aiolos.interfaces.IAiolosLocalPersistent;
import com.jalnoren.aiolos.interfaces.IDeviceInitCallback;
import com.jalnoren.aiolos.interfaces.IGetTrustManagerCallback;

import java.util.Map;

/**
 * Settings handed to Aiolos.startup. domainInfo is the server the SDK reports to.
 */
public class AiolosConfigBuild {
    private String appKey;
    private String channel;
    private String platform;
    private String platform2;
    private String projectID;
    private String productID;
    private String unionID;
    private String deviceType;
    private String domainInfo;
    private String xxteaKey;
    private String promoteType;
    private String oaid;
    private String vaid;
    private String aaid;
    private long accountId;
    private boolean debug;
    private boolean debugForRequest;
    private boolean handleException;
    private boolean lifeCycleFromApp;
    /**
     * True by default, so startup starts the device services at once unless the app clears this
     * flag; initDevice sets it back to true.
     */
    private boolean enableToInit = true;
    private boolean disableAntiDebug;
    /**
     * HttpClient.post reads this flag. When it is true, the JSON body is AES encrypted before
     * sending, and a failed encryption fails the call without making a request.
     */
    private boolean enCodeRequestData;
    /**
     * Android id collection is allowed by default, while MAC and serial collection stay off unless
     * they are set.
     */
    private boolean allowToCollectAndroidId = true;
    private boolean allowToCollectMac;
    private boolean allowToCollectSerial;
    private int eventArgLength = 512;
    private int clearEventDataSize = 5;
    private Map<String, String> outsideHeader;
    /**
     * The three callback fields are transient, so both Java serialization and Gson skip them while
     * the plain settings still serialize.
     */
    private transient IDeviceInitCallback iDeviceInitCallback;
    private transient IGetTrustManagerCallback iGetTrustManagerCallback;
    private transient IAiolosLocalPersistent iLocalPersistent;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform2() {
        return platform2;
    }

    public void setPlatform2(String platform2) {
        this.platform2 = platform2;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDomainInfo() {
        return domainInfo;
    }

    public void setDomainInfo(String domainInfo) {
        this.domainInfo = domainInfo;
    }

    public String getXxteaKey() {
        return xxteaKey;
    }

    public void setXxteaKey(String xxteaKey) {
        this.xxteaKey = xxteaKey;
    }

    public String getPromoteType() {
        return promoteType;
    }

    public void setPromoteType(String promoteType) {
        this.promoteType = promoteType;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebugForRequest() {
        return debugForRequest;
    }

    public void setDebugForRequest(boolean debugForRequest) {
        this.debugForRequest = debugForRequest;
    }

    public boolean isHandleException() {
        return handleException;
    }

    public void setHandleException(boolean handleException) {
        this.handleException = handleException;
    }

    public boolean isLifeCycleFromApp() {
        return lifeCycleFromApp;
    }

    public void setLifeCycleFromApp(boolean lifeCycleFromApp) {
        this.lifeCycleFromApp = lifeCycleFromApp;
    }

    public boolean isEnableToInit() {
        return enableToInit;
    }

    /**
     * May be changed after startup; initDevice sets it to true before it starts the services.
     */
    public void setEnableToInit(boolean enableToInit) {
        this.enableToInit = enableToInit;
    }

    public boolean isDisableAntiDebug() {
        return disableAntiDebug;
    }

    public void setDisableAntiDebug(boolean disableAntiDebug) {
        this.disableAntiDebug = disableAntiDebug;
    }

    /**
     * Checked on every post, so a change after startup takes effect on the next request.
     */
    public boolean isEnCodeRequestData() {
        return enCodeRequestData;
    }

    public void setEnCodeRequestData(boolean enCodeRequestData) {
        this.enCodeRequestData = enCodeRequestData;
    }

    public boolean isAllowToCollectAndroidId() {
        return allowToCollectAndroidId;
    }

    public void setAllowToCollectAndroidId(boolean allowToCollectAndroidId) {
        this.allowToCollectAndroidId = allowToCollectAndroidId;
    }

    public boolean isAllowToCollectMac() {
        return allowToCollectMac;
    }

    public void setAllowToCollectMac(boolean allowToCollectMac) {
        this.allowToCollectMac = allowToCollectMac;
    }

    public boolean isAllowToCollectSerial() {
        return allowToCollectSerial;
    }

    public void setAllowToCollectSerial(boolean allowToCollectSerial) {
        this.allowToCollectSerial = allowToCollectSerial;
    }

    public int getEventArgLength() {
        return eventArgLength;
    }

    /**
     * No range check is made: any int, including zero or a negative, is stored as given, here and
     * in setClearEventDataSize.
     */
    public void setEventArgLength(int eventArgLength) {
        this.eventArgLength = eventArgLength;
    }

    public int getClearEventDataSize() {
        return clearEventDataSize;
    }

    public void setClearEventDataSize(int clearEventDataSize) {
        this.clearEventDataSize = clearEventDataSize;
    }

    public Map<String, String> getOutsideHeader() {
        return outsideHeader;
    }

    /**
     * Stores the caller's map itself rather than a copy, so later changes to that map show through
     * the getter.
     */
    public void setOutsideHeader(Map<String, String> outsideHeader) {
        this.outsideHeader = outsideHeader;
    }

    public IDeviceInitCallback getIDeviceInitCallback() {
        return iDeviceInitCallback;
    }

    public void setIDeviceInitCallback(IDeviceInitCallback iDeviceInitCallback) {
        this.iDeviceInitCallback = iDeviceInitCallback;
    }

    public IGetTrustManagerCallback getIGetTrustManagerCallback() {
        return iGetTrustManagerCallback;
    }

    public void setIGetTrustManagerCallback(IGetTrustManagerCallback iGetTrustManagerCallback) {
        this.iGetTrustManagerCallback = iGetTrustManagerCallback;
    }

    public IAiolosLocalPersistent getILocalPersistent() {
        return iLocalPersistent;
    }

    public void setILocalPersistent(IAiolosLocalPersistent iLocalPersistent) {
        this.iLocalPersistent = iLocalPersistent;
    }
}
