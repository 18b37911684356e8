/*
 * Checks the answers liveFace gives when it cannot start: missing options, an empty licenseID, no
 * host page and a refused licence. Each answer has code -1 and a fixed message.
 */
package com.talvorix.uniplugin_bdface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceModuleTest {

    private final FaceModule module = new FaceModule();

    /**
     * Gives a result only if liveFace calls back before it returns. Otherwise got[0] stays null.
     */
    private JSONObject liveFace(String options) {
        JSONObject[] got = new JSONObject[1];
        module.liveFace(JSON.parseObject(options), data -> got[0] = JSON.parseObject(data.toString()));
        return got[0];
    }

    private static void assertAnswer(String msg, JSONObject result) {
        assertEquals(-1, result.getIntValue("code"));
        assertEquals(msg, result.getString("msg"));
    }

    @Test
    public void optionsAndHostAreCheckedFirst() {
        assertAnswer("请填写参数配置，参数类型为Object，Object里面licenseID为必填项，其他可不填", liveFace("null"));
        assertAnswer("请填写您的licenseID", liveFace("{\"licenseID\":\"\"}"));
        // A licenseID with no mWXSDKInstance set is expected to give the SDK-initialisation
        // failure.
        assertAnswer("SDK初始化失败！", liveFace("{\"licenseID\":\"abc\"}"));
    }

    @Test
    public void refusedLicenceStartsNoScreen() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // FaceSdkManager.initialize throws here, so liveFace must answer with the parameter error
        // and start no activity.
        module.mWXSDKInstance = new WXSDKInstance(page);
        assertAnswer("参数错误，请检查参数数据类型是否正确，并确保SDK的licenseID正确且license文件名没有被修改！",
                liveFace("{\"licenseID\":\"abc\",\"liveArray\":[\"Eye\"]}"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
