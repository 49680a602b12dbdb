/*
 * Lets each data item report its own view type, which the multi-type adapter maps to a layout.
 */
package com.ralbetec.android.adapter.entity;

public interface MultiItemEntity {

    int getItemType();
}
