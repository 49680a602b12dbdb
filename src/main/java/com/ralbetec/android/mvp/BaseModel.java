/*
 * Empty IModel implementation with no state or behaviour of its own.
 */
package com.ralbetec.android.mvp;

import com.ralbetec.android.mvp.ifs.IModel;

public class BaseModel implements IModel {
}
