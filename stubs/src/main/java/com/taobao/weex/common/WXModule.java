/*
 * Stand-in for the uni-app/Weex runtime's module base class: the host sets mWXSDKInstance on each
 * module it loads.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
