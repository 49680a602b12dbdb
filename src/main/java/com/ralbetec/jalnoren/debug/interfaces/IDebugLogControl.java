/*
 * Contract for writing entries to the debug log under a type, with shorthand methods for fixed
 * types, and for registering log categories by type and name.
 */
package com.ralbetec.jalnoren.debug.interfaces;

public interface IDebugLogControl {
    void initDefaultLogModel();

    void addAppLog(String log, String... tags);

    void addAdLog(String log, String... tags);

    void addStatisticalLog(String log, String... tags);

    void addGameLog(String log, String... tags);

    void addExceptionLog(Exception e);

    void addGeneralLog(int type, String log, String... tags);

    void addLogModel(int type, String name);
}
