package com.talvorix.uniplugin_bdface;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part, run by hand with the options as JSON (see the README); not named *Test, so the
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFaceExample {

    @Test
    public void liveFace() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FaceModule module = new FaceModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        // Options come from the system property options, or {} when it is unset; each result is
        // printed.
        module.liveFace(JSON.parseObject(System.getProperty("options", "{}")), data -> System.out.println(data));
    }
}
