package com.ralbetec.jalnoren.base;

import java.util.Map;

public abstract class BBModule<T> implements IBBModule<T> {

    /**
     * if this component is necessary in app
     */
    @Override
    public boolean isNecessary() {
        return true;
    }

    /**
     * 设置宿主的渠道号
     */
    @Override
    public void setHostChannel(String channel) {
        this.hostChannel = channel;
    }

    private T module;
    private String hostChannel;

    /**
     * create an instance of the component implementation
     *
     * @return component impl
     */
    protected abstract T getModuleImpl();

    /**
     * Guarded by this object's lock so that concurrent first callers create at most one
     * implementation; the null check lets a second waiting caller reuse it.
     */
    private synchronized void initService() {
        if (module != null) {
            return;
        }
        module = getModuleImpl();
    }

    /**
     * get the component implementation, creating it on first use
     */
    @Override
    public T getIModuleImpl() {
        // Unsynchronized fast path; once module is set, later calls skip the lock. A null result
        // from getModuleImpl leaves it null and retries creation next call.
        if (module == null) {
            initService();
        }
        return module;
    }

    /**
     * 获取宿主的渠道号
     */
    @Override
    public String getHostChannel() {
        return hostChannel;
    }

    /**
     * 是否展示Debug内容
     *
     * @return true:展示;false:不展示
     */
    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * @return SDK名称和版本号的映射
     */
    public Map<String, String> getSdkVersions() {
        return null;
    }

    @Override
    public int getModuleVersion() {
        // getVersionCode is not declared here, so each subclass supplies the number reported as
        // the module version.
        return getVersionCode();
    }
}
