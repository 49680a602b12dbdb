/*
 * Receives one list of query results; IDatabase.findAllForSubsection takes it as its listener.
 */
package com.ralbetec.android.db.interfaces;

import java.util.List;

public interface QueryResultListener<T> {

    void onQueryResult(List<T> result);
}
