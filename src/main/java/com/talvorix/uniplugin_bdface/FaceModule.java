/*
 * Exposes liveFace to the JavaScript side: it checks the options, initialises the face SDK with
 * the license, fills the shared FaceConfig and TipsConfig singletons, registers a result listener
 * and then starts FaceLivenessExpActivity. The checks run in a fixed order: null options, license,
 * context, SDK initialisation, camera permission. The first failure answers with code -1 and
 * stops. The listener turns the activity's 1/-1/-2 into JavaScript codes: 1 success, -2 timeout,
 * -3 no face data, -4 closed by the user. Every answer uses invokeAndKeepAlive, so one JavaScript
 * callback can receive several answers.
 */
package com.talvorix.uniplugin_bdface;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvorix.uniplugin_bdface.core.FaceConfig;
import com.talvorix.uniplugin_bdface.core.FaceSdkManager;
import com.talvorix.uniplugin_bdface.core.LivenessType;
import com.talvorix.uniplugin_bdface.faceplatform_ui.TipsConfig;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceModule extends WXModule {

    /**
     * Refreshed from the Weex instance on each call; if there is no instance it stays as before,
     * and null is reported as an initialisation failure.
     */
    private Context mContext = null;

    /**
     * One JSONObject is reused across calls and callbacks. Every answer clears it first, so keys
     * from an earlier success, such as base64ImageResult, do not remain in a later error result.
     */
    private final JSONObject result = new JSONObject();

    /**
     * Before API 23 (M) permissions are granted at install time, so this returns true; from 23 on
     * it asks the context at runtime.
     */
    private boolean checkPermissions(String permission){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Changes the FaceConfig instance held by FaceSdkManager and then sets it back. An empty
     * action list turns liveness off entirely instead of passing an empty list.
     */
    private void setFaceConfig(List<LivenessType> livenessList, boolean isLivenessRandom,boolean isSoundOpen, int camera, String textColor, String textStrokeColor, String background, String circleColor, String blurThreshold){
        FaceConfig config = FaceSdkManager.getInstance().getFaceConfig();
        if (livenessList.isEmpty()) {
            config.setLivenessEnabled(false);
        } else {
            config.setLivenessTypeList(livenessList);
            config.setLivenessRandom(isLivenessRandom);
            config.setLivenessEnabled(true);
        }
        config.setSoundEnabled(isSoundOpen);
        config.setCamera(camera);

        // UI定制化参数设置
        if (!TextUtils.isEmpty(textColor)) {
            config.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(textStrokeColor)) {
            config.setTextStrokeColor(textStrokeColor);
        }
        if (!TextUtils.isEmpty(background)) {
            config.setBackgroundColor(background);
        }
        if (!TextUtils.isEmpty(circleColor)) {
            config.setRoundColor(circleColor);
        }

        // Maps the blur option to a threshold: "height" gives 0.3, "bigHeight" gives 0.1, and
        // "normal", any other string, an empty string or null give 0.5.
        if (!TextUtils.isEmpty(blurThreshold)) {
            switch (blurThreshold){
                case "height":
                    config.setBlurValue(0.3f);
                    break;
                case "bigHeight":
                    config.setBlurValue(0.1f);
                    break;
                case "normal":
                default:
                    config.setBlurValue(0.5f);
                    break;
            }
        } else {
            config.setBlurValue(0.5f);
        }

        // The brightness, crop, head angle, face size, occlusion and thread values below are fixed
        // and applied on every call whatever the options say.
        config.setBrightnessValue(40.0f);

        config.setCropFaceSize(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setDecodeThreadCount(2);

        FaceSdkManager.getInstance().setFaceConfig(config);
    }


    /**
     * A null tips object changes nothing. Each message is overridden only when its key has
     * non-empty text, so missing keys keep the singleton's earlier text, possibly from a previous
     * call.
     */
    private void setTipsModel(JSONObject UIConfig){
        if(UIConfig != null){
            TipsConfig config = TipsConfig.getInstance();
            String no_face = UIConfig.getString("detect_no_face");
            String face_in = UIConfig.getString("detect_face_in");
            String zoom_in = UIConfig.getString("detect_zoom_in");
            String zoom_out = UIConfig.getString("detect_zoom_out");
            String head_up = UIConfig.getString("detect_head_up");
            String head_down = UIConfig.getString("detect_head_down");
            String head_left = UIConfig.getString("detect_head_left");
            String head_right = UIConfig.getString("detect_head_right");
            String occ_face = UIConfig.getString("detect_occ_face");
            String low_light = UIConfig.getString("detect_low_light");
            String keep = UIConfig.getString("detect_keep");
            String standard = UIConfig.getString("detect_standard");
            String timeout = UIConfig.getString("detect_timeout");
            String liveness_eye = UIConfig.getString("liveness_eye");
            String liveness_eye_left = UIConfig.getString("liveness_eye_left");
            String liveness_eye_right = UIConfig.getString("liveness_eye_right");
            String liveness_mouth = UIConfig.getString("liveness_mouth");
            String liveness_head_left = UIConfig.getString("liveness_head_left");
            String liveness_head_right = UIConfig.getString("liveness_head_right");
            String liveness_head_left_right = UIConfig.getString("liveness_head_left_right");
            String liveness_head_up = UIConfig.getString("liveness_head_up");
            String liveness_head_down = UIConfig.getString("liveness_head_down");
            String liveness_good = UIConfig.getString("liveness_good");
            if(!TextUtils.isEmpty(no_face)){
                config.setDetectNoFace(no_face);
            }
            if(!TextUtils.isEmpty(face_in)){
                config.setDetectFaceIn(face_in);
            }
            if(!TextUtils.isEmpty(zoom_in)){
                config.setDetectZoomIn(zoom_in);
            }
            if(!TextUtils.isEmpty(zoom_out)){
                config.setDetectZoomOut(zoom_out);
            }
            if(!TextUtils.isEmpty(head_up)){
                config.setDetectHeadUp(head_up);
            }
            if(!TextUtils.isEmpty(head_down)){
                config.setDetectHeadDown(head_down);
            }
            if(!TextUtils.isEmpty(head_left)){
                config.setDetectHeadLeft(head_left);
            }
            if(!TextUtils.isEmpty(head_right)){
                config.setDetectHeadRight(head_right);
            }
            if(!TextUtils.isEmpty(occ_face)){
                config.setDetectOccFace(occ_face);
            }
            if(!TextUtils.isEmpty(low_light)){
                config.setDetectLowLight(low_light);
            }
            if(!TextUtils.isEmpty(keep)){
                config.setDetectKeep(keep);
            }
            if(!TextUtils.isEmpty(standard)){
                config.setDetectStandard(standard);
            }
            if(!TextUtils.isEmpty(timeout)){
                config.setDetectTimeout(timeout);
            }
            if(!TextUtils.isEmpty(liveness_eye)){
                config.setLivenessEye(liveness_eye);
            }
            if(!TextUtils.isEmpty(liveness_eye_left)){
                config.setLivenessEyeLeft(liveness_eye_left);
            }
            if(!TextUtils.isEmpty(liveness_eye_right)){
                config.setLivenessEyeRight(liveness_eye_right);
            }
            if(!TextUtils.isEmpty(liveness_mouth)){
                config.setLivenessMouth(liveness_mouth);
            }
            if(!TextUtils.isEmpty(liveness_head_left)){
                config.setLivenessHeadLeft(liveness_head_left);
            }
            if(!TextUtils.isEmpty(liveness_head_right)){
                config.setLivenessHeadRight(liveness_head_right);
            }
            if(!TextUtils.isEmpty(liveness_head_left_right)){
                config.setLivenessHeadLeftRight(liveness_head_left_right);
            }
            if(!TextUtils.isEmpty(liveness_head_up)){
                config.setLivenessHeadUp(liveness_head_up);
            }
            if(!TextUtils.isEmpty(liveness_head_down)){
                config.setLivenessHeadDown(liveness_head_down);
            }
            if(!TextUtils.isEmpty(liveness_good)){
                config.setLivenessGood(liveness_good);
            }
        }
    }



    /**
     * Runs off the UI thread, and every outcome is reported through the callback instead of a
     * return value.
     */
    @JSMethod(uiThread = false)
    public void liveFace(JSONObject options,final JSCallback callback){
        // Options are required because licenseID has to come from them; without options the call
        // answers -1 at once.
        if(options == null){
            if(callback != null) {
                result.clear();
                result.put("code", -1);
                result.put("msg", "请填写参数配置，参数类型为Object，Object里面licenseID为必填项，其他可不填");
                callback.invokeAndKeepAlive(result);
            }
            return;
        }
        List<LivenessType> livenessList = new ArrayList<>();
        if (mWXSDKInstance != null) {
            mContext = mWXSDKInstance.getContext();
        }
        // Any exception from here on, such as a value of the wrong JSON type or a failing SDK
        // initialisation, is caught below and answered as a parameter error with code -1.
        try{
            String license = options.getString("licenseID");
            if (TextUtils.isEmpty(license)) {
                if(callback != null) {
                    result.clear();
                    result.put("code", -1);
                    result.put("msg", "请填写您的licenseID");
                    callback.invokeAndKeepAlive(result);
                }
                return;
            }

            if (mContext == null) {
                if(callback != null) {
                    result.clear();
                    result.put("code", -1);
                    result.put("msg", "SDK初始化失败！");
                    callback.invokeAndKeepAlive(result);
                }
                return;
            }

            // The SDK is initialised before the permission check, using the fixed license file
            // name "idl-license.face-android"; a renamed file surfaces through the catch block's
            // message.
            FaceSdkManager.getInstance().initialize(mContext, license, "idl-license.face-android");
            if(!checkPermissions(android.Manifest.permission.CAMERA)){
                if(callback != null) {
                    result.clear();
                    result.put("code", -1);
                    result.put("msg", "插件需要[Manifest.permission.CAMERA]权限，请申请！");
                    callback.invokeAndKeepAlive(result);
                }
                return;
            }
            JSONArray liveArray = options.getJSONArray("liveArray");
            // fastjson's getIntValue and getBooleanValue give 0 and false for a missing key, so
            // omitted options fall back to non-random order, sound on, camera 0 and no extra
            // images.
            int liveRandom = options.getIntValue("liveRandom");
            int sound = options.getIntValue("sound");


            int camera = options.getIntValue("camera");
            String textColor = options.getString("textColor");
            String textStorkColor = options.getString("textStorkColor");
            String backgroundColor = options.getString("backgroundColor");
            String roundColor = options.getString("roundColor");
            boolean callBackOtherImage = options.getBooleanValue("callBackOtherImage");
            String blurThreshold = options.getString("blur");
            JSONObject tipsModel = options.getJSONObject("tipsModel");
            setTipsModel(tipsModel);
            // A missing liveArray enables all seven actions. A present but empty array, or one
            // with no recognised names, leaves the list empty, which turns liveness off in
            // setFaceConfig.
            if(liveArray == null) {
                livenessList.add(LivenessType.Eye); // 眨眼
                livenessList.add(LivenessType.Mouth); // 检测张嘴
                livenessList.add(LivenessType.HeadLeft); // 头部左转
                livenessList.add(LivenessType.HeadRight); // 头部右转
                livenessList.add(LivenessType.HeadLeftOrRight); // 头部左或右转
                livenessList.add(LivenessType.HeadUp); // 头部上抬
                livenessList.add(LivenessType.HeadDown); // 头部低头
            }else{
                if(!liveArray.isEmpty()) {
                    // Names must match exactly. The list follows this fixed order whatever order
                    // the array uses, and a name repeated in the array is still added only once.
                    if(liveArray.contains("Eye")) {
                        livenessList.add(LivenessType.Eye); // 眨眼
                    }
                    if(liveArray.contains("Mouth")) {
                        livenessList.add(LivenessType.Mouth); // 检测张嘴
                    }
                    if(liveArray.contains("HeadLeft")) {
                        livenessList.add(LivenessType.HeadLeft); // 头部左转
                    }
                    if(liveArray.contains("HeadRight")) {
                        livenessList.add(LivenessType.HeadRight); // 头部右转
                    }
                    if(liveArray.contains("HeadLeftOrRight")) {
                        livenessList.add(LivenessType.HeadLeftOrRight); // 头部左或右转
                    }
                    if(liveArray.contains("HeadUp")) {
                        livenessList.add(LivenessType.HeadUp); // 头部上抬
                    }
                    if(liveArray.contains("HeadDown")) {
                        livenessList.add(LivenessType.HeadDown); // 头部低头
                    }
                }
            }
            // The sound flag is inverted: sound 0 (or omitted) turns sound on and any other value
            // turns it off, while only liveRandom 1 enables random order.
            setFaceConfig(livenessList, liveRandom == 1, sound == 0, camera, textColor, textStorkColor, backgroundColor, roundColor, blurThreshold);
            // Registered before the activity starts so the first result has a listener; it
            // captures this call's callback and callBackOtherImage, replacing any earlier
            // listener.
            FaceLivenessExpActivity.setCallback(new LivenessCallback() {
                @Override
                public void onResult(int type, HashMap<String, String> data) {
                    // Cleared first so keys from an earlier answer are not left behind; a type
                    // other than -1, -2 or 1 therefore sends an empty object.
                    result.clear();
                    switch (type) {
                        case -1: {
                            result.put("code", -2);
                            result.put("msg", "提取失败，检测超时");
                            break;
                        }
                        case -2: {
                            result.put("code", -4);
                            result.put("msg", "提取失败，用户主动关闭！");
                            break;
                        }
                        case 1: {
                            // Success needs a non-empty map. The main image is read from key
                            // "bestImage0"; if that key is absent, base64ImageResult has no usable
                            // value.
                            if(data != null && data.size() > 0) {
                                result.put("code", 1);
                                result.put("msg", "提取人像成功");
                                result.put("base64ImageResult", data.get("bestImage0"));
                                if(callBackOtherImage) {
                                    // Removes the main image from the map received from the
                                    // activity, so otherBase64Image holds only the remaining
                                    // images and is left out when none remain.
                                    data.remove("bestImage0");
                                    if(data.size() > 0) {
                                        result.put("otherBase64Image", data);
                                    }
                                }
                            }else{
                                result.put("code", -3);
                                result.put("msg", "提取失败，没有取到人脸信息");
                            }
                            break;
                        }
                    }
                    if(callback != null){
                        callback.invokeAndKeepAlive(result);
                    }
                }
            });
            // Started from the stored context; the answer comes later through the listener
            // registered above.
            Intent intent = new Intent(mContext, FaceLivenessExpActivity.class);
            mContext.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            if(callback != null) {
                result.clear();
                result.put("code", -1);
                result.put("msg", "参数错误，请检查参数数据类型是否正确，并确保SDK的licenseID正确且license文件名没有被修改！");
                callback.invokeAndKeepAlive(result);
            }
        }
    }
}
