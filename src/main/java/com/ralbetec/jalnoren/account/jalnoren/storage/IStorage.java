package com.ralbetec.jalnoren.account.jalnoren.storage;

/**
 * 关于用户数据的存储以及获取，需要实现
 *
 */

public interface IStorage {

    /**
     * 向存储器中写入数据
     *
     * @param key   存入的数据Key
     * @param value 存入的数据Value
     */
    void writeData(String key, String value);

    /**
     * 读取存储区中的信息
     *
     * @param key 读取数据的key值
     * @return 返回字段值
     */
    String readData(String key);

    /**
     * 初始化存储区域信息
     */
    void initData();

    /**
     * 判断当前存储机制是否可用
     *
     * @return 可用返回true
     */
    boolean isEnable();
}
