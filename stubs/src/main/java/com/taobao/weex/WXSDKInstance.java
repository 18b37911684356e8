/*
 * Stand-in for the uni-app/Weex runtime's page instance, which no registry serves: it only hands
 * the module the Android Context that the host page runs in.
 */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
