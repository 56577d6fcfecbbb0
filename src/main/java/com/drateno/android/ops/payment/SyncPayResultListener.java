/*
 * Receives a QueryResult together with its data string.
 */
package com.drateno.android.ops.payment;

public interface SyncPayResultListener {
    void callBack(QueryResult queryResult, String data);
}
