/*
 * Stand-in for the uni-app/Weex runtime's script callback; the host passes one to each call.
 */
package com.taobao.weex.bridge;

/**
 * Weex also declares invoke.
 */
public interface JSCallback {
    /** Hands data to script and keeps the callback usable for later results. */
    void invokeAndKeepAlive(Object data);
}
