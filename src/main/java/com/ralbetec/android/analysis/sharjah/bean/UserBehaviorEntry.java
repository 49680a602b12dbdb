/*
 * Keeps one behavior record as flat fields persisted through DBSupport, with the read details
 * packed into the ReadInfo JSON string. getRead unpacks that string into a UserReadEntry bound to
 * this entry, so each setter on the returned object serializes it back into ReadInfo. setRead
 * packs an object directly, and clone gives a field-by-field copy.
 */
package com.ralbetec.android.analysis.sharjah.bean;

import android.text.TextUtils;

import com.ralbetec.android.db.crud.DBSupport;
import com.ralbetec.android.util.GsonUtils;

/**
 * One recorded event (custom event, page view or page jump), stored in the Sharjah database until
 * it is uploaded. Extra arguments and read details are kept as JSON text.
 */
public class UserBehaviorEntry extends DBSupport implements Cloneable {
    private String SessionID;
    private String EventCode;
    private String EventType;
    private String PageName;
    private String SourcePageName;
    private long CreateDate;
    /**
     * Stored as given; nothing in this class parses it.
     */
    private String ExtraArgs;
    /**
     * JSON of a UserReadEntry, or null when no read details are set; it changes only through
     * setRead, which also receives the write-back from UserReadEntry setters.
     */
    private String ReadInfo;

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    public String getEventCode() {
        return EventCode;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public String getPageName() {
        return PageName;
    }

    public void setPageName(String pageName) {
        PageName = pageName;
    }

    public String getSourcePageName() {
        return SourcePageName;
    }

    public void setSourcePageName(String sourcePageName) {
        SourcePageName = sourcePageName;
    }

    public long getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(long createDate) {
        CreateDate = createDate;
    }

    public String getExtraArgs() {
        return ExtraArgs;
    }

    public void setExtraArgs(String extraArgs) {
        ExtraArgs = extraArgs;
    }

    /**
     * The read details; changes made through the returned object are written back here.
     */
    public UserReadEntry getRead() {
        UserReadEntry read = null;
        // A null or empty ReadInfo skips parsing.
        if (!TextUtils.isEmpty(ReadInfo)) {
            read = GsonUtils.fromJson(ReadInfo, UserReadEntry.class);
        }
        // A null parse result also falls back to an empty object, so callers never get null.
        if (read == null) {
            read = new UserReadEntry();
        }
        // Binding the owner makes each later setter call rewrite ReadInfo. Each call returns a new
        // object, so if two objects from separate calls are changed, the last setter call decides
        // the stored JSON.
        read.setOwner(this);
        return read;
    }

    public void setRead(UserReadEntry read) {
        // Passing null clears ReadInfo, after which getRead returns a fresh empty object.
        ReadInfo = read == null ? null : GsonUtils.toJson(read);
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy: the String fields are shared with the original, and strings are
            // immutable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is rethrown as an AssertionError so callers need no try block.
            throw new AssertionError(e);
        }
    }
}
