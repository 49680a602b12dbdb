/*
 * Carries the reading and playing figures of one behavior entry as Gson-serialized fields. When
 * obtained through UserBehaviorEntry.getRead it holds a reference to that entry, and every setter
 * pushes the whole object back into the entry's JSON.
 */
package com.ralbetec.android.analysis.sharjah.bean;

/**
 * Reading / playing details of a behavior entry, kept in the entry as JSON (ReadInfo).
 */
public class UserReadEntry {
    private int PageSecond;
    private int ReadTime;
    private String BookID;
    private int PageCount;
    private int PageIndex;
    private int ReadMode;
    private int PlayTime;

    /**
     * Transient, so Gson leaves it out of the JSON and the entry is not serialized inside its own
     * read details.
     */
    private transient UserBehaviorEntry owner;

    void setOwner(UserBehaviorEntry owner) {
        this.owner = owner;
    }

    /**
     * Without an owner, as for an object made with new, the setters change only this object.
     */
    private void sync() {
        if (owner != null) {
            owner.setRead(this);
        }
    }

    public int getPageSecond() {
        return PageSecond;
    }

    public void setPageSecond(int pageSecond) {
        PageSecond = pageSecond;
        sync();
    }

    public void setReadTime(int readTime) {
        ReadTime = readTime;
        sync();
    }

    public void setBookID(String bookID) {
        BookID = bookID;
        sync();
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
        sync();
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
        sync();
    }

    public void setReadMode(int readMode) {
        ReadMode = readMode;
        sync();
    }

    public void setPlayTime(int playTime) {
        PlayTime = playTime;
        sync();
    }
}
