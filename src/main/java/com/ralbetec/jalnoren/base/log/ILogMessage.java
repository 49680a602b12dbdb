package com.ralbetec.jalnoren.base.log;

/**
 * A log argument whose text is made only when it is logged.
 */
public interface ILogMessage {
    Object getMessage();
}
