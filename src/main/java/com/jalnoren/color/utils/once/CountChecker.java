package com.jalnoren.color.utils.once;

/**
 * 数量检查
 */
public interface CountChecker {
    /**
     * 进行检查
     *
     * @param actualCount 实际的数量
     * @return 根据其本身的校验规则判断数量是否符合
     */
    boolean check(int actualCount);
}
