/*
 * Callback for database creation and upgrade, without the database handle.
 */
package com.ralbetec.android.db.table.port;

public interface IDatabaseListener {

    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}
