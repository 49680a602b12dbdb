package com.ralbetec.android.analysis.sharjah.bean;

/**
 * A step of the user's page path, keyed by page in BusinessLogicManager.
 */
public class UserPathDataEntry {
}
