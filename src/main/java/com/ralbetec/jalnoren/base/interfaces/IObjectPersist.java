package com.ralbetec.jalnoren.base.interfaces;

/**
 * Object (file or xml) persistence handed out by the persist manager.
 */
public interface IObjectPersist {
}
