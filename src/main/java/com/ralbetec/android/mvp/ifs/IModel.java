package com.ralbetec.android.mvp.ifs;

/**
 * Marker type with no methods that only names a model role.
 */
public interface IModel {
}
