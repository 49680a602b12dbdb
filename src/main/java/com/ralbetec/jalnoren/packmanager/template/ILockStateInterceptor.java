package com.ralbetec.jalnoren.packmanager.template;

/**
 * 锁定状态拦截接口
 */
public interface ILockStateInterceptor {

    /**
     * 是否解锁
     *
     * @param item 数据源
     * @return true-解锁
     */
    boolean unLock(IBasePackInfo item);

    /**
     * @return true 拦截 无需加载UI
     */
    boolean interceptLockState(IBasePackInfo item);

}
