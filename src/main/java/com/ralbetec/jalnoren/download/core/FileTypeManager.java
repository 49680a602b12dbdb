/*
 * One shared registry of file type helpers, keyed by each helper's getFileType name. A later
 * helper with the same name replaces the earlier one. A null helper or null name is not added, and
 * looking up null gives null.
 */
package com.ralbetec.jalnoren.download.core;

import com.ralbetec.jalnoren.download.helper.BaseFileTypeHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registered download file types, by type name.
 */
public class FileTypeManager {
    private static final FileTypeManager INSTANCE = new FileTypeManager();
    private final Map<String, BaseFileTypeHelper> helpers = new ConcurrentHashMap<>();

    public static FileTypeManager getInstance() {
        return INSTANCE;
    }

    public void addFileType(BaseFileTypeHelper helper) {
        if (helper != null && helper.getFileType() != null) {
            helpers.put(helper.getFileType(), helper);
        }
    }

    public BaseFileTypeHelper getFileTypeHelper(String fileType) {
        return fileType == null ? null : helpers.get(fileType);
    }
}
