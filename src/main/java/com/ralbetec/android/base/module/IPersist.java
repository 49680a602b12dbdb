package com.ralbetec.android.base.module;

public interface IPersist {

    IPersist obtainPersist(String spName, int mode, boolean isMultiProcess);

    String get(String key, String defaultValue);

    String get(String key, String defaultValue, boolean committed);

    int get(String key, int defaultValue);

    long get(String key, long defaultValue);

    float get(String key, float defaultValue);

    boolean get(String key, boolean defaultValue);

    void set(String key, String value);

    void set(String key, String value, boolean committed);

    void set(String key, int value);

    void set(String key, long value);

    void set(String key, float value);

    void set(String key, boolean value);

    boolean has(String key);

    void delete(String key);

    void clear();
}
