/*
 * Generic supplier: the implementer returns a value when asked.
 */
package com.jalnoren.learnenglish.component.service;

public interface ModuleValueCallBack<T> {
    T onResult();
}
