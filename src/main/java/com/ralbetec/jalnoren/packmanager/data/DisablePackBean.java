/*
 * Server rule naming a pack, an action type and a version limit.
 */
package com.ralbetec.jalnoren.packmanager.data;

public class DisablePackBean {
    public String packageIdent;
    public int type;
    public long versionCode;
}
