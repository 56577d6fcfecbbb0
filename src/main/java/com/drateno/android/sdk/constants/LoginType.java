package com.drateno.android.sdk.constants;

/**
 * How the player logged in: quietly through a pay channel, or with the account made by a guest convert.
 */
public enum LoginType {
    Channel,
    Account
}
