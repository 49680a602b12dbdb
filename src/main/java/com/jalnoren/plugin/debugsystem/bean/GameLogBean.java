package com.jalnoren.plugin.debugsystem.bean;

/**
 * One game log line; type is the level from 0 (verbose) to 5 (assert).
 */
public class GameLogBean {
    /**
     * Here 0 is verbose and 5 is assert, one below each android.util.Log priority minus 2.
     */
    private final int type;
    private final String tag;
    private final String msg;

    public GameLogBean(int type, String tag, String msg) {
        this.type = type;
        this.tag = tag;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }
}
