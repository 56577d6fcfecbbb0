/*
 * Stand-in for the HTTP library the SDK was written against (not served under this name): the
 * request methods the SDK uses.
 */
package com.drateno.nohttp;

public enum RequestMethod {
    GET, POST
}
