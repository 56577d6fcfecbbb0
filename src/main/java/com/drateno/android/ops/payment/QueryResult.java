package com.drateno.android.ops.payment;

/**
 * What an order query or submit tells the polling code: go on, stop, and how it ended.
 */
public enum QueryResult {
    NET_ERROR, CONTINUE_LOOP_UNKNOWN, STOP_LOOP_UNKNOWN, STOP_LOOP_SUCCESSFUL, STOP_LOOP_SUCCESSFUL_SYNCHRO, STOP_LOOP_FAILED
}
