/*
 * One storage volume: its fixed mount path plus its state and removability, which
 * EnvironmentChecker sets after construction.
 */
package com.ralbetec.jalnoren.safe.internal;

public final class StorageInfo {

	public final String path;// 挂载点路径
	public String state;// 挂载点的状态
	public boolean isRemoveable;// 是否可被移除

	public StorageInfo(String path) {
        this.path = path;
	}

    @Override
    public final String toString() {
		return "StorageInfo [path=" + path + ", state=" + state
				+ ", isRemoveable=" + isRemoveable + "]";
	}
}
