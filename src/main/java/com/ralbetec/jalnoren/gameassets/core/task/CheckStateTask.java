/*
 * Holds a pack name and the given exception for querying; execute does nothing.
 */
package com.ralbetec.jalnoren.gameassets.core.task;

public class CheckStateTask extends BaseTask {
    public CheckStateTask(String packName, Exception exception) {
        super(packName);
        setException(exception);
    }

    @Override
    public void execute() {

    }
}
